/*
 * Implements both special topic requests against the same endpoint, each a single asynchronous
 * POST carrying the user's sign in an auth header. The plain list sends only the page, a row count
 * of 10 and the parent code; the city list sends the same paging plus a fixed ParentId and two
 * home-page flags set to false. Both read Data.CourseCategoryResult into topic beans and map
 * outcomes the same way: Type 1 with a list gives success, a null list or another Type gives the
 * error callback, and a transport failure gives the fail callback with type -1 and an empty
 * message.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseSpecialSource;
import com.example.module.courses.data.bean.SpecialListBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseSpecialDataSource implements GetCourseSpecialSource {
    @Override
    public void requestSpecialList(String page, String ParentCode, SpecialListCallBack callback) {
        String url = "https://edu-platform.example/api/courseinfo/GetSpecialCourseChannelList";
        Map<String, String> params = new HashMap<>();
        // The page arrives already as text; the activity's page 2 with ParentCode "Special" posts
        // Page=2, Rows=10, ParentCode=Special.
        params.put("Page", page);
        // Rows is fixed at 10. With the activity's one-based page, page 3 asks for the third block
        // of ten, of the topics under the caller's ParentCode.
        params.put("Rows", "10");
        params.put("ParentCode", ParentCode);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder()
                .build(this).doPostAsync(
                HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(heads)
                        .addParams(params)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // Type 1 is success; anything else, including a missing Type read as 0,
                        // reports the server's Message through showSpecialListError.
                        if (jsonObject.optInt("Type") == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = object.getJSONArray("CourseCategoryResult");
                            List<SpecialListBean> beans = JsonUitl.stringToList(jsonArray.toString(), SpecialListBean.class);
                            // A null conversion is reported as an error with the fixed no-data
                            // text rather than as an empty list, so the activity rolls back its
                            // page counter instead of showing the empty state.
                            if (beans == null) {
                                callback.showSpecialListError("暂无数据");
                            } else {
                                callback.showSpecialList(beans);
                            }
                        } else {
                            callback.showSpecialListError(jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures carry type -1 and an empty message; the activity
                        // undoes a load-more page increment on this path just as on the error
                        // path.
                        callback.showSpecialListFail(-1, "");
                    }
                }
        );
    }

    @Override
    public void requestCitySpecialList(String page, String ParentCode, CitySpecialListCallBack callback) {
        String url = "https://edu-platform.example/api/courseinfo/GetSpecialCourseChannelList";
        Map<String, String> params = new HashMap<>();
        // Fixed ParentId 1 and both home flags set to false are added on top of the caller's code
        // and paging.
        params.put("ParentId", "1");
        params.put("ParentCode", ParentCode);
        params.put("IsAppHome", "false");
        params.put("IsPcHome", "false");
        params.put("Page", page);
        params.put("Rows", "10");
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(heads)
                                .addParams(params)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException, Exception {
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                if (jsonObject.optInt("Type") == 1) {
                                    JSONObject object = jsonObject.getJSONObject("Data");
                                    JSONArray jsonArray = object.getJSONArray("CourseCategoryResult");
                                    List<SpecialListBean> beans = JsonUitl.stringToList(jsonArray.toString(), SpecialListBean.class);
                                    if (beans == null) {
                                        callback.showCitySpecialListError("暂无数据");
                                    } else {
                                        callback.showCitySpecialList(beans);
                                    }
                                } else {
                                    callback.showCitySpecialListError(jsonObject.optString("Message"));
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                // Mirrors the plain list: failure type -1 with an empty message,
                                // sent to the city callback.
                                callback.showCitySpecialListFail(-1, "");
                            }
                        }
                );
    }
}
