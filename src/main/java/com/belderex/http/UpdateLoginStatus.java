package com.belderex.http;

import org.apache.http.message.BasicNameValuePair;

/**
 * Takes over the account's session for this device (status "1"), signing out the other one.
 * Answers "1" when done, anything else (never null) when not.
 */
public class UpdateLoginStatus extends HttpAppInterface {

	public UpdateLoginStatus(String userId, String status, String imei) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.UpdateLoginStatus));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("Status", status));
		lNameValuePairs.add(new BasicNameValuePair("IMEI", imei));
	}

	@Override
	public String connect() {
		String result = post();
		return result == null ? "" : result.trim();
	}
}
