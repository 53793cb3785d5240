package com.belderex.http;

import com.belderex.application.MyApplication;

import org.apache.http.message.BasicNameValuePair;

/**
 * Signs the signed-in user in (or out) of training class tcid at a chosen place: the raw answer
 * {"Result":"<message>"}, or null when the request fails.
 */
public class GetSignUpState extends HttpAppInterface {

	public GetSignUpState(double latitude, double longitude, int tcid, String address) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "GetSignUpState"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("tcid", String.valueOf(tcid)));
		lNameValuePairs.add(new BasicNameValuePair("Latitude", String.valueOf(latitude)));
		lNameValuePairs.add(new BasicNameValuePair("Longitude", String.valueOf(longitude)));
		lNameValuePairs.add(new BasicNameValuePair("Address", address));
	}

	@Override
	public String connect() {
		return post();
	}
}
