package com.belderex.http;

import com.belderex.bean.ExamInfo;
import com.google.gson.reflect.TypeToken;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The exams of the question bank.
 */
public class GetExamList extends HttpAppInterface {

	public GetExamList() {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.GetExamList));
	}

	/** The exams, or null when there are none or the request fails. */
	@Override
	public List<ExamInfo> connect() {
		return ListAnswer.read(post(), "examInfoList", new TypeToken<List<ExamInfo>>() {
		}.getType());
	}
}
