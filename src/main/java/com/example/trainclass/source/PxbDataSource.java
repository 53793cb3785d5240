/*
 * Implements PxbInterface by sending each training-class request as an asynchronous POST through
 * OkHttpUtil, with form parameters built from the method arguments and the current user's sign in
 * an ASPXAUTH header. Every method follows the same path: build the parameter map, send, then in
 * the callback parse the reply as JSON, read its integer Type and Message, and treat Type 1 as
 * success. On success the Data field is either ignored or mapped onto beans through JsonUitl. Any
 * other Type goes with its message to the caller's error callback, and a transport failure is
 * reported as code -1. The class holds no fields, so the methods can be called in any order.
 */
package com.example.trainclass.source;

import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.trainclass.bean.CourseInfo;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;
import com.example.trainclass.listener.PxbInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PxbDataSource implements PxbInterface {
    /**
     * Loads one training class's details; the reply's Data must be a JSON object, which is mapped
     * onto a PxbInfo.
     */
    @Override
    public void getPxbDetailInfo(int pxbId, final LoadPxbDetailCallBack callBack) {

        String url = "https://training.example/api/mobile/GetTrainingDetail?";
        Map<String,String> params = new HashMap<>();
        // Numbers are sent as decimal text, so id 42 becomes "42".
        params.put("Id",""+pxbId);

        Map<String,String> header = new HashMap<>();
        // The sign is read from the User singleton at call time, so each request carries whatever
        // sign is current when it is built.
        header.put("ASPXAUTH",""+ User.getInstance().getSign());
        // The request runs asynchronously: the method returns at once and the callbacks run later,
        // so callers get results only through callBack.
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                // A transport failure always maps to code -1 with a fixed message, and no response
                // body is read.
                callBack.loadDetailsInfoError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when Type is missing or not numeric, so such a reply takes the
                // error branch with code 0.
                int Type = jsonObject.optInt("Type");
                // A missing Message becomes an empty string rather than null.
                String message = jsonObject.optString("Message","");
                if(Type==1){
                    // getJSONObject throws JSONException if Data is absent or not an object, even
                    // when Type is 1; onSuccess declares that exception instead of catching it.
                    JSONObject object = jsonObject.getJSONObject("Data");
                    // Data is turned back into text and mapped onto PxbInfo by JsonUitl before
                    // being handed to the success callback.
                    PxbInfo pxbInfo = (PxbInfo) JsonUitl.stringToObject(object.toString(),PxbInfo.class);
                    callBack.loadDetailsInfoSuccess(pxbInfo);
                }else {
                    callBack.loadDetailsInfoError(Type,message);
                }
            }
        });
    }

    /**
     * Fetches one page of sign-in records; unlike the course list, Data here must itself be a JSON
     * array.
     */
    @Override
    public void getSignListInfo(int pxbId,boolean isToday,int page,int rows,final LoadSignInfoCallBack callBack) {
        String url = "https://training.example/api/mobile/GetClassUserSignList?";
        Map<String,String> params = new HashMap<>();
        params.put("TrainingId",""+pxbId);
        // The boolean is sent as the text true or false.
        params.put("TodayFlag",""+isToday);
        // Page and Rows pass through unchecked, so page 2 with 10 rows is sent as "2" and "10".
        params.put("Page",""+page);
        params.put("Rows",""+rows);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.loadSignInfoError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message","");
                if(Type==1){
                    // getJSONArray throws JSONException if Data is missing or is not an array.
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    List<SignData> signData = JsonUitl.stringToList(jsonArray.toString(),SignData.class);
                    callBack.loadSignInfoSuccess(signData);
                }else {
                    callBack.loadSignInfoError(Type,message);
                }
            }
        });
    }

    /**
     * Sends the class id to the student-up endpoint; success is Type 1 alone and the reply's Data
     * is not read.
     */
    @Override
    public void onStudentUp(int pxbId, final OnStudentUpCallBack callBack) {
        String url = "https://training.example/api/mobile/UpdateTrainingStudentup?";
        Map<String,String> params = new HashMap<>();
        params.put("Id",""+pxbId);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.onStudentUpError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message","");
                if(Type==1){
                    callBack.onStudentUpSuccess();
                }else {
                    callBack.onStudentUpError(Type,message);
                }
            }
        });
    }

    /**
     * Same flow as onStudentUp but with the down endpoint and its own callback type; the two calls
     * share no state.
     */
    @Override
    public void onStudentDown(int pxbId, final OnStudentDownCallBack callBack) {
        String url = "https://training.example/api/mobile/UpdateTrainingStudentdown?";
        Map<String,String> params = new HashMap<>();
        params.put("Id",""+pxbId);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.onStudentDownError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message","");
                if(Type==1){
                    callBack.onStudentDownSuccess();
                }else {
                    callBack.onStudentDownError(Type,message);
                }
            }
        });
    }

    /**
     * Sends a sign-in with the given sign type, coordinates and address text; success carries no
     * data back.
     */
    @Override
    public void onSign(int pxbId, String signType, double longitude, double latitude, String address, final OnSignCallBack callBack) {
        String url = "https://training.example/api/mobile/TrainingSignIn?";
        Map<String,String> params = new HashMap<>();
        params.put("TrainingId",""+pxbId);
        params.put("SignType",signType);
        // Coordinates use Java's double-to-text form, so 39.9042 becomes "39.9042" while 0.00001
        // becomes "1.0E-5".
        params.put("Longitude",""+longitude);
        params.put("Latitude",""+latitude);
        params.put("Position",address);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.onSignError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message","");
                // The message is logged at error level under the tag sx for every reply, whether
                // Type is 1 or not.
                Log.e("sx","message==="+message);
                if(Type==1){
                    callBack.onSignSuccess();
                }else {
                    callBack.onSignError(Type,message);
                }
            }
        });
    }

    /**
     * Fetches one page of a class's courses; here the array sits one level deeper, under
     * Data.List.
     */
    @Override
    public void getPxbCourseList(int trainingId,int page,int rows, final GetPxbCourseListCallBack callBack) {
        String url = "https://training.example/api/mobile/GetClassCourseInfoList?";
        Map<String,String> params = new HashMap<>();
        params.put("TrainingId",""+trainingId);
        params.put("Page",""+page);
        params.put("Rows",""+rows);

        Map<String,String> header = new HashMap<>();
        header.put("ASPXAUTH",""+User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(header).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callBack.loadCourseListError(-1,"请检查网络");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int Type = jsonObject.optInt("Type");
                String message = jsonObject.optString("Message","");
                if(Type==1){
                    JSONObject data = jsonObject.getJSONObject("Data");
                    // Both lookups throw JSONException if Data or its List field is missing or of
                    // the wrong JSON type.
                    JSONArray jsonArray = data.getJSONArray("List");
                    List<CourseInfo> courseInfoList = JsonUitl.stringToList(jsonArray.toString(),CourseInfo.class);
                    callBack.loadCourseListSuccess(courseInfoList);
                }else {
                    callBack.loadCourseListError(Type,message);
                }
            }
        });
    }
}
