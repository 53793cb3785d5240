/*
 * Opens an HTTP connection for a download and returns it only when the server accepts the request,
 * or null otherwise, leaving the caller to read the stream. The two-argument form asks for the
 * bytes from an offset onward, so a download can resume.
 */
package com.belderex.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * model: Http请求
 */
public class HttpUrlConnectionUtil {

	/**
	 * download：下载文件
	 * 
	 * @param urlPath
	 *            :文件路径
	 * @return
	 */
	public static HttpURLConnection download(String urlPath) {
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置连接网络的超时时间
			conn.setRequestProperty("Charset", "UTF-8");// 设置读数据
			conn.setConnectTimeout(5 * 1000);
			conn.connect();
			int code = conn.getResponseCode();// 获得getResponseCode
			if (code == HttpURLConnection.HTTP_OK) {
				return conn;
			} else {
				Log.e("HttpURLConnection", "请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpURLConnection", "发生异常，请求失败");
		}
		return null;
	}

	/**
	 * download：断点续传下载文件
	 * 
	 * @param urlPath
	 *            :文件路径
	 * @return
	 */
	public static HttpURLConnection download(String urlPath, long currentLength) {
		try {
			URL url = new URL(urlPath);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置连接网络的超时时间
			conn.setRequestProperty("Charset", "UTF-8");// 设置读数据
			conn.setConnectTimeout(5 * 1000);
			// An open-ended range: with currentLength 1024 this sends "bytes=1024-", which asks
			// for everything from byte 1024 to the end.
			conn.setRequestProperty("Range", "bytes=" + currentLength + "-");
			conn.connect();
			int code = conn.getResponseCode();// 获得getResponseCode
			// 206 means the server honoured the range. 200 means the whole file came back from
			// byte 0, and the caller can tell the two apart with getResponseCode().
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				Log.e("断点续传", "请求成功");
				return conn;
			} else {
				Log.e("HttpURLConnection", "请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpURLConnection", "发生异常，请求失败");
		}
		return null;
	}
}
