/*
 * Loads the child exam types under a parent id from the exam type endpoint. Unlike the other exam
 * sources here, it posts only ParentId and sends no ASPXAUTH header. In a reply, Type "1" leads to
 * Data.List parsed as ExamTypeBean objects for onExamSuccess. A transport failure leads to
 * onExamError, which carries no details.
 */
package com.example.module.exam.data;

import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.exam.Constants;
import com.example.module.exam.bean.ExamTypeBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteExamTypeDataSource implements ExamTypeDataSource {

    public RemoteExamTypeDataSource(){
    }

    @Override
    public void getExamTypeList(String parentId, final ExamTypeCallback callback) {
        String  url = Constants.GET_EXAM_TYPE;
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("ParentId", parentId);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(valueMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                // Only Type "1" is parsed as Data.List. Every other Type, 401 included, is
                // reported through onExamFailure.
                if(!"1".equals(type)){
                    callback.onExamFailure(type, jsonObject.optString("Message"));
                    return;
                }
                // optJSONObject and optJSONArray return null instead of throwing when Data or List
                // is absent.
                JSONObject dataObject = jsonObject.optJSONObject("Data");
                JSONArray jsonArray = dataObject.optJSONArray("List");
                // The array is turned back into a string so JsonUitl can map each element to an
                // ExamTypeBean.
                List<ExamTypeBean> examTypeBeans = JsonUitl.stringToList(jsonArray.toString(), ExamTypeBean.class);
                callback.onExamSuccess(examTypeBeans);
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onExamError();
            }
        });
    }
}
