/*
 * Holds one push message: a title, a text and, in mark, the hour to show it. It is Serializable so
 * it can travel to the notification service as an intent extra.
 */
package com.android.shengame.zsg185.QPushAgent;

import java.io.Serializable;

//一条推送消息：标题、内容、推送的小时数
public class NotificationModel implements Serializable
{
	/**
	 * Fixed so that serialized copies stay readable between builds of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String TitleStr = "";
	private String message = "";
	private int mark = 0;
	private int id = 0;

	public String getTitleStr() {
		return TitleStr;
	}

	public void setTitleStr(String TitleStr) {
		this.TitleStr = TitleStr;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public void setId(int id) {
		this.id = id;
	}
}
