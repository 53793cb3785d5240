/*
 * Fetches one page of articles for a channel and keyword and returns them as ArticleInfo beans.
 * The constructor puts the page size, page number, keyword and channel into the form. connect()
 * posts it, reads the JSON answer, and parses "articleInfoList" only when "totalCount" is above
 * zero. The log hooks are called before the request, after the status arrives, and in the finally
 * block with whatever body was read.
 */
package com.belderex.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belderex.bean.ArticleInfo;
import com.belderex.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 返回ArticleInfo对象列表
 *
 */
public class SearchArticle extends HttpAppInterface{

	public SearchArticle(int PageCount, int Page, String channelId,String keyword) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",GobalConstants.Method.getArticleInfoList));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		lNameValuePairs.add(new BasicNameValuePair("Channel_id", channelId));		
		Log.i("GetArticleInfoList_Url=", url+"?method="+GobalConstants.Method.getArticleInfoList+"&PageCount="+String.valueOf(PageCount)+"&page="+String.valueOf(Page)+"&Channel_id="+channelId+"&keyword="+keyword);
	}

	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		List<ArticleInfo> datalist = null;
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
				// A count of 0 leaves datalist null, so an empty result and a failure both reach
				// the caller as null. A count that is not an integer throws NumberFormatException,
				// which the catch also turns into null.
				if(Integer.parseInt(jsonObject.get("totalCount").toString())>0){
					Gson gson = GsonFactory.getGsonInstance();
					Type type =new TypeToken<List<ArticleInfo>>(){}.getType();
					datalist =gson.fromJson(jsonObject.get("articleInfoList").toString(),type);	
				}
				return datalist;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			saveResultlog(s.toString(),url);
		}	
		return datalist;
	}

}
