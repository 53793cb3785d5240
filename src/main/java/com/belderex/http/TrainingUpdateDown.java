/*
 * Sends an UpdateTrainningStudentdown request for one user and class and returns the server's raw
 * answer text. Unlike the other requests, the values go in the query string of url, and the POST
 * carries no body.
 */
package com.belderex.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;

public class TrainingUpdateDown extends HttpAppInterface{

	public TrainingUpdateDown(String UserID, String tcid) {
		super(null);
		// The values are concatenated as given, without URL encoding.
		url="http://www.training-portal.example//ipad/default.aspx?method=UpdateTrainningStudentdown&UserID="+UserID+"&tcid="+tcid;
	}
	@Override
	public String connect(){
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// Starts empty and is the value returned on every failure path, so connect() returns ""
		// rather than null when the status is not 200 or an exception is thrown.
		String Result = "";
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
				Result = s.toString();
				return Result;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return Result;
		}finally{
			saveResultlog(s.toString(),url);
		}
		return Result;
	}
	
}
