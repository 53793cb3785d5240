/*
 * Describes one sign-in window as four Strings (begin time, end time, sign flag and sign type),
 * each with a plain getter and setter. SignData keeps one in each of its morning and afternoon
 * sign-in and sign-out slots.
 */
package com.example.trainclass.bean;

public class SignInfo {

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    private String BeginTime;
    private String SignFlag;//是否签到(0:未签到,1可签到，2超时)

    public String getSignFlag() {
        return SignFlag;
    }

    public void setSignFlag(String signFlag) {
        SignFlag = signFlag;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    private String EndTime;
    private String SignType;

    public String getSignType() {
        return SignType;
    }

    public void setSignType(String signType) {
        SignType = signType;
    }

}
