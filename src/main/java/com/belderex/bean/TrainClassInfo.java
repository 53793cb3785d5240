package com.belderex.bean;

import java.io.Serializable;

/**
 * A training class of the old API's getTrainningClass, with the user's sign-up state (Tc_isup 1
 * signed up, 0 not, and its label Tc_isupMsg). Dates come as "yyyy/MM/dd HH:mm:ss". Sent to
 * DetailedActivity as the extra CLASS_INFO.
 */
public class TrainClassInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int Tc_ID;
	private String Tc_Name;
	private String Tc_Synopsis;
	private String Tc_StartTime;
	private String Tc_EndTime;
	private String Tc_HostedAdd;
	private String Tc_HostedGroup;
	private String Tc_Target;
	private String Tc_signAddress;
	private int Tc_StudentCount;
	private int Tc_isup;
	private String Tc_isupMsg;
	private String AllowQRCode;

	public int getTc_ID() {
		return Tc_ID;
	}

	public String getTc_Name() {
		return Tc_Name;
	}

	public String getTc_Synopsis() {
		return Tc_Synopsis;
	}

	public String getTc_StartTime() {
		return Tc_StartTime;
	}

	public void setTc_StartTime(String tc_StartTime) {
		Tc_StartTime = tc_StartTime;
	}

	public String getTc_EndTime() {
		return Tc_EndTime;
	}

	public void setTc_EndTime(String tc_EndTime) {
		Tc_EndTime = tc_EndTime;
	}

	public String getTc_HostedAdd() {
		return Tc_HostedAdd;
	}

	public String getTc_HostedGroup() {
		return Tc_HostedGroup;
	}

	public String getTc_Target() {
		return Tc_Target;
	}

	public String getTc_signAddress() {
		return Tc_signAddress;
	}

	public int getTc_StudentCount() {
		return Tc_StudentCount;
	}

	public int getTc_isup() {
		return Tc_isup;
	}

	public String getTc_isupMsg() {
		return Tc_isupMsg;
	}

	public String getAllowQRCode() {
		return AllowQRCode;
	}
}
