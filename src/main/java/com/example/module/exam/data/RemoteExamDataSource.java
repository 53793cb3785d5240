/*
 * Fetches one page of exams by posting the type id, page number and optional filters to the exam
 * list endpoint, with the user's sign as a header. The asynchronous reply is read as JSON. Type
 * "1" yields Data.List parsed into ExamInfoBean objects for onExamLoaded, and any other Type goes
 * to onExamLoadedFail with the server message. A failed request goes to onDataNotAvailable.
 */
package com.example.module.exam.data;

import android.text.TextUtils;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.exam.Constants;
import com.example.module.exam.bean.ExamInfoBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取考试列表
 */
public class RemoteExamDataSource implements ExamDataSource {
    public RemoteExamDataSource(){

    }

    @Override
    public void getExamList(int page, int rows, String typeId, String practiceType, String keyword, final LoadExamCallback callback){
        String  url = Constants.GET_EXAM_LIST;
        Map<String, String> headerMap = new HashMap<>();
        // If getSign() returns null, string concatenation sends the text "null" as the header
        // value.
        headerMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("TypeId", typeId);
        valueMap.put("page", "" + page);
        // The page size is always sent as the literal 10.
        valueMap.put("pageCount", "10");
        // TextUtils.isEmpty is true for null or "", so such filters are left out of the request
        // entirely.
        if(!TextUtils.isEmpty(practiceType)){
            valueMap.put("ExamType", "" + practiceType);
        }
        if(!TextUtils.isEmpty(keyword)){
            valueMap.put("Keyword", "" + keyword);
        }
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headerMap).addParams(valueMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                // optString gives "" for a missing Type, so equals cannot throw here and such a
                // reply falls to the fail branch.
                if(type.equals("1")){
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<ExamInfoBean> examInfoBeans = JsonUitl.stringToList(jsonArray.toString(), ExamInfoBean.class);
                    callback.onExamLoaded(examInfoBeans);

                } else {
                    callback.onExamLoadedFail(type, jsonObject.optString("Message"));
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onDataNotAvailable();
            }
        });
    }
}
