/*
 * Loads the exam list of one centralised training class. The class id goes as Id to the class exam
 * endpoint, with the user's sign in the ASPXAUTH header. Apart from the endpoint, it matches the
 * assessment source. Type "1" in the JSON reply sends Data.List, parsed into ExamInfoBean objects,
 * to onExamLoaded. Other Types go to onExamLoadedFail with Type and Message, and a failed request
 * calls onExamLoadedError.
 */
package com.example.module.exam.data;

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

public class RemoteTrainExamDataSource implements TrainExamDataSource {

    public RemoteTrainExamDataSource(){
    }

    @Override
    public void getExamList(String trainId, final LoadExamCallback callback){
        String  url = Constants.GET_CLASS_EXAM_LIST;
        Map<String, String> headerMap = new HashMap<>();
        // A null sign becomes the text "null" through string concatenation.
        headerMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("Id", trainId);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headerMap).addParams(valueMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                if(type.equals("1")){
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<ExamInfoBean> examInfoBeans = JsonUitl.stringToList(jsonArray.toString(), ExamInfoBean.class);
                    callback.onExamLoaded(examInfoBeans);

                } else {
                    // Message is read with optString, so a reply without it still reports the
                    // failure, with an empty message.
                    callback.onExamLoadedFail(type, jsonObject.optString("Message"));
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                callback.onExamLoadedError();
            }
        });
    }
}
