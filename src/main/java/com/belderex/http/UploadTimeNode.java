package com.belderex.http;

import com.belderex.utils.Operator;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends the position (HHmmss) reached in a single-video course, its fields encrypted as the
 * server expects them.
 */
public class UploadTimeNode extends HttpAppInterface {
	public UploadTimeNode(String userId, String courseNumber, String timeNode) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.UploadTimeNode));
		try {
			lNameValuePairs.add(new BasicNameValuePair("UserID", Operator.getInstance().encrypt(userId)));
			lNameValuePairs.add(new BasicNameValuePair("CourseNumber", Operator.getInstance().encrypt(courseNumber)));
			lNameValuePairs.add(new BasicNameValuePair("TimeNode", Operator.getInstance().encrypt(timeNode)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The answer, or null on failure. */
	@Override
	public String connect() {
		return post();
	}
}
