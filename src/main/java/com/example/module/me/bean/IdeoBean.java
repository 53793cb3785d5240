package com.example.module.me.bean;

/**
 * One suggestion of the user's (MyIdeoPageList): its text, when it was made and the reply to it.
 */
public class IdeoBean {
    private String Content;
    private String CreateDate;
    private String Reply;

    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getReply() {
        return Reply;
    }
}
