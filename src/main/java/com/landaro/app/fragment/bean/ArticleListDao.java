package com.landaro.app.fragment.bean;

/** One item of a list reply: a video or a vote. A non-null state marks a failed reply. */
public class ArticleListDao {
	private String state;
	private String key;
	private String title;
	private String indexpic;
	private String info_class;
	private String limitItem;
	private boolean isRead;

	public String getState() {
		return state;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public String getInfo_class() {
		return info_class;
	}

	public String getLimitItem() {
		return limitItem;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}
}
