/*
 * Relays the detail screen's five requests to a data source and hands each answer back to the
 * View. Every method wraps the View in a fresh callback. Success goes to the View's matching
 * method, and every error, whatever the request, goes to onError with the code and message
 * unchanged. The presenter keeps no state between calls, so paging, and which request failed, are
 * the View's to track.
 */
package com.example.trainclass.presenter;

import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;
import com.example.trainclass.contract.PxbDetailContract;
import com.example.trainclass.listener.PxbInterface;
import com.example.trainclass.source.PxbDataSource;

import java.util.List;

/**
 * Passes the screen's requests to the data source and relays each answer to the View: a success
 * to its own method, every error to onError.
 */
public class PxbDetailPresenter implements PxbDetailContract.Presenter {
    /**
     * Called straight from the data source's callbacks, on whatever thread the source answers on,
     * since nothing here switches threads.
     */
    private PxbDetailContract.View mView;
    private PxbInterface source;

    public PxbDetailPresenter(PxbDetailContract.View view) {
        this.mView = view;
        // Built here rather than passed in, so each presenter has its own PxbDataSource and the
        // View only supplies itself.
        source = new PxbDataSource();
    }

    @Override
    public void getPxbDetailInfo(int pxbId) {
        source.getPxbDetailInfo(pxbId, new PxbInterface.LoadPxbDetailCallBack() {
            @Override
            public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {
                mView.loadDetailsInfoSuccess(pxbInfo);
            }

            @Override
            public void loadDetailsInfoError(int code, String message) {
                // Shares onError with the other four requests, so the code and message alone must
                // tell which request failed.
                mView.onError(code, message);
            }
        });
    }

    @Override
    public void getSignListInfo(int pxbId, boolean isToday, int page, int rows) {
        // page and rows pass through as given; the presenter does not count pages.
        source.getSignListInfo(pxbId, isToday, page, rows, new PxbInterface.LoadSignInfoCallBack() {
            @Override
            public void loadSignInfoSuccess(List<SignData> signDataList) {
                mView.loadSignInfoSuccess(signDataList);
            }

            @Override
            public void loadSignInfoError(int code, String message) {
                mView.onError(code, message);
            }
        });
    }

    @Override
    public void onStudentUp(int pxbId) {
        source.onStudentUp(pxbId, new PxbInterface.OnStudentUpCallBack() {
            @Override
            public void onStudentUpSuccess() {
                mView.onStudentUpSuccess();
            }

            @Override
            public void onStudentUpError(int code, String message) {
                mView.onError(code, message);
            }
        });
    }

    @Override
    public void onStudentDown(int pxbId) {
        source.onStudentDown(pxbId, new PxbInterface.OnStudentDownCallBack() {
            @Override
            public void onStudentDownSuccess() {
                mView.onStudentDownSuccess();
            }

            @Override
            public void onStudentDownError(int code, String message) {
                mView.onError(code, message);
            }
        });
    }

    @Override
    public void onSign(int pxbId, String signType, double longitude, double latitude, String address) {
        // The arguments keep the contract's order, longitude before latitude, all the way down to
        // the source.
        source.onSign(pxbId, signType, longitude, latitude, address, new PxbInterface.OnSignCallBack() {
            @Override
            public void onSignSuccess() {
                mView.onSignSuccess();
            }

            @Override
            public void onSignError(int code, String message) {
                mView.onError(code, message);
            }
        });
    }
}
