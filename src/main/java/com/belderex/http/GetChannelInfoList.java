package com.belderex.http;

import com.belderex.bean.ChannelInfo;
import com.belderex.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * The course channels: {"totalCount":n,"channelInfoList":[ChannelInfo...]}.
 */
public class GetChannelInfoList extends HttpAppInterface {

	public GetChannelInfoList() {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", GobalConstants.Method.getChannelInfoList));
	}

	/** The channels (a list that may be added to), or null when there are none or on failure. */
	@Override
	public List<ChannelInfo> connect() {
		String result = post();
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("totalCount") <= 0) {
				return null;
			}
			return GsonFactory.getGsonInstance().fromJson(json.get("channelInfoList").toString(),
					new TypeToken<List<ChannelInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
