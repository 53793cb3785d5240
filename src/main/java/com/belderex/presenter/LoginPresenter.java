/*
 * Signs a user in and turns the server reply into a success or error call on the login listener.
 * login keeps the credentials and sends a Retrofit request with the device id. Every reply, empty
 * body or network failure ends in onLogin, which maps the server's result code to an outcome and
 * saves the credentials through UserPreferences only on success.
 */
package com.belderex.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belderex.bean.UserInfo;
import com.belderex.http.ValidateUser;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.interf.CallBack;
import com.belderex.sharedPreferences.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {

    private CallBack.LogincallBack callBack;
    private Context context;
    private UserPreferences userPreferences;

    /**
     * Kept from the latest login call so that onLogin can save them when the server accepts them.
     */
    private String userid,password;

    public LoginPresenter(CallBack.LogincallBack callBack,Context context) {
        this.callBack = callBack;
        this.context = context;
        userPreferences = new UserPreferences();
    }

    /**
     * Reads the device id from TelephonyManager, which on Android needs phone-state permission;
     * the id goes with every login request, and result 7 reports the account as bound to another
     * phone.
     */
    public String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.getSubscriberId();
        return tm.getDeviceId();
    }



    public void login(String userid, String password) {
        this.userid = userid;
        this.password = password;
        ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
        Call<UserInfo> userInfoCall = responseInfoApi.GetLogin ("ValidateUser", userid, password, getImei(context));
        userInfoCall.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                Log.e("xxxxxxxxxxxxxxx",response.toString()+"    "+String.valueOf(response.body()));
                onLogin(response.body());
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                Log.e("onFailure",t.toString());
                // A failed request is reported the same way as an empty body, as a network request
                // error.
                onLogin(null);
            }
        });
    }

    /**
     * A null info means no usable reply. Codes 1 and 6 both persist the account and pass the code
     * on as the success flag. Codes 2 to 5 and 7 each give their own message, and any other code
     * gives a generic connection-failure message.
     */
    public void onLogin(UserInfo userInfo){
        if(userInfo==null) callBack.onErrorLogin("网络请求错误");
        else
            switch (userInfo.getResult()) {
            case 1:
                userPreferences.setUserPreferences(context,userInfo,userid,password);
                callBack.onSucLogin(userInfo, 1);
                break;
            case 2:
                callBack.onErrorLogin("密码错误");
                break;
            case 3:
                callBack.onErrorLogin("账号停用");
                break;
            case 4:
                callBack.onErrorLogin("账号不存在");
                break;
            case 5:
                callBack.onErrorLogin("服务未开通");
                break;
            case 6:
                userPreferences.setUserPreferences(context,userInfo,userid,password);
                callBack.onSucLogin(userInfo, 6);
                break;
            case 7:
                callBack.onErrorLogin("该账号已经绑定其他手机，不允许在这台设备登入，如需清除绑定，请联系管理员");
                break;
            default:
                callBack.onErrorLogin("网络连接失败");
                    break;
                }
    }



    /**
     * Runs the same check through ValidateUser on a background thread, with user id, password and
     * device id as params, then feeds the result to onLogin on the main thread.
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        UserInfo info;

        @Override
        protected String doInBackground(String... params) {
            info = new ValidateUser(params[0], params[1],params[2]).connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            onLogin(info);
        }

    }
}
