package com.landaro.app.fragment.bean;

/** One video with its article. */
public class ArticleContentDao {
	private String key;
	private String title;
	private String videopath;
	private String comment;
	private String content;
	private String createtime;
	private String source;
	private String info_class;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getVideopath() {
		return videopath;
	}

	public String getComment() {
		return comment;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getSource() {
		return source;
	}

	public String getInfo_class() {
		return info_class;
	}
}
