package com.belderex.http;

import com.belderex.bean.CourseInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Reads a page of courses: {"totalCount":n,"courseInfoList":[CourseInfo...]}.
 */
class CourseInfoAnswer {

	/** The page's courses, or null when the page is empty or the answer is missing. */
	static List<CourseInfo> read(String result) {
		return ListAnswer.read(result, "courseInfoList", new TypeToken<List<CourseInfo>>() {
		}.getType());
	}
}
