package com.example.module.home.adapter;

import android.content.Context;

import com.example.module.home.data.bean.LinkBean;

import java.util.List;

/**
 * The banner's links, as HomeFragment hands them over with each new banner list.
 */
public class HomeWebBannerAdapter {
    private final Context context;
    private final List<LinkBean> links;

    public HomeWebBannerAdapter(Context context, List<LinkBean> links) {
        this.context = context;
        this.links = links;
    }
}
