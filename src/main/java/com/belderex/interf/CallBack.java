/*
 * Groups the listener interfaces through which presenters hand results back to their screens; each
 * presenter holds one nested interface and calls it once a background task or network callback has
 * data or has failed.
 */
package com.belderex.interf;

import com.belderex.bean.CourseInfo;
import com.belderex.bean.Node;
import com.belderex.bean.RankInfo;
import com.belderex.bean.UserInfo;
import com.belderex.bean.UserStudyInfoList;

import ebook.bean.BookInfo;

import java.util.List;

public interface CallBack {

    /**
     * 登录
     */
    interface LogincallBack{
        /**
         * LoginPresenter passes the server result code as flag, either 1 or 6; both mean success.
         */
        void onSucLogin(UserInfo userInfo,int flag);
        void onErrorLogin(String msg);
    }

    interface TrainingClassCallBack{
        void trainingClassCallBack();
    }

    /**
     * VideoListPresenter 获取课程列表
     */
    interface CourseCallBack{
        void onGetCourseInfoList(List<CourseInfo> courseinfo);
    }

    /**
     * 我的课程
     */
    interface MyCourseListCallBack{
        void onFinishCourseList(List<CourseInfo> finishCourseList);
        void onUnFinishCourseList(List<CourseInfo> unfinishCourseList);
    }

    /**
     * 视频完成
     */
    interface VideoCompelteInterface{
        void VideoCompelteListener();
    }

    /**
     * 播放视频
     */
    interface PlayVideoCallBack{
        void onNodeList(List<Node> nodeList, List<UserStudyInfoList> userStudyInfoList);
        void onNstdcList(List<CourseInfo> nstdcList);
    }

    /**
     * 排行榜
     */
    interface RankingCallBack{
        /**
         * Lists come in class, department, student order; RankingPresenter calls this after each
         * of its three requests completes.
         */
        void onRankingList(List<RankInfo> classList,
                           List<RankInfo> departmentList, List<RankInfo> studentList);
    }

    /**
     *电子书列表
     */
    interface BookCallBack{
        void onGetBookInfoList(List<BookInfo> booklist);
    }


}
