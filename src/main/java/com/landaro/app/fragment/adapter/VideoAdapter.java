package com.landaro.app.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landaro.app.R;
import com.landaro.app.fragment.bean.ArticleListDao;

import java.util.List;

/** A row per item with its title; a read item is grey. */
public class VideoAdapter extends BaseAdapter {
	private final Context context;
	private final List<ArticleListDao> list;

	public VideoAdapter(Context context, List<ArticleListDao> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_list, parent, false));
		row.setText(list.get(position).getTitle());
		row.setTextColor(list.get(position).isRead() ? Color.GRAY : Color.BLACK);
		return row;
	}
}
