/*
 * Requests a user's study records for one course and turns the JSON answer into a list of
 * UserStudyInfoList beans. The constructor fills the inherited form pairs with the method name,
 * user and course. connect() posts them to the inherited url with the inherited client, joins the
 * answer's lines, and parses the array under the "UserStudyInfoList" key with Gson. It returns
 * null on a non-200 status or any exception, and in every case the finally block passes the body
 * read so far to saveResultlog.
 */
package com.belderex.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belderex.bean.UserStudyInfoList;
import com.belderex.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetYKCourseInfo extends HttpAppInterface {

	public GetYKCourseInfo(String CourseNumber, String User_ID) {
		// No Context is passed, so the inherited context field stays null.
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",GobalConstants.Method.SyncUserStudyData));
		lNameValuePairs.add(new BasicNameValuePair("UserID", User_ID));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", CourseNumber));
		Log.i("GetYKCourseInfo",url+"?method="+GobalConstants.Method.SyncUserStudyData+"&UserID="+User_ID+"&CourseNumber="+CourseNumber);
	}

	@Override
	public List<UserStudyInfoList> connect() {
		StringBuilder s = new StringBuilder();
		List<UserStudyInfoList> datalist = new ArrayList<UserStudyInfoList>();
		try {
			HttpPost lHttpPost = new HttpPost(url);			
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				Gson gson = GsonFactory.getGsonInstance();
				Type type=new TypeToken<List<UserStudyInfoList>>(){}.getType();
				// A missing key makes get() throw, and the catch turns that into null. A JSON null
				// value prints as "null", which Gson also maps to null.
				datalist=gson.fromJson(jsonObject.get("UserStudyInfoList").toString(),type);
				return datalist;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			saveResultlog(s.toString(),url);
		}
		return null;
	}

}
