package com.belderex.http;

import com.belderex.application.MyApplication;

import org.apache.http.message.BasicNameValuePair;

/**
 * The places the signed-in user signed at before: the raw answer {"SignAddressList":[...]}, or
 * null when the request fails.
 */
public class GetHisAddress extends HttpAppInterface {

	public GetHisAddress() {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "GetHisAddress"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
	}

	@Override
	public String connect() {
		return post();
	}
}
