package com.belderex.bean;

import java.io.Serializable;

/**
 * A notice of getNoticeInfoList. Sent to NoticeContentActivity as the extra "info".
 */
public class NoticeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String NoticeTitle;
	private String NoticeCreateDate;
	private String NoticeContent;

	public String getNoticeTitle() {
		return NoticeTitle;
	}

	public String getNoticeCreateDate() {
		return NoticeCreateDate;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}
}
