/*
 * Fetches one page of course info, newest first by CreateDate, with optional keyword, teacher,
 * channel and type filters. Each filter is sent only when it is not the empty string. The body is
 * parsed twice: as an HttpResult to read Type and Message, and as a JSONObject to reach Data.List,
 * whose array is converted to course info beans and handed to the callback.
 */
package com.example.module.courses.data.source;

import android.util.Log;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseInfoListSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseInfoListDataSource implements GetCourseInfoListSource {
    @Override
    public void getCourseInfoList(String keyword, String teacherName, int page, int rows, String ChannelId, String courseType, GetCourseInfoListCallBack callBack) {

        String url = "https://edu-platform.example/api/mobile/GetCourseInfoList";
        Map<String, String> params = new HashMap<>();
        params.put("Page", "" + page);
        params.put("Rows", "" + rows);
        params.put("Sort", "CreateDate");
        params.put("Order", "desc");
        // Only the exact empty string leaves a filter out; for example keyword "" and teacherName
        // "abc" send Page, Rows, Sort, Order and TeacherName only.
        if (!"".equals(keyword)) {
            params.put("Keyword", keyword);
        }
        if (!"".equals(teacherName)) {
            params.put("TeacherName", teacherName);
        }
        if (!"".equals(ChannelId)) {
            params.put("ChannelId", ChannelId);
        }
        if (!"".equals(courseType)) {
            params.put("Type", courseType);
        }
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
                        // Writes the raw response body to the error log on every success callback.
                        Log.e("=========", info.getRetDetail());
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // The typed HttpResult supplies Type and Message, while the JSONObject
                        // built above is kept for reaching the nested Data object.
                        HttpResult result = (HttpResult) JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        if (result.getType() == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = object.getJSONArray("List");
                            List<CourseInfoBean> beans = JsonUitl.stringToList(jsonArray.toString(), CourseInfoBean.class);
                            // The converted list is passed on exactly as the converter returns it.
                            callBack.getDataSuccess(beans);
                        } else {
                            callBack.getDataError(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures report the HttpInfo's text through the same error
                        // callback as a non-1 Type.
                        callBack.getDataError(info.toString());
                    }
                }
        );


    }

}
