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
import org.apache.http.client.methods.HttpPost;

public class Register extends HttpAppInterface{

	public Register(String UserID, String name, String phone, String id,String email) {
		super(null);
		url=url+"?method=Register&UserID="+UserID+"&UserName="+name+"&UserSex="+0+"&UserMobile="+phone+"&UserDepart=1&UserPwd=888888&UserIdCard="+id+"&UserEmail="+email+"&UserGroupID=111&UserZhiWu=5&UserDegree=00&UserBrith=2023-09-21&UserAddr=11&ZipCode=&PhoneNo=1&Province=&City=&City1=&Type=update";
		Log.i("ValidateUser",url);
	}
	
	@Override
	public RegisterResultBean connect() {
		StringBuilder s = new StringBuilder();
		RegisterResultBean data = null;
		try {	
			HttpPost lHttpPost = new HttpPost(url);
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
				Gson gson = GsonFactory.getGsonInstance();
				Type type=new TypeToken<RegisterResultBean>(){}.getType();
				data=gson.fromJson(s.toString(), type);			
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}
	
}
