package com.landaro.app.fragment.ui.adapter;

import android.content.Context;

import com.landaro.app.fragment.adapter.VideoAdapter;
import com.landaro.app.fragment.bean.ArticleListDao;

import java.util.List;

/** A row per vote with its title. */
public class VoteAdapter extends VideoAdapter {

	public VoteAdapter(Context context, List<ArticleListDao> list) {
		super(context, list);
	}
}
