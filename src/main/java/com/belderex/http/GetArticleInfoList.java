package com.belderex.http;

/**
 * One page of the articles of a channel: SearchArticle's call with no keyword.
 */
public class GetArticleInfoList extends SearchArticle {

	public GetArticleInfoList(int pageCount, int page, String channelId) {
		super(pageCount, page, channelId, "");
	}
}
