package com.example.module.home.data.bean;

/**
 * A link of GetLink (a banner page): its picture, title and date, and where it leads: Type names
 * the kind of target, Url its id or address, OtherData the course type of a Course link.
 */
public class LinkBean {
    private String Name;
    private String Icon;
    private String Url;
    private String Type;
    private String OtherData;
    private String Date;

    public String getName() {
        return Name;
    }

    public String getIcon() {
        return Icon;
    }

    public String getUrl() {
        return Url;
    }

    public String getType() {
        return Type;
    }

    public String getOtherData() {
        return OtherData;
    }

    public String getDate() {
        return Date;
    }
}
