/*
 * Sends a course's study and playback progress, course-detail and comment-list queries, comment
 * add and delete, and a login heartbeat to the learning server. Each one is a single asynchronous
 * HTTP request whose JSON reply is sorted by its "Type" field into a call on the caller's
 * callback. Every request puts the current user's sign from the User singleton in an ASPXAUTH
 * header. postUserStudyData also builds a signed, hex-encoded token inside its JSON body. The
 * Context is used only to check connectivity, and no results are kept between calls, so each call
 * issues a fresh request.
 */
package com.example.module_video.source;

import android.content.Context;
import android.util.Log;

import com.example.module.common.Constants;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.EncryptionUtils;
import com.example.module.common.utils.NetworkStatus;
import com.example.module_video.bean.CourseEvaInfo;
import com.example.module_video.bean.CourseEvaluateBean;
import com.example.module_video.bean.CourseInfo;
import com.example.module_video.bean.NodeBean;
import com.example.module_video.bean.SimpleResult;
import com.example.module_video.bean.UpLoadCallInfo;
import com.example.module_video.listener.VideoDetailInterface;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VideoDetailInterface over HTTP. Results reach callers through the callback passed to
 * each method, never as return values.
 */
public class CourseDetailSource implements VideoDetailInterface {

    /**
     * Read only by postUserStudyData for its network check; the other methods ignore it.
     */
    Context context;

    public CourseDetailSource(Context context) {
        this.context = context;
    }

    /**
     * Reports one node's study time. It signs the key, app id, time, version, user id and course
     * id with HMAC-SHA1, then hex-encodes the sign together with the same fields as jytoken. It
     * posts courseId, a one-node Data array and that token as JSON. When the device is offline,
     * the transport fails or the Type is not 1, the callback gets the course, the node and the
     * serialized Data array.
     */
    public void postUserStudyData(final String courseId, final NodeBean node, int ms, final UploadTimeNodeCallback callback) {

        String nodeData = "";

        StringBuilder builder  = new StringBuilder();
        // The private key starts the signed string, but it is never placed in the token fields
        // built below.
        builder.append(Constants.SignInfo.privateKey);

        builder.append("&"+Constants.SignInfo.appid);
        // The timestamp is read once, so the signed fields and the token fields carry the same
        // time.
        String time = "" + EncryptionUtils.getSystemDateTime();
        builder.append("&"+time);
        builder.append("&"+Constants.SignInfo.version);
        builder.append("&"+User.getInstance().getUserId());
        builder.append("&"+courseId);

        // 签名内容 = APP端密钥 + "&" + AppId + "&" + 时间戳 + "&" + 版本号 + "&" + 用户Id + "&" + 课程编号，HMACSHA1加密
        String sign = EncryptionUtils.encodeHmacSHA1(builder.toString());

        // The token repeats the signed fields in the same order, joined by "&", with the sign in
        // the key's place; str2HexStr then hex-encodes the whole string.
        StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append(sign);
        tokenBuilder.append("&"+Constants.SignInfo.appid);
        tokenBuilder.append("&"+time);
        tokenBuilder.append("&"+Constants.SignInfo.version);
        tokenBuilder.append("&"+User.getInstance().getUserId());
        tokenBuilder.append("&"+courseId);
        String tokenSouces = tokenBuilder.toString();
        String jytoken = EncryptionUtils.str2HexStr(tokenSouces);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonnode = new JSONObject();
            jsonnode.put("NodeId", node.getNodeId());
            // Integer division turns milliseconds into whole seconds, e.g. 65999 ms sends 65, and
            // anything under 1000 ms sends 0.
            jsonnode.put("Time", ms / 1000);


            // Only a status of "C" in either case is passed through as given; every other status,
            // including null, is sent as "S".
            if ("C".equalsIgnoreCase(node.getStatus())) {
                jsonnode.put("Status", node.getStatus());
            } else {
                jsonnode.put("Status", "S");
            }

            JSONArray jsonArray = new JSONArray();
            // put(0, ...) on the empty array creates its single entry, so Data always holds
            // exactly this one node.
            jsonArray.put(0, jsonnode);
            jsonObject.put("courseId", courseId);
            jsonObject.put("Data", jsonArray);
            jsonObject.put("jytoken", jytoken);

            // nodeData stays "" if building the JSON throws before this line, and that empty string is
            // then what the failure callbacks receive.
            nodeData = jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A status above 0 counts as connected. Otherwise no request is made and the failure
        // callback runs at once, on the caller's thread.
        if (NetworkStatus.getNetWorkStatus(context) > 0) {
            // 上报学习记录
            // 参数是json格式
            String url = "https://learning.example/api/mobile/SyncUserStudyData";

            // getSign() + "" turns a null sign into the text "null" rather than a null header
            // value; every method below builds the header the same way.
            Map<String, String> heads = new HashMap<>();
            heads.put("ASPXAUTH", User.getInstance().getSign() + "");
            // Copied into a final local so the anonymous callback can capture it, since nodeData
            // itself is reassigned inside the try block.
            final String finalNodeData = nodeData;
            OkHttpUtil.getDefault(this).doAsync(
                    HttpInfo.Builder().setUrl(url).addParamJson(jsonObject.toString())
                            .addHeads(heads)
                            .setRequestType(HttpInfo.POST)
                            .build(), new Callback() {
                        @Override
                        public void onFailure(HttpInfo info) {
                            callback.onUploadedFailure(courseId, node, finalNodeData);
                        }

                        @Override
                        public void onSuccess(HttpInfo info) throws JSONException {

                            String result = info.getRetDetail();
                            // A body that is not a JSON object makes this constructor throw
                            // JSONException, which leaves onSuccess before any callback runs.
                            JSONObject jsonObject = new JSONObject(result);
                            String type = jsonObject.optString("Type");
                            // A "401" reply produces no callback; a Type of "1" runs
                            // onUploaded(null), and every other Type the failure callback.
                            if ("401".equals(type)) {
                                // token无效
                            } else {
                                if ("1".equals(type)) {
                                    callback.onUploaded(null);
                                } else {
                                    callback.onUploadedFailure(courseId, node, finalNodeData);
                                }
                            }
                        }
                    });

        } else {
            callback.onUploadedFailure(courseId, node, nodeData);
        }

    }

