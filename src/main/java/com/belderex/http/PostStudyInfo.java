/*
 * Uploads one study record for a course by posting it as a JSON list inside the "Data" form field,
 * together with method SyncUserStudyData and the signed-in user's ID. The constructor builds every
 * field and needs MyApplication.myUser to be set already; connect() sends them once. connect()
 * returns null on every path, so callers learn nothing from its value; the status goes only to
 * saveStatusCode and the log.
 */
package com.belderex.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belderex.application.MyApplication;
import com.belderex.bean.UserStudyInfoList;
import com.belderex.utils.GsonFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostStudyInfo extends HttpAppInterface{
	private String coursenumber;
	private UserStudyInfoList userStudyInfoList;
	public PostStudyInfo(Context context,String coursenumber,UserStudyInfoList userStudyInfoList) {
		super(context);
		Gson gson = GsonFactory.getGsonInstance();
		this.coursenumber=coursenumber;
		this.userStudyInfoList=userStudyInfoList;
		lNameValuePairs.add(new BasicNameValuePair("method","SyncUserStudyData"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		// The key is lower case here, while GetYKCourseInfo sends the same method with
		// "CourseNumber".
		lNameValuePairs.add(new BasicNameValuePair("coursenumber",coursenumber));
		// Wraps the single serialized bean by hand as {"totalCount":"1","UserStudyInfoList":[...]}
		// plus a trailing newline, so the count is always the string "1".
		lNameValuePairs.add(new BasicNameValuePair("Data", "{\"totalCount\":\"1\",\"UserStudyInfoList\":["+gson.toJson(userStudyInfoList,new TypeToken<UserStudyInfoList>(){}.getType())+"]}\n"));
		Log.i("PostStudyInfo","url1==http://www.training-portal.example/ipad/default.aspx?method=SyncUserStudyData&UserID="+MyApplication.myUser.getUserID()+ "&coursenumber="+coursenumber+"&Data="+ "{\"totalCount\":\"1\",\"UserStudyInfoList\":["+gson.toJson(userStudyInfoList,new TypeToken<UserStudyInfoList>(){}.getType())+"]}\n");
	}

	@Override
	public Object connect() {
		try {	
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(),url);
			Log.i("yk","StudyInfoUPCode="+response.getStatusLine().getStatusCode());
			// The body of a 200 answer is never read; this branch only logs the request again.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				Gson gson = GsonFactory.getGsonInstance();
				Log.i("yk","VideoPostHttpUrl=="+url+"?method=SyncUserStudyData&UserID="+MyApplication.myUser.getUserID()+ "&coursenumber="+coursenumber+"&Data="+ "{\"totalCount\":\"1\",\"UserStudyInfoList\":["+gson.toJson(userStudyInfoList,new TypeToken<UserStudyInfoList>(){}.getType())+"]}\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	
}
