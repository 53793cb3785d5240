/*
 * Holds the string constants shared by the request classes: server addresses and paths in URL, and
 * the values sent as the "method" form field in Method. Every constant is static, so it is read
 * without making an instance.
 */
package com.belderex.http;

import android.os.Environment;

public class GobalConstants {
	
	public static class URL{
		public static final String uriHead=com.example.module.common.http.ApiServer.resolve("http://www.training-portal.example/");
		/**
		 * HttpAppInterface starts every request's url from this default endpoint, so changing it
		 * moves every request that keeps the default.
		 */
		public static final String DEFAULTPREFIX=uriHead+"ipad/default.aspx";
		public static final String UPDATEURL="http://book.update-server.example:8080/update/belderex/androidupdate.ini";
		public static final String PlatformNo = "1";
		/**
		 * Computed once, when URL is first loaded, from the external storage root with a folder
		 * name appended.
		 */
		public static final String downrootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tx_jyzxvideo/";
	}
	
	/**
	 * Method is an inner class, but its fields are compile-time constants, so code reads them as
	 * GobalConstants.Method.X with no outer instance. Each value equals its own name.
	 */
	public class Method{
		public static final String ValidateUser="ValidateUser";
		public static final String Register = "Register";
		public static final String CheckLoginStatus = "CheckLoginStatus";
		public static final String getNoticeInfoList="getNoticeInfoList";
		public static final String getNoticeInfoContent="getNoticeInfoContent";
		public static final String getTrainningClass="getTrainningClass";
		public static final String getChannelInfoList="getChannelInfoList";
		public static final String getArticleInfoList="getArticleInfoList";
		public static final String getArticleChannelInfoList="getArticleChannelInfoList";
		public static final String getCourseInfoList="getCourseInfoList";
		public static final String getUserCourseInfo="getUserCourseInfo";
		public static final String UpdateLoginStatus="UpdateLoginStatus";
		public static final String SyncUserStudyData="SyncUserStudyData";
		public static final String UploadTimeNode="UploadTimeNode";
		public static final String getRankInfoList="getRankInfoList";
		public static final String getBookSort="getBookSort";
		public static final String getBookChapterInfoList="getBookChapterInfoList";
		public static final String getBookInfoList="getBookInfoList";
		public static final String getClassSignState="getClassSignState";
		public static final String GetExamList="GetExamList";
		public static final String GetExam="GetExam";
	}
	
		
}
