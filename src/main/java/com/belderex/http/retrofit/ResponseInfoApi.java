package com.belderex.http.retrofit;

import com.belderex.bean.SignStateInfo;
import com.belderex.bean.SyncUserStudyData;
import com.belderex.bean.TrainClassInfo;
import com.belderex.bean.UserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The old API's calls (ipad/default.aspx, the method named by the first argument).
 */
public interface ResponseInfoApi {

    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<UserInfo> GetLogin(@Field("method") String method, @Field("UserID") String userId,
                            @Field("UserPwd") String password, @Field("IMEI") String imei);

    /** The user's study data of a course; the fields are encrypted (Operator). */
    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<SyncUserStudyData> GetYKCourseInfo(@Field("method") String method, @Field("UserID") String userId,
                                            @Field("CourseNumber") String courseNumber);

    /** Stores study data (Data: the JSON of a SyncUserStudyData); the fields are encrypted. */
    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<String> SyncUserStudyData(@Field("method") String method, @Field("UserID") String userId,
                                   @Field("CourseNumber") String courseNumber, @Field("Data") String data);

    /** Stores the position (HHmmss) reached in a single-video course; the fields are encrypted. */
    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<String> UploadTimeNode(@Field("method") String method, @Field("UserID") String userId,
                                @Field("CourseNumber") String courseNumber, @Field("TimeNode") String timeNode);

    /** Signs the user in or out of the class whose code was scanned. */
    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<SignStateInfo> getClassSignState(@Field("method") String method, @Field("QRCode") String code,
                                          @Field("Longitude") String longitude, @Field("Latitude") String latitude,
                                          @Field("UserID") String userId);

    /** The training classes, with the user's sign-up state. */
    @FormUrlEncoded
    @POST("ipad/default.aspx")
    Call<List<TrainClassInfo>> getTrainningClass(@Field("method") String method, @Field("UserID") String userId);
}