    /**
     * Posts a time node and course id as form parameters. A timeNode of "000000" returns at once
     * with no request and no callback. A Type of "1" calls onUploaded(null). A Type of "401" calls
     * the failure callback with ms as text in the data slot, which returns the reported position
     * to the caller.
     */
    @Override
    public void upLoadTimeNode(final String timeNode, final String courseId, int ms, final UploadTimeNodeCallback callback) {
        // 上报时间节点
        if (timeNode.equals("000000")) {
            return;
        }

        String url = "https://learning.example/api/mobile/UploadTimeNode";
        Map<String, String> params = new HashMap<>();
        params.put("TimeNode", timeNode);
        params.put("CourseId", courseId);

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParams(params)
                        .addHeads(heads)
                        .setRequestType(HttpInfo.POST).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                String result = info.getRetDetail();
                Log.e("uploadTimeNode", result);
                // A transport failure passes no node and an empty data string, so the failure
                // listener cannot tell it apart by its arguments from an empty upload.
                callback.onUploadedFailure(courseId, null, "");
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");

                if ("1".equals(type)) {
                    callback.onUploaded(null);
                } else if ("401".equals(type)) {
                    callback.onUploadedFailure(courseId, null, String.valueOf(ms));
                    Log.e("abcd", "uploadTimeNodeError---" + result);
                }
            }
        });

    }

    /**
     * Fetches course detail by numeric id. Types "401" and "0" go to onCourseLoadError with the
     * numeric type and the server's Message. Any other Type parses Data into a CourseInfo. A
     * transport failure reports the HTTP return code with an empty message.
     */
    @Override
    public void getCourseList(int id, final LoadCoursesCallback callback) {
        String url = "https://learning.example/api/mobile/GetCourseDetail?";
        Map<String, String> params = new HashMap<>();
        params.put("Id", String.valueOf(id));

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");

        // Unlike the getDefault(...).doAsync calls, this goes through OkHttpUtil.Builder() and
        // doPostAsync and sets no request type.
        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        callback.onCourseLoadError(info.getRetCode(), "");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {


                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String Type = jsonObject.optString("Type");
                        if ("401".equals(Type)) {
                            // Type is known to equal "401" or "0" in these two branches, so
                            // Integer.valueOf yields 401 or 0.
                            callback.onCourseLoadError(Integer.valueOf(Type), jsonObject.optString("Message"));
                        } else if ("0".equals(Type)) {
                            callback.onCourseLoadError(Integer.valueOf(Type), jsonObject.optString("Message"));
                        } else {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            CourseInfo courseInfo = (CourseInfo) JsonUitl.stringToObject(object.toString(), CourseInfo.class);
                            callback.onCourseLoaded(courseInfo);
                        }

                        // Logged after the callback, so the reply is logged only when the parsing
                        // above did not throw.
                        Log.e("GetCourseDetail", result);
                    }
                });

    }

    /**
     * Uses the same endpoint and "Id" parameter as getCourseList, but takes a string id;
     * String.valueOf turns a null id into the text "null". Only a Type of 1 parses Data into a
     * CourseInfo. Every other value goes to onGetCoursesDetailFail along with the server's
     * Message.
     */
    @Override
    public void getCourseDetail(String CourseId, final GetCoursesDetailCallback coursesDetailCallback) {
        String url = "https://learning.example/api/mobile/GetCourseDetail?";
        Map<String, String> params = new HashMap<>();
        params.put("Id", String.valueOf(CourseId));

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");

        OkHttpUtil.Builder().build(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        Log.e("getCourseDetail", info.getRetDetail());
                        coursesDetailCallback.onGetCoursesDetailError();
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {

                        Log.e("getCourseDetail", info.getRetDetail());
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when Type is absent or not numeric, so such replies take
                        // the fail branch with type 0.
                        int Type = jsonObject.optInt("Type");
                        if (Type == 1) {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            CourseInfo courseInfo = (CourseInfo) JsonUitl.stringToObject(object.toString(), CourseInfo.class);

                            coursesDetailCallback.onGetCoursesDetailSuccess(courseInfo);
                        } else {
                            coursesDetailCallback.onGetCoursesDetailFail(Type, jsonObject.optString("Message"));
                        }

                    }
                });

    }


    /**
     * --上报网络数据
     */
    @Override
    public void commonUploadProgress(String json, final CommonUploadProgressCallback callback) {
        // Posts the caller-built JSON body unchanged. A Type of 1 means success. Any other value,
        // including 0 when Type is absent, goes to onUploadedFailure with the server message. A
        // transport failure calls onUploadedError with no details.
        String url = "https://learning.example/api/appplay/UploadCourseProcess";
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParamJson(json).
                        addHeads(heads).setRequestType(HttpInfo.POST).
                        build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callback.onUploadedError();
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {

                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                int type = jsonObject.optInt("Type");

                if (type == 1) {
                    callback.onUploadedSuccess();
                } else {
                    callback.onUploadedFailure(type, jsonObject.optString("Message"));
                }
            }
        });
    }


    /**
     * Requests one page of course comments filtered by keyword, with page and rows sent as decimal
     * text. A "401" Type reports 401. Any other Type reads Data.List as CourseEvaluateBean
     * entries. A transport failure reports 0, so callers can tell it apart from 401.
     */
    @Override
    public void getEvaluateList(int courseId,
                                String keyword,
                                int page,
                                int rows,
                                final LoadEvaluateCallback callback) {

        String url = "https://learning.example/api/mobile/getCourseCommentList";
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        // The keyword goes into the map as given, including null.
        params.put("Keyword", keyword);
        params.put("Page", String.valueOf(page));
        params.put("Rows", String.valueOf(rows));
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParams(params)
                        .addHeads(heads)
                        .setRequestType(HttpInfo.POST).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                String result = info.getRetDetail();
                Log.e("getCourseDetailList", result);
                callback.onGetEvaluateListFailure(0);

            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.optString("Type");
                if ("401".equals(type)) {
                    callback.onGetEvaluateListFailure(401);
                } else {
                    JSONObject object = jsonObject.getJSONObject("Data");
                    JSONArray jsonArray = object.optJSONArray("List");
                    List<CourseEvaluateBean> list = JsonUitl.stringToList(jsonArray.toString(), CourseEvaluateBean.class);
                    callback.onGetEvaluateList(list);
                }
            }
        });
    }


    /**
     * Posts a comment and its score. score is already a String, so String.valueOf leaves it
     * unchanged, or turns null into "null". Gson reads the reply into a SimpleResult: Type 0 hands
     * the server message to onAddcommentFailure, and Type 1 calls onAddCommentSuccess. A transport
     * failure passes the HTTP return code.
     */
    @Override
    public void addCourseComment(String courseId, String content, String score,
                                 final AddCourseCommentCallback callback) {
        String url = "https://learning.example/api/mobile/AddCourseComment";
        Map<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("score", String.valueOf(score));
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads)
                        .setRequestType(HttpInfo.POST)
                        .build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) {
                callback.onAddcommentError(info.getRetCode());
            }

            @Override
            public void onSuccess(HttpInfo info) throws JSONException {
                String result = info.getRetDetail();
                JSONObject jsonObject = new JSONObject(result);
                // The reply is first parsed as a JSONObject, so text that is not JSON throws
                // before Gson reads it, and it is then re-serialized for Gson.
                Gson gson = new Gson();
                SimpleResult simpleResult = gson.fromJson(jsonObject.toString(), SimpleResult.class);
                if (simpleResult.getType() == 0) {
                    //失败
                    callback.onAddcommentFailure(simpleResult.getMessage());
                } else if (simpleResult.getType() == 1) {
                    callback.onAddCommentSuccess();
                }
            }
        });
    }


    /**
     * Deletes a comment by id and returns the caller's list position on success, so the caller can
     * tell which row was removed. Transport failures and non-1 Types both report the same fixed
     * failure text.
     */
    @Override
    public void deleteCourseComment(String commentId, final int position,
                                    final DeleteCourseCommentCallback callback) {

        String url = "https://learning.example/api/mobile/DelCourseComment";
        Map<String, String> params = new HashMap<>();
        params.put("CommentId", commentId);

        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).build(),
                        new Callback() {
                            @Override
                            public void onFailure(HttpInfo info) {
                                // A network failure is logged and reported as a failed delete.
                                Log.e("deleteCommentIdRequest", info.getRetDetail());
                                callback.onDeletecommentFailure("删除失败");
                            }

                            @Override
                            public void onSuccess(HttpInfo info) throws JSONException {
                                Log.e("deleteCommentIdRequest", info.getRetDetail());
                                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                                // getInt throws JSONException when Type is missing or not numeric,
                                // which ends onSuccess without either callback.
                                int Type = jsonObject.getInt("Type");
                                if (Type == 1) {
                                    callback.onDeleteCommentSuccess(position);
                                } else {
                                    callback.onDeletecommentFailure("删除失败");
                                }
                            }
                        });
    }


    /**
     * Heartbeat that posts the given mac value. onLoginOut fires only when Type is 1 and
     * Data.OnlineFlag equals "false" in any case; every other outcome, transport failures
     * included, calls nothing.
     */
    @Override

