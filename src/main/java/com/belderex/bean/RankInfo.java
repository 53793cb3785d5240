package com.belderex.bean;

/**
 * One row of a ranking list (getRankInfoList): a student, a class or a department and its
 * credits.
 */
public class RankInfo {
	private String Name;
	private String Credit;

	public String getName() {
		return Name;
	}

	public String getCredit() {
		return Credit;
	}

	@Override
	public String toString() {
		return Name + ":" + Credit;
	}
}
