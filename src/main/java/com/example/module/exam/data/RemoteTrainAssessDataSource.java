/*
 * Loads the assessment list for one training class by posting its id to the class assess endpoint,
 * with the user's sign in the ASPXAUTH header. The JSON reply follows the same rule as the other
 * exam sources. Type "1" means Data.List is parsed into ExamInfoBean objects for onExamLoaded, any
 * other Type goes to onExamLoadedFail with the server's Message, and a failed request calls
 * onExamLoadedError.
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

public class RemoteTrainAssessDataSource implements TrainExamDataSource {

    public RemoteTrainAssessDataSource(){
    }

    @Override
    public void getExamList(String trainId, final LoadExamCallback callback){
        String  url = Constants.GET_CLASS_ASSESS_LIST;
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> valueMap = new HashMap<>();
        // The training id is the only request parameter, sent under the key Id.
        valueMap.put("Id", trainId);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(headerMap).addParams(valueMap).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String type = jsonObject.optString("Type");
                if(type.equals("1")){
                    // getJSONObject and getJSONArray throw JSONException if Data or List is
                    // missing, so such a reply reaches neither callback branch from here.
                    JSONArray jsonArray = jsonObject.getJSONObject("Data").getJSONArray("List");
                    List<ExamInfoBean> examInfoBeans = JsonUitl.stringToList(jsonArray.toString(), ExamInfoBean.class);
                    callback.onExamLoaded(examInfoBeans);

                } else {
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
