package com.belderex.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class HttpAppInterface {
	public String url = GobalConstants.URL.DEFAULTPREFIX;
	Context context;
	public DefaultHttpClient lClient;
	public List<NameValuePair> lNameValuePairs;

	public HttpAppInterface(Context context) {
		this.context = context;
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		lClient = new DefaultHttpClient(httpParameters);
		this.lNameValuePairs = new ArrayList<NameValuePair>();
	}

	public void saveStatusCode(int statusCode, String pUrl) {
		
	}

	public void saveConnectlog(String pUrl) {
		
	}

	public void saveResultlog(String result, String pUrl) {
		
	}

	public abstract Object connect();
}
