package com.example.module.home.data.bean;

/**
 * A notice of GetNoticeInfoList: its title and the address of its page.
 */
public class NoticeInfo {
    private String NoticeTitle;
    private String NoticeContent;

    public String getNoticeTitle() {
        return NoticeTitle;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }
}
