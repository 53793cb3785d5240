package com.belderex.bean;

/**
 * The answer of getClassSignState: Result, the message to show.
 */
public class SignStateInfo {
	private String Result;

	public String getResult() {
		return Result;
	}
}
