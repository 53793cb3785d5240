package com.example.module.common.bean;

/**
 * The envelope of every answer of the new API: {"Type": 1 | 401 | ..., "Message": "...", "Data": ...}.
 */
public class HttpResult {
    private int Type;
    private String Message;

    public int getType() {
        return Type;
    }

    public String getMessage() {
        return Message;
    }
}
