/*
 * Fetches the list of course play types: an asynchronous POST with no parameters and only the
 * user's sign as an auth header. The body is read as an HttpResult for Type and Message and as a
 * JSONObject whose Data array is converted to play type beans.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.CoursePlayType;
import com.example.module.common.bean.HttpResult;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseTypeSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 获取课程类型
 */
public class GetCourseTypeDataSource implements GetCourseTypeSource {
    @Override
    public void getCourseType(GetCourseTypeCallBack callBack) {
        String url = "https://edu-platform.example/api/mobile/GetCoursePlayType";
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder()
                .build(this).doPostAsync(
                HttpInfo.Builder()
                        .setUrl(url)
                        .addHeads(heads)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException, Exception {
                        JSONObject jsonObject = new JSONObject(info.getRetDetail());
                        // The typed result decides success; a Type other than 1 passes its Message
                        // to getDataError.
                        HttpResult result = (HttpResult) JsonUitl.stringToObject(info.getRetDetail(), HttpResult.class);
                        if (result.getType() == 1) {
                            // Here Data is read directly as an array, not as an object holding a
                            // List.
                            JSONArray jsonArray = jsonObject.getJSONArray("Data");
                            List<CoursePlayType> beans = JsonUitl.stringToList(jsonArray.toString(), CoursePlayType.class);
                            callBack.getDataSuccess(beans);
                        } else {
                            callBack.getDataError(result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Transport failures use the same error callback, with the HttpInfo's text
                        // as the message.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }


}
