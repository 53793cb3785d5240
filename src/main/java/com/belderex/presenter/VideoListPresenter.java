/*
 * Pages through one category's course list for the signed-in user, ten courses per page, passing
 * each page to the listener from a background task.
 */
package com.belderex.presenter;

import android.os.AsyncTask;

import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.http.GetCourseInfoList;
import com.belderex.interf.CallBack;

import java.util.List;

public class VideoListPresenter {

    private int index = 0;
    private CallBack.CourseCallBack callBack;
    private String current;

    public VideoListPresenter(CallBack.CourseCallBack callBack) {
        this.callBack = callBack;
    }

    public void getCourseInfoList(String tag,String pull){
        current = tag;
        if(pull.equals("下拉")) index = 0;
        // A pull-down reset sets index to 0, so the pre-increment asks for page 1; each later call
        // asks for the next page, for example 2 and then 3.
        new GetCourseInfoListTask().execute(tag,""+ ++index);
    }

    private class GetCourseInfoListTask extends AsyncTask<String, Void, String> {

        List<CourseInfo> list;
        @Override
        protected String doInBackground(String... params) {
            int pageindex = Integer.parseInt(params[1]);
            list = new GetCourseInfoList(params[0],10,pageindex,"", MyApplication.myUser.getUserID()).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            callBack.onGetCourseInfoList(list);
        }
    }
}