// 心跳
    public void CheckLoginStatus(String mac, final CheckLoginStatusCallback callback) {

        String url = "https://learning.example/api/mobile/CheckLoginStatus?";
        Map<String, String> params = new HashMap<>();
        params.put("Mac", mac);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl(url).addParams(params).addHeads(heads).setRequestType(HttpInfo.POST).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        Gson gson = new Gson();
                        SimpleResult simpleResult = gson.fromJson(jsonObject.toString(), SimpleResult.class);
                        if (simpleResult.getType() == 1) {
                            JSONObject object = new JSONObject(simpleResult.getData().toString());
                            // getString throws JSONException when OnlineFlag is absent, which ends
                            // onSuccess without a callback.
                            String online = object.getString("OnlineFlag");
                            if ("false".equalsIgnoreCase(online)) {
                                callback.onLoginOut();
                            }
                        }
                    }
                });

    }

    /**
     * Posts playback progress as JSON to the same endpoint as commonUploadProgress, but reports
     * through UploadTimeNodeCallback. A Type of "1" parses Data into an UpLoadCallInfo for
     * onUploaded. A transport failure or a "401" reply calls onUploadedFailure with an empty
     * course id, a null node and empty data.
     */
    @Override
    public void upNewPlayTime(String json, final UploadTimeNodeCallback callback) {
        String url = "https://learning.example/api/appplay/UploadCourseProcess";
        //新接口播放时间进度上报
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParamJson(json).addHeads(heads).setRequestType(HttpInfo.POST).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        info.getRetDetail();
                        callback.onUploadedFailure("", null, "");
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        if ("1".equals(type)) {
                            JSONObject dataObject = jsonObject.getJSONObject("Data");
                            UpLoadCallInfo callInfo = (UpLoadCallInfo) JsonUitl.stringToObject(dataObject.toString(), UpLoadCallInfo.class);
                            callback.onUploaded(callInfo);
                        } else if ("401".equals(type)) {
                            // token无效
                            callback.onUploadedFailure("", null, "");
                        }
                    }
                });
    }

    /**
     * Sends the same request as getEvaluateList, with the same 0 and 401 failure codes. The
     * difference is that the whole Data object is parsed into one CourseEvaInfo, so the callback
     * gets Data as a whole rather than only its List entries.
     */
    @Override
    public void getEvaluateInfoList(int courseId,
                                    String keyword,
                                    int page,
                                    int rows,
                                    final LoadEvaluateInfoCallback callback) {

        String url = "https://learning.example/api/mobile/getCourseCommentList";
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("Keyword", keyword);
        params.put("Page", String.valueOf(page));
        params.put("Rows", String.valueOf(rows));
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.getDefault(this).doAsync(
                HttpInfo.Builder().setUrl(url).addParams(params)
                        .addHeads(heads)
                        .setRequestType(HttpInfo.POST).build(), new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) {
                        String result = info.getRetDetail();
                        Log.e("getCourseDetailList", result);
                        callback.onGetEvaluateListFailure(0);

                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws JSONException {
                        String result = info.getRetDetail();
                        JSONObject jsonObject = new JSONObject(result);
                        String type = jsonObject.optString("Type");
                        if ("401".equals(type)) {
                            callback.onGetEvaluateListFailure(401);
                        } else {
                            JSONObject object = jsonObject.getJSONObject("Data");
                            // stringToObject returns an Object, so the cast depends on it
                            // honouring the CourseEvaInfo class argument.
                            CourseEvaInfo courseEvaInfo = (CourseEvaInfo) JsonUitl.stringToObject(object.toString(), CourseEvaInfo.class);
                            callback.onGetEvaluateList(courseEvaInfo);
                        }
                    }
                });
    }
}
