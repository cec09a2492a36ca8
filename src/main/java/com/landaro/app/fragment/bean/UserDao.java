package com.landaro.app.fragment.bean;

/** The signed-in user. */
public class UserDao {
}
