package com.belderex.bean;

/**
 * An exam of GetExamList: its name and when it is open.
 */
public class ExamInfo {
	private String ExamName;
	private String StartTime;
	private String EndTime;

	public String getExamName() {
		return ExamName;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}
}
