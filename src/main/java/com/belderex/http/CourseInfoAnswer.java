package com.belderex.http;

import com.belderex.bean.CourseInfo;
import com.belderex.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads a page of courses: {"totalCount":n,"courseInfoList":[CourseInfo...]}.
 */
class CourseInfoAnswer {

	/** The page's courses, or null when the page is empty or the answer is missing. */
	static List<CourseInfo> read(String result) {
		try {
			List<CourseInfo> page = GsonFactory.getGsonInstance().fromJson(
					new JSONObject(result).get("courseInfoList").toString(),
					new TypeToken<List<CourseInfo>>() {
					}.getType());
			return page == null || page.isEmpty() ? null : page;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
