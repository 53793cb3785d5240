package com.example.module.home.data.bean;

import com.example.module.common.bean.HttpResult;

import java.util.List;

/**
 * The GetLink answer: the envelope with the links as its Data.
 */
public class LinkListBean extends HttpResult {
    private List<LinkBean> Data;

    public List<LinkBean> getData() {
        return Data;
    }
}
