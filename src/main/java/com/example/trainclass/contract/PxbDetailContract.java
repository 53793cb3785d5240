/*
 * Pairs the detail screen of a training class with its presenter. The View's methods each receive
 * one result: the class detail, a page of sign-ins, joining, leaving or signing in. The
 * Presenter's methods start those requests.
 */
package com.example.trainclass.contract;

import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;

import java.util.List;

/**
 * A training class's detail, enrolment and sign-in: what the screens show and what they ask for.
 */
public interface PxbDetailContract {

    interface View {
        void loadDetailsInfoSuccess(PxbInfo pxbInfo);

        void onSignSuccess();

        void loadSignInfoSuccess(List<SignData> signDataList);

        void onStudentUpSuccess();

        void onStudentDownSuccess();

        /**
         * The View's only failure method, so a failure of any request arrives here.
         */
        void onError(int code, String message);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void getPxbDetailInfo(int pxbId);

        void getSignListInfo(int pxbId, boolean isToday, int page, int rows);

        void onStudentUp(int pxbId);

        void onStudentDown(int pxbId);

        void onSign(int pxbId, String signType, double longitude, double latitude, String address);
    }
}
