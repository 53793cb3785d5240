/*
 * Gathers what the video player screen needs for a course: its stored study progress and a list of
 * related courses. getNodeVieo starts a background course-info request and also a Retrofit call
 * with encrypted user and course ids, whose reply goes to onNodeList. getNstdcVieo fetches related
 * courses on a background task and hands them to onNstdcList. Both do nothing while no user is
 * signed in.
 */
package com.belderex.presenter;

import android.os.AsyncTask;

import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.bean.SyncUserStudyData;
import com.belderex.bean.UserStudyInfoList;
import com.belderex.http.GetUserCosureInfo;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.interf.CallBack;
import com.belderex.utils.Operator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayVideoPresenter {

	private CallBack.PlayVideoCallBack callBack;
    /**
     * Replaced by the list from each successful sync reply.
     */
    List<UserStudyInfoList> userStudyInfoList = new ArrayList<UserStudyInfoList>();

	public PlayVideoPresenter(CallBack.PlayVideoCallBack callBack) {
		this.callBack = callBack;
	}

	public void getNodeVieo(String courseNum){

		if(MyApplication.myUser!=null) {
			new GetYKCourseInfoTask().execute(courseNum);

            // If encryption or request setup throws, the exception is printed and the listener
            // gets no node call.
            try {
                // 再获取视频播完需要同步的学习数据
                String userid = Operator.getInstance().encrypt(MyApplication.myUser.getUserID());
                String courseid = Operator.getInstance().encrypt(courseNum);

                ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
                Call<SyncUserStudyData> syncUserStudyDataCall = responseInfoApi.GetYKCourseInfo("SyncUserStudyData", userid, courseid);
                syncUserStudyDataCall.enqueue(new Callback<SyncUserStudyData>() {
                    @Override
                    public void onResponse(Call<SyncUserStudyData> call, Response<SyncUserStudyData> response) {
                        SyncUserStudyData syncUserStudyData = response.body();
                        // An empty body or a missing list ends here without any listener call. A
                        // present list gives the first entry's nodes plus the whole list, or null
                        // and null when the list is empty or that entry has no nodes.
                        if (syncUserStudyData != null) {
                            userStudyInfoList = syncUserStudyData.getUserStudyInfoList();
                            if (userStudyInfoList != null) {
                                if (!userStudyInfoList.isEmpty() && userStudyInfoList.get(0).getNodeList() != null)
                                    callBack.onNodeList(userStudyInfoList.get(0).getNodeList(), userStudyInfoList);
                                else callBack.onNodeList(null, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SyncUserStudyData> call, Throwable t) {
                        // A network failure gives null and null, the same as an empty list.
                        callBack.onNodeList(null, null);
                    }
                });
            }catch (Exception e){e.printStackTrace();}
		}
	}


    private class GetYKCourseInfoTask extends AsyncTask<String,Void ,String> {

        List<UserStudyInfoList> userStudyInfoList;

        /**
         * Asks for page 1 of ten entries, with status "0", for this course.
         */
        @Override
        protected String doInBackground(String... params) {
            new GetUserCosureInfo(
                    MyApplication.myUser.getUserID(),params [0], "0", "1", "10").connect();
					return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }


    /**
     * 获取课程的相关课程
     */
    public void getNstdcVieo(String courseNum) {
        if(MyApplication.myUser!=null) new GetNstdcInfoTask().execute(courseNum);
    }

    private class GetNstdcInfoTask extends AsyncTask<String,Void ,String> {

        List<CourseInfo> nstdcList;
        @Override
        protected String doInBackground(String... params) {
            // Sends an empty status argument with page 1 of ten entries; the listener gets null
            // when the request yields nothing.
            nstdcList = new GetUserCosureInfo(
					MyApplication.myUser.getUserID(), params [0], "", "1", "10").connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(nstdcList!=null) callBack.onNstdcList(nstdcList);
            else callBack.onNstdcList(null);
        }

    }




}
