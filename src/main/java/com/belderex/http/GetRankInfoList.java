package com.belderex.http;

import com.belderex.bean.RankInfo;
import com.google.gson.reflect.TypeToken;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The first rows of a ranking by credits: type "1" students, "2" classes, "3" departments.
 */
public class GetRankInfoList extends HttpAppInterface {

	public GetRankInfoList(String type, int count) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getRankInfoList));
		lNameValuePairs.add(new BasicNameValuePair("Type", type));
		lNameValuePairs.add(new BasicNameValuePair("Count", String.valueOf(count)));
	}

	/** The ranking, or null when it is empty or the request fails. */
	@Override
	public List<RankInfo> connect() {
		return ListAnswer.read(post(), "rankInfoList", new TypeToken<List<RankInfo>>() {
		}.getType());
	}
}
