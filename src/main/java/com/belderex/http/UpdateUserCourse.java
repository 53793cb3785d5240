package com.belderex.http;

import com.belderex.bean.UpdateUserCourseInfo;
import com.belderex.utils.GsonFactory;

import org.apache.http.message.BasicNameValuePair;

/**
 * Changes the user's courses (type "add" enrols the user in the course).
 */
public class UpdateUserCourse extends HttpAppInterface {

	public UpdateUserCourse(String userId, String courseNumber, String type) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UpdateUserCourse"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", courseNumber));
		lNameValuePairs.add(new BasicNameValuePair("Type", type));
	}

	/** The answer, or null on failure. */
	@Override
	public UpdateUserCourseInfo connect() {
		String result = post();
		try {
			return GsonFactory.getGsonInstance().fromJson(result, UpdateUserCourseInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
