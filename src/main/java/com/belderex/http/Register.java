/*
 * Registers a user by posting a Register form of type update to the default endpoint and reads the
 * answer into a RegisterResultBean. The constructor adds five caller values (user ID, name,
 * mobile, ID card and email) and fixed values for every other field; connect() sends them once. It
 * returns the parsed bean, or null when the status is not 200, the body cannot be parsed, or the
 * request throws.
 */
package com.belderex.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belderex.bean.RegisterResultBean;
import com.belderex.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Register extends HttpAppInterface{

	public Register(String UserID, String name, String phone, String idCard,String email) {
		// No Context is passed, so the inherited context stays null.
		super(null);
		// A form, so that each value is encoded and the password stays out of the URL and the log
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.Register));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("UserName", name));
		// Apart from the caller's mobile, ID card and email, every value from here on is a literal
		// sent unchanged on each call.
		lNameValuePairs.add(new BasicNameValuePair("UserSex", "0"));
		lNameValuePairs.add(new BasicNameValuePair("UserMobile", phone));
		lNameValuePairs.add(new BasicNameValuePair("UserDepart", "1"));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd", "888888"));
		lNameValuePairs.add(new BasicNameValuePair("UserIdCard", idCard));
		lNameValuePairs.add(new BasicNameValuePair("UserEmail", email));
		lNameValuePairs.add(new BasicNameValuePair("UserGroupID", "111"));
		lNameValuePairs.add(new BasicNameValuePair("UserZhiWu", "5"));
		lNameValuePairs.add(new BasicNameValuePair("UserDegree", "00"));
		lNameValuePairs.add(new BasicNameValuePair("UserBrith", "2023-09-21"));
		lNameValuePairs.add(new BasicNameValuePair("UserAddr", "11"));
		lNameValuePairs.add(new BasicNameValuePair("ZipCode", ""));
		lNameValuePairs.add(new BasicNameValuePair("PhoneNo", "1"));
		lNameValuePairs.add(new BasicNameValuePair("Province", ""));
		lNameValuePairs.add(new BasicNameValuePair("City", ""));
		lNameValuePairs.add(new BasicNameValuePair("City1", ""));
		lNameValuePairs.add(new BasicNameValuePair("Type", "update"));
		Log.i("ValidateUser",url);
	}
	
	@Override
	public RegisterResultBean connect() {
		StringBuilder s = new StringBuilder();
		// Stays null unless a 200 answer parses.
		RegisterResultBean data = null;
		try {	
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				// readLine drops line breaks, which the JSON parsing does not need.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Gson gson = GsonFactory.getGsonInstance();
				Type type=new TypeToken<RegisterResultBean>(){}.getType();
				// Gson maps an empty body to null, so a 200 answer with no content also ends in
				// null.
				data=gson.fromJson(s.toString(), type);			
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
}
