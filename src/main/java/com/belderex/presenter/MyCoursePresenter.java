/*
 * Loads the current user's finished and unfinished courses ten at a time, and each list has its
 * own page counter. A pull-down refresh resets that counter. Every call then runs a background
 * task that bumps the counter, fetches that page and hands the list, possibly null, to the
 * matching listener method.
 */
package com.belderex.presenter;

import android.os.AsyncTask;

import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.http.GetUserCosureInfo;
import com.belderex.interf.CallBack;

import java.util.List;

public class MyCoursePresenter {

    /**
     * Zero means nothing is loaded yet; the pre-increment in the tasks makes the first request
     * page 1, the next one page 2, and so on.
     */
    private int unFinishIndex = 0,finishIndex = 0;

    private CallBack.MyCourseListCallBack callBack;

    public MyCoursePresenter(CallBack.MyCourseListCallBack callBack) {
        this.callBack = callBack;
    }

    public void getUnFinishCourseList(String pull){
        if(pull.equals("下拉")) unFinishIndex = 0;
        // Without a signed-in user no task starts and the listener gets no call.
        if(MyApplication.myUser!=null) new UnFinishDataTask().execute();
    }

    public void getfinishCourseList(String pull){
        if(pull.equals("下拉")) finishIndex = 0;
        if(MyApplication.myUser!=null) new FinishDataTask().execute();
    }

    /**
     * 已完成课程
     */
    private class FinishDataTask extends AsyncTask<Void, Void, String[]> {
        private List<CourseInfo> finishInfoList = null;

        @Override
        protected String[] doInBackground(Void... params) {
            // The third argument "1" selects finished courses; the unfinished task sends "0".
            finishInfoList = new GetUserCosureInfo(
                    MyApplication.myUser.getUserID(), "", "1", "" +  ++finishIndex, "10")
                    .connect();

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onFinishCourseList(finishInfoList);
        }

    }

    /**
     * 未完成课程
     */
    private class UnFinishDataTask extends AsyncTask<Void, Void, String[]> {
        private List<CourseInfo> unFinishInfoList = null;

        @Override
        protected String[] doInBackground(Void... params) {
            unFinishInfoList = new GetUserCosureInfo(
                    MyApplication.myUser.getUserID(), "", "0", "" +  ++unFinishIndex, "10")
                    .connect();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            callBack.onUnFinishCourseList(unFinishInfoList);
        }

    }





}
