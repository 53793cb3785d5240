package com.belderex.bean;

import java.io.Serializable;

/**
 * One node (chapter video) of a course. The field names are the keys of the study data.
 */
public class Node implements Serializable {
    private static final long serialVersionUID = 1L;

    private String NodeID;
    private String Nodename;
    /** The video's path relative to the course host. */
    private String Mp4;
    /** "C" completed, "S" started, "" not started. */
    private String Status = "";
    /** Seconds watched. */
    private String Time;
    private String Date;
    private String Length;

    public String getNodeID() {
        return NodeID;
    }

    public String getNodename() {
        return Nodename;
    }

    public String getMp4() {
        return Mp4;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setLength(String length) {
        Length = length;
    }

    @Override
    public String toString() {
        return "Node{NodeID=" + NodeID + ", Nodename=" + Nodename + ", Status=" + Status + ", Time=" + Time + "}";
    }
}
