/*
 * Relays special-list requests from a view to a data source and passes each result back to that
 * view. The constructor takes the view and creates the source, so both are set before any request.
 * Each request method passes its page and id strings straight to the source with an anonymous
 * callback. The callback's three branches (list, fail with type and message, error with message)
 * map one-to-one onto the view's methods of the same shape. start() does nothing, so a request
 * happens only when the view calls one.
 */
package com.example.module.courses.presenter;

import com.example.module.courses.contract.GetCouresSpecialContract;
import com.example.module.courses.data.GetCourseSpecialSource;
import com.example.module.courses.data.bean.SpecialListBean;
import com.example.module.courses.data.source.GetCourseSpecialDataSource;

import java.util.List;

public class GetCourseSpecialPresenter implements GetCouresSpecialContract.Presenter {
    private GetCouresSpecialContract.View mView; //页面View层
    /**
     * Always a GetCourseSpecialDataSource, created in the constructor and not reassigned anywhere
     * in this class.
     */
    private  GetCourseSpecialSource source;

    public GetCourseSpecialPresenter(GetCouresSpecialContract.View view){
        this.mView=view;
        source = new GetCourseSpecialDataSource();
    }
    @Override
    public void start() {

    }

    @Override
    public void getSpecialListRequest(String pages,String id) {
        source.requestSpecialList(pages,id, new GetCourseSpecialSource.SpecialListCallBack() {
            @Override
            public void showSpecialList(List<SpecialListBean> specialList) {
                mView.showSpecialList(specialList);

            }

            @Override
            public void showSpecialListFail(int Type,String Message) {
                mView.showSpecialListFail(Type,Message);
            }

            @Override
            public void showSpecialListError(String Message) {
                mView.showSpecialListError(Message);
            }
        });
    }

    @Override
    public void getCitySpecialListRequest(String pages,String id) {
        // Same relay as getSpecialListRequest, but against the source's city list request and the
        // view's city methods.
        source.requestCitySpecialList(pages,id, new GetCourseSpecialSource.CitySpecialListCallBack() {
            @Override
            public void showCitySpecialList(List<SpecialListBean> specialList) {
                mView.showCitySpecialList(specialList);
            }

            @Override
            public void showCitySpecialListFail(int Type,String Message) {
                mView.showCitySpecialListFail(Type,Message);
            }

            @Override
            public void showCitySpecialListError(String Message) {
                mView.showCitySpecialListError(Message);
            }
        });
    }
}
