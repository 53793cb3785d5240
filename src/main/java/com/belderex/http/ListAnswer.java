package com.belderex.http;

import com.belderex.utils.GsonFactory;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads a list answer of the old API: {"totalCount":n,"<key>":[...]}.
 */
class ListAnswer {

	/** The answer's rows, or null when there are none or the answer is missing. */
	static <T> List<T> read(String result, String key, Type type) {
		try {
			List<T> rows = GsonFactory.getGsonInstance().fromJson(
					new JSONObject(result).get(key).toString(), type);
			return rows == null || rows.isEmpty() ? null : rows;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
