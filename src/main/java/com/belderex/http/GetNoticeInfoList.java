package com.belderex.http;

import com.belderex.bean.NoticeInfo;
import com.google.gson.reflect.TypeToken;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * One page of the notices, newest first.
 */
public class GetNoticeInfoList extends HttpAppInterface {

	public GetNoticeInfoList(int pageCount, int page) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getNoticeInfoList));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(pageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(page)));
	}

	/** The page's notices, or null when there are no more. */
	@Override
	public List<NoticeInfo> connect() {
		return ListAnswer.read(post(), "noticeInfoList", new TypeToken<List<NoticeInfo>>() {
		}.getType());
	}
}
