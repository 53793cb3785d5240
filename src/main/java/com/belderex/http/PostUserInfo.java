/*
 * Sends the signed-in user's mobile number and a carrier label to the default endpoint as a
 * Register request of type update, with every other profile field empty. connect() builds the form
 * pairs, picks the label by testing the number against three regular expressions, and posts once.
 * It uses its own client with 60-second timeouts and shuts that client down afterward. The static
 * checks also work on their own and return false for null or blank input.
 */
package com.belderex.http;

import android.util.Log;

import com.belderex.application.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class PostUserInfo {
	/**
	 * Stays empty when no pattern matches, so ExtInfo then starts with the bar.
	 */
	private String phoneYY="";
	List<NameValuePair> lNameValuePairs=new ArrayList<NameValuePair>();
	String totalUrl;
	String urlHead="www.regional-portal.example/ipad/default.aspx?Portal=1&method=Register&UserID=cs1&UserMobile=";
	String urlEnd="&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String urlEnd_test="&ExtInfo=中国移动|苹果&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String url = GobalConstants.URL.DEFAULTPREFIX;
	/**
	 * Needs MyApplication.myUser to be set, because it reads the user ID once and the mobile
	 * number up to four times.
	 */
	public void connect() {
		lNameValuePairs.add(new BasicNameValuePair("method","Register"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("UserMobile",MyApplication.myUser.getMobileNUM()));
		// The order decides overlaps. A number starting 152 fits both CHINA_MOBILE_PATTERN and
		// CHINA_UNICOM_PATTERN, and since the mobile test runs first, its label wins.
		if(isChinaMobilePhoneNum(MyApplication.myUser.getMobileNUM())){
			phoneYY="中国移动";
		}else if(isChinaTelecomPhoneNum(MyApplication.myUser.getMobileNUM())){
			phoneYY="中国电信";
		}else if(isChinaUnicomPhoneNum(MyApplication.myUser.getMobileNUM())){
			phoneYY="中国联通";
		}
		lNameValuePairs.add(new BasicNameValuePair("ExtInfo", phoneYY + "|安卓"));
		lNameValuePairs.add(new BasicNameValuePair("Type","update"));
		lNameValuePairs.add(new BasicNameValuePair("UserName", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDepart", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserEmail", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserGroupID",""));
		lNameValuePairs.add(new BasicNameValuePair("UserIdCard", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserZhiWu", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDegree", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserSex", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserBrith", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserAddr", ""));
		lNameValuePairs.add(new BasicNameValuePair("ZipCode", ""));
		lNameValuePairs.add(new BasicNameValuePair("PhoneNo", ""));
		lNameValuePairs.add(new BasicNameValuePair("Province", ""));
		lNameValuePairs.add(new BasicNameValuePair("City", ""));
		lNameValuePairs.add(new BasicNameValuePair("City1", ""));
		Log.i("personalInfo", lNameValuePairs.toString());
		try {	
			totalUrl= urlHead + MyApplication.myUser.getMobileNUM() + urlEnd_test;
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 60000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient client = new DefaultHttpClient(httpParameters);
			Log.i("update", "-->" + urlHead + MyApplication.myUser.getMobileNUM() + "&ExtInfo=" + phoneYY + "|安卓"+urlEnd);
			HttpResponse response = client.execute(post);
			// Any other status is ignored, and the method returns nothing either way.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Log.i("update", "-->上传成功") ;
			}
			client.getConnectionManager().shutdown();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	//判断号码
	private static final String CHINA_TELECOM_PATTERN = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)"; // 电信
	/**
	 * Each pattern accepts exactly 11 digits: a 1, a listed two-digit prefix and eight more
	 * digits, or a four-digit prefix and seven more digits. For example, 133 followed by eight
	 * digits matches CHINA_TELECOM_PATTERN, while a 10- or 12-digit number fails the $ anchor.
	 */
	private static final String CHINA_UNICOM_PATTERN = "(^1(3[0-2]|4[5]|5[256]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)";// 联通
	private static final String CHINA_MOBILE_PATTERN = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)"; // 移动
	
	/**
	 * The ^ and $ anchors make find() a whole-string test. The pattern is compiled anew on each
	 * call, and the input is not trimmed, so a number with a leading space fails even though the
	 * blank check trims.
	 */
	private static boolean match(String pat, String str) {
		Pattern pattern = Pattern.compile(pat);
		Matcher match = pattern.matcher(str);
		Log.i("MatchNum", "pat-->"+pat+":str"+str);
		return match.find();
	}
	public static boolean isChinaTelecomPhoneNum(String str) {
		return str == null || str.trim().equals("") ? false : match(CHINA_TELECOM_PATTERN, str);
	}
	public static boolean isChinaUnicomPhoneNum(String str) {
		return str == null || str.trim().equals("") ? false : match(CHINA_UNICOM_PATTERN, str);
	}
	public static boolean isChinaMobilePhoneNum(String str) {
		return str == null || str.trim().equals("") ? false : match(CHINA_MOBILE_PATTERN, str);
	}
	
}
