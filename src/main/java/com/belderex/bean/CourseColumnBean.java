/*
 * Holds one column of a course page in one of three shapes, each set by one constructor: a course
 * list with its channel, a course list with a title, or a channel list with a title and the title
 * flag. Fields a constructor does not set stay null, and isTitle stays false unless the third
 * constructor sets it. Lists are stored by reference, not copied.
 */
package com.belderex.bean;

import java.io.Serializable;
import java.util.List;

public class CourseColumnBean implements Serializable {


    private boolean isTitle = false;
    private String title;
    /**
     * Package-private, so classes in com.belderex.bean can read it directly without getList.
     */
    List<ChannelInfo> list;
    private List<CourseInfo> videoList;
    private ChannelInfo channelInfo;

    public CourseColumnBean(List<CourseInfo> videoList, ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
        this.videoList = videoList;
    }

    public CourseColumnBean(List<CourseInfo> videoList, String title) {
        this.videoList = videoList;
        this.title = title;
    }

    public CourseColumnBean(List<ChannelInfo> list, String title, boolean isTitle) {
        this.list = list;
        this.title = title;
        this.isTitle = isTitle;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public List<CourseInfo> getVideoList() {
        return videoList;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoList(List<CourseInfo> videoList) {
        this.videoList = videoList;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setIsTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public List<ChannelInfo> getList() {
        return list;
    }

    public void setList(List<ChannelInfo> list) {
        this.list = list;
    }
}
