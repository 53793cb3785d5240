/*
 * Builds a sign-in request whose form fields name the ValidateUser method, the user, the password
 * and the device id; connect posts it and parses the answer.
 */
package com.belderex.http;

import com.belderex.bean.UserInfo;
import com.belderex.utils.GsonFactory;

import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in: the answer's Result tells how it went (see UserInfo).
 */
public class ValidateUser extends HttpAppInterface {

	public ValidateUser(String userId, String pwd, String imei) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.ValidateUser));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userId));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd", pwd));
		lNameValuePairs.add(new BasicNameValuePair("IMEI", imei));
	}

	@Override
	public UserInfo connect() {
		String result = post();
		// A null from post yields null without parsing; any other text is read as JSON into a
		// UserInfo with the shared Gson.
		return result == null ? null : GsonFactory.getGsonInstance().fromJson(result, UserInfo.class);
	}
}
