/*
 * Base for the form-POST request classes. The constructor builds one Apache client with 10-second
 * connect and read timeouts and an empty list of form pairs, which a subclass fills in its own
 * constructor before connect() sends them. url starts at the default endpoint, and a subclass may
 * replace it. The three save methods are empty hooks that subclasses call at fixed points of a
 * request.
 */
package com.belderex.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public abstract class HttpAppInterface {
	public String url = GobalConstants.URL.DEFAULTPREFIX;
	Context context;
	public DefaultHttpClient lClient;
	/**
	 * Form fields kept in insertion order; UrlEncodedFormEntity encodes them as UTF-8 when a
	 * request is built.
	 */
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

	/**
	 * Posts lNameValuePairs as a form to url and returns the answer's text, or null when the
	 * request fails or the answer is not 200.
	 */
	protected String post() {
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
				return null;
			}
			InputStream in = response.getEntity().getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies raw bytes and decodes them once at the end, so a multi-byte character split
			// across two reads still decodes whole. Line breaks are kept, unlike in the readLine
			// loops of the subclasses.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			String result = out.toString("UTF-8");
			saveResultlog(result, url);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public abstract Object connect();
}
