package com.belderex.http.retrofit;

import com.belderex.bean.UserInfo;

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
}
