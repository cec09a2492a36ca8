package com.landaro.app.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landaro.app.Const;
import com.landaro.app.HandApplication;
import com.landaro.app.fragment.bean.ArticleContentDao;
import com.landaro.app.fragment.bean.ArticleListDao;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Reads the app's data from api_root. */
public class GlobalTools {
	private final Gson gson = new Gson();

	public GlobalTools(Context context) {
	}

	public List<ArticleListDao> getArticleList(String columnId, String api, String page, String pageSize) throws Exception {
		String json = get(api + "?column=" + URLEncoder.encode(columnId, "UTF-8") + "&page=" + page + "&pagesize=" + pageSize);
		return gson.fromJson(json, new TypeToken<List<ArticleListDao>>() {
		}.getType());
	}

	public ArticleContentDao getNewsById(String key, String api) throws Exception {
		return gson.fromJson(get(api + "?key=" + URLEncoder.encode(key, "UTF-8")), ArticleContentDao.class);
	}

	private String get(String api) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(HandApplication.appConfigDao.getApi_root() + api).openConnection();
		conn.setRequestProperty("TOKEN", Const.APPTOKEN);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("网络异常,获取数据失败!(" + conn.getResponseCode() + ")");
		}
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}
}
