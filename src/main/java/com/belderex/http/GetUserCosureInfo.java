package com.belderex.http;

import com.belderex.bean.CourseInfo;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * One page of the user's courses with the user's progress (LastLocation in seconds): of one
 * course, or of all ("" course number); unfinished (flag "0"), finished ("1") or both ("").
 */
public class GetUserCosureInfo extends HttpAppInterface {

	public GetUserCosureInfo(String userId, String courseNumber, String flag, String page, String pageCount) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getUserCourseInfo));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", courseNumber));
		lNameValuePairs.add(new BasicNameValuePair("Flag", flag));
		lNameValuePairs.add(new BasicNameValuePair("Page", page));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", pageCount));
	}

	/** The page's courses, or null when there are none. */
	@Override
	public List<CourseInfo> connect() {
		return CourseInfoAnswer.read(post());
	}
}
