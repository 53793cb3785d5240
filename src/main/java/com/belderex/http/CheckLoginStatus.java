package com.belderex.http;

import org.apache.http.message.BasicNameValuePair;

/**
 * Whether this device still holds the account's session: "0" once another device has taken it.
 */
public class CheckLoginStatus extends HttpAppInterface {

	public CheckLoginStatus(String userId, String imei) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.CheckLoginStatus));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("IMEI", imei));
	}

	/** The answer, or null on failure. */
	@Override
	public String connect() {
		String result = post();
		return result == null ? null : result.trim();
	}
}
