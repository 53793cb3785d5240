/*
 * Fetches the top-level course channel list: one asynchronous POST with fixed ParentId "0" and
 * empty ParentCode, authenticated by the user's sign in a header. The response envelope's Type
 * decides the outcome; on 1 the Data.List array is converted to channel beans, otherwise the
 * Message text goes to the error callback.
 */
package com.example.module.courses.data.source;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseChannalSource;
import com.example.module.courses.data.bean.CourseChannelBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCourseChannalDataSource implements GetCourseChannalSource {

    @Override
    public void getCourseGroupinfoList(GetCourseChannalCallBack callBack) {
        String url = "https://edu-platform.example/api/mobile/GetChannelInfoList";
        Map<String, String> params = new HashMap<>();
        params.put("ParentId","0");
        params.put("ParentCode","");
        Map<String, String> heads = new HashMap<>();
        // Concatenating with "" makes the header value a String whatever type getSign returns.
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
                        // optInt gives 0 when Type is absent or not a number, so such a body lands
                        // in the error branch, whose optString gives "" if Message is also absent.
                        if (jsonObject.optInt("Type") == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = object.getJSONArray("List");
                            List<CourseChannelBean> beans = JsonUitl.stringToList(jsonArray.toString(), CourseChannelBean.class);
                            // A null from the list conversion is reported as the fixed no-data
                            // message instead of a success.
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
                        // Transport failures pass the HttpInfo's text form as the message, through
                        // the same callback used for server-side errors.
                        callBack.getDataError(info.toString());
                    }
                }
        );
    }
    
}
