package com.belderex.http;

import com.belderex.bean.CourseInfo;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * One page of the courses of a channel ("" for all channels) whose name holds the keyword.
 */
public class GetCourseInfoList extends HttpAppInterface {

	public GetCourseInfoList(String channelId, int pageCount, int page, String keyword, String userId) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getCourseInfoList));
		lNameValuePairs.add(new BasicNameValuePair("Channel_id", channelId));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(pageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(page)));
		lNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
	}

	/** The page's courses, or null when there are no more. */
	@Override
	public List<CourseInfo> connect() {
		return CourseInfoAnswer.read(post());
	}
}
