/*
 * Lets the signed-in user change their password. The user ID comes from the in-memory user and
 * cannot be edited. The old password is checked against that user, and the new one is checked for
 * format and confirmation before a request goes out on a background task. The click handler stores
 * the accepted password in newPW before starting the task, because onPostExecute reads it from
 * there. The task turns the response into 1 (success text found), 0 (any other HTTP 200 body) or
 * null (non-200 or I/O error), and the screen reacts to each.
 */
package com.belderex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.http.GobalConstants;
import com.belderex.sharedPreferences.UserPreferences;
import com.belderex.utils.AppUtils;
import com.belderex.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SetPwdAcitivity extends BaseActivity {

	private Handler handler;
	private EditText etUID,etOldPw,etPW,confirmPw;
	private Button setPasswordButton;
	/**
	 * Carries the new password from the click to onPostExecute, since the task itself only
	 * receives the URL.
	 */
	private String newPW;
	private ImageView icon_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pwd_acitivity);
		initview();
	}

	private void initview(){

		// 标题
		TextView titleText = this.findViewById(R.id.titie);
		titleText.setText("设置密码");
		icon_back = this.findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		confirmPw = findViewById(R.id.ykconfirmpasswordPW);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handler = new Handler();
		// If MyApplication.myUser is null the field stays empty, and the first validation check
		// then shows the "enter user name" toast.
		etUID = findViewById(R.id.yksettingpasswordUserID);
		if (MyApplication.myUser != null)
			etUID.setText(MyApplication.myUser.getUserID());
		etUID.setEnabled(false);
		etUID.setFocusable(false);
		etPW = findViewById(R.id.yksettingpasswordPW);
		etOldPw = findViewById(R.id.yksettingpasswordPW_old);
		setPasswordButton = findViewById(R.id.yksettingpasswordBT);
		setPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userId = etUID.getText().toString();
				String oldPw = etOldPw.getText().toString();
				String newPw = etPW.getText().toString();
				String confirmPasswordPW = confirmPw.getText().toString();
				// Checks run in order and stop at the first failure, so each click shows at most
				// one toast; e.g. a correct old password with new "abc" fails the format check
				// before the confirmation is ever compared.
				if (TextUtils.isEmpty(userId)) {
					ToastUtil.showToast("请输入用户名");
				} else if (TextUtils.isEmpty(oldPw)) {
					ToastUtil.showToast("请输入旧密码");
				} else if (!oldPw.equals(MyApplication.myUser.getPassword())) {
					ToastUtil.showToast("旧密码不正确");
				} else if (TextUtils.isEmpty(newPw)) {
					ToastUtil.showToast("请输入新密码");
				} else if(!AppUtils.checkPwdCheck(newPw)){
					ToastUtil.showToast("密码格式错误,请输入8到16位数字+字母组成的密码");
				}
				else if (!newPw.equals(confirmPasswordPW)) {
					ToastUtil.showToast("两次输入的密码不一致");
				} else {
					// 参数需编码,避免特殊字符破坏查询串
					String pathUrl =GobalConstants.URL.DEFAULTPREFIX+"?method=SetUserPassword&UserID="+Uri.encode(userId)+"&oldpwd="+Uri.encode(oldPw)+"&newpwd="+Uri.encode(newPw);
					newPW = newPw;
					// Every click that passes validation starts a fresh task; nothing blocks a
					// second request while one is running.
					new MyAsyncTask().execute(pathUrl);
				}
			}
		});
	}
	class MyAsyncTask extends AsyncTask<String, Void, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			URL url;
			try {
				url = new URL(params[0]);
				HttpURLConnection connection =(HttpURLConnection) url.openConnection();
				// The 10000 ms limit covers only establishing the connection.
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("POST");// 设置请求方式
				connection.connect();
				// Only a 200 response body is read; any other code falls through to disconnect and
				// returns null, which onPostExecute reports as a network failure.
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
					InputStream is =connection.getInputStream();  // 获取输入流
					BufferedReader reader = new BufferedReader(new InputStreamReader(is),1024*16); //得到缓冲流
					StringBuilder sBuilder = new StringBuilder();   // 用来组织信息
					String line =null;
					try {
						while ((line = reader.readLine())!=null) {
							sBuilder.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						connection.disconnect();
					}
					// Lines are joined without separators, and success is decided by a plain
					// substring search on that text.
					if(sBuilder.toString().contains("修改成功")){
						return 1;
					}else{
						return 0;
					}
				}
				connection.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached for non-200 responses and for any URL or I/O exception.
			return null;
		}
		@Override
		protected void onPostExecute(Integer result) {
			if (result != null) {
				// Updates both the in-memory user and the saved preferences so they hold the same
				// password, then opens MainActivity and closes this screen.
				if(result == 1){
					MyApplication.myUser.setPassword(newPW);
					new UserPreferences().savePwd(SetPwdAcitivity.this, newPW);
					Toast.makeText(SetPwdAcitivity.this, "密码修改成功",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SetPwdAcitivity.this,MainActivity.class);
					startActivity(intent);
					SetPwdAcitivity.this.finish();
				}
				if(result == 0){
					Toast.makeText(SetPwdAcitivity.this, "修改失败",Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SetPwdAcitivity.this, "修改失败,请检查网络连接",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
