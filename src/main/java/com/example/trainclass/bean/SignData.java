/*
 * Carries the sign-in details of one training class: the class Id, four SignInfo slots for morning
 * and afternoon sign-in and sign-out, one more SignInfo in SignInList, and flags and times kept as
 * text. Every method is a plain accessor with no logic. Unlike PxbInfo, the class is not
 * Serializable.
 */
package com.example.trainclass.bean;

public class SignData {
    private int TrainingId;//培训班Id

    public int getTrainingId() {
        return TrainingId;
    }

    public void setTrainingId(int trainingId) {
        TrainingId = trainingId;
    }

    public SignInfo getPmSignOut() {
        return PmSignOut;
    }

    public void setPmSignOut(SignInfo pmSignOut) {
        PmSignOut = pmSignOut;
    }

    /**
     * Each SignInfo slot is null until its setter runs, so code reading PmSignOut, PmSignIn,
     * AmSignOut or AmSignIn must check for null first.
     */
    private SignInfo PmSignOut;
    private SignInfo PmSignIn;

    public SignInfo getPmSignIn() {
        return PmSignIn;
    }

    public void setPmSignIn(SignInfo pmSignIn) {
        PmSignIn = pmSignIn;
    }

    public SignInfo getAmSignOut() {
        return AmSignOut;
    }

    public void setAmSignOut(SignInfo amSignOut) {
        AmSignOut = amSignOut;
    }

    public SignInfo getAmSignIn() {
        return AmSignIn;
    }

    public void setAmSignIn(SignInfo amSignIn) {
        AmSignIn = amSignIn;
    }

    private SignInfo AmSignOut;
    private SignInfo AmSignIn;
    private String SignStartTime;//签到起始时间
    /**
     * As a boolean field, an unset OpenFlag reads as false.
     */
    private boolean OpenFlag;

    public boolean isOpenFlag() {
        return OpenFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        OpenFlag = openFlag;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String signInDate) {
        SignInDate = signInDate;
    }

    private String SignInDate;

    public SignInfo getSignInList() {
        return SignInList;
    }

    public void setSignInList(SignInfo signInList) {
        SignInList = signInList;
    }

    /**
     * Holds a single SignInfo, not a collection.
     */
    private SignInfo SignInList;
    //签到类型
    private String SignType;
    /**
     * Uses the same String codes as SignInfo.SignFlag; compare them with equals, not ==.
     */
    private String SignFlag;//是否签到(0:未签到,1可签到，2超时)
    private String RequireSignTime;//签到的签到时间

    public String getSignType() {
        return SignType;
    }

    public void setSignType(String signType) {
        SignType = signType;
    }

    public String getSignFlag() {
        return SignFlag;
    }

    public void setSignFlag(String signFlag) {
        SignFlag = signFlag;
    }

    public String getRequireSignTime() {
        return RequireSignTime;
    }

    public void setRequireSignTime(String requireSignTime) {
        RequireSignTime = requireSignTime;
    }

    public String getSignStartTime() {
        return SignStartTime;
    }

    public void setSignStartTime(String signStartTime) {
        SignStartTime = signStartTime;
    }

}
