/*
 * Fetches one page of course groups: the page and row count go out as string parameters in an
 * asynchronous POST with the user's sign as an auth header. Unlike the channel source, Data is
 * read directly as an array rather than as an object holding a List.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseGroupInfoListSource;
import com.example.module.courses.data.bean.CourseGroupInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 课程分组
 */
public class GetCourseGroupInfoListDataSource implements GetCourseGroupInfoListSource {

    @Override
    public void getCourseGroupinfoList(int page, int rows, GetCourseGroupInfoListCallBack callBack) {

        String url = "https://edu-platform.example/api/mobile/GetCourseGroupInfoList";
        Map<String, String> params = new HashMap<>();
        // Both numbers are sent as decimal text; page 2 with rows 20 posts Page=2 and Rows=20.
        params.put("Page", "" + page);
        params.put("Rows", "" + rows);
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
                        // Type 1 means success; a missing Type reads as 0 and, like any other
                        // value, sends the Message text to getDataError.
                        if (jsonObject.optInt("Type") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            List<CourseGroupInfo> beans = JsonUitl.stringToList(jsonArray.toString(), CourseGroupInfo.class);
                            // A null conversion result is reported through getDataError with the
                            // fixed no-data text.
                            if (beans == null) {
                                callBack.getDataError("暂无数据");
                            } else {
                                callBack.getDataSuccess(beans);
                            }
                        } else {
                            callBack.getDataError(jsonObject.optString("Message"));
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Network or HTTP failures reuse getDataError with the HttpInfo's string
                        // form, so the caller cannot tell them apart from server errors by
                        // callback alone.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }
}
