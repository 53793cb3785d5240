/*
 * Lets a logged-in user edit their name, email, mobile number and ID-card number on the shared
 * register layout. On creation it fills the user-ID field from MyApplication.myUser and locks it.
 * initData then fetches the stored profile through the ValidateUser call and copies its non-null
 * fields into the inputs. Submitting copies the four inputs into the m* fields and validates them.
 * It then starts DateThread, which sends the values through Register off the UI thread and reports
 * the outcome back on the UI thread with a dialog or a toast.
 */
package com.belderex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.RegisterResultBean;
import com.belderex.bean.UserInfo;
import com.belderex.http.Register;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.utils.AppUtils;
import com.belderex.utils.CommonUtil;
import com.belderex.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoModifActivity extends BaseActivity{

	private EditText Email;
	private EditText useName;
	private EditText phoneNum;
	private EditText IDcard;
	private ImageView icon_back;
	private String sex;
	private UserInfo userInfo;
	private EditText useID;
	private LinearLayout userID_ll;
	private LinearLayout userPW_ll;
	private Button submit_bt;
	/**
	 * Snapshot of the inputs taken at submit time; DateThread reads these fields rather than the
	 * EditTexts, so they must be assigned before the thread starts.
	 */
	private String mEmail;
	private String mName;
	private String mPhoneNum;
	private String mIDcard;
	private TextView title;
	private String toastString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		TextView titie=findViewById(R.id.titie);
		titie.setText("修改信息");
		icon_back = findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InfoModifActivity.this.finish();
			}
		});
		useID = findViewById(R.id.useID);
		// The user-ID field is filled and locked only when a session exists; otherwise it stays
		// empty and editable, and submitting shows the login prompt instead of sending anything.
		if(MyApplication.myUser !=null ){ 
			useID.setText(MyApplication.myUser.getUserID());
			useID.setEnabled(false);
			useID.setFocusable(false);
		}
		Email = findViewById(R.id.Email);
		useName = findViewById(R.id.useName);
		phoneNum = findViewById(R.id.phoneNum);
		IDcard = findViewById(R.id.IDcard);
		submit_bt = findViewById(R.id.submit_bt);
		initData();
		submit_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mEmail = Email.getText().toString();
				mName = useName.getText().toString();
				mPhoneNum = phoneNum.getText().toString();
				mIDcard = IDcard.getText().toString();
				// Checks run in the order empty, phone, ID, login, so only the first failing rule
				// is reported; for example a blank email together with a bad phone number shows
				// only the empty-input toast.
				if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mName)
						|| TextUtils.isEmpty(mPhoneNum)|| TextUtils.isEmpty(mIDcard)) {
					ToastUtil.showToast("输入信息不能为空");

				}else if(!checkPhoneNumber(mPhoneNum)){
					ToastUtil.showToast("请输入正确的手机号");
				}else if(!isLegalId(mIDcard)){
					ToastUtil.showToast("请输入正确的身份证号");
				}else if(MyApplication.myUser !=null){ 
					new DateThread().start();
				}
				
				else {
					ToastUtil.showToast("请先登录");
				}
		}
		});
	}

	private  void initData() {
		if(MyApplication.myUser !=null){ 
			String userId = MyApplication.myUser.getUserID();
			String password = MyApplication.myUser.getPassword();
			ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
			// Re-validates with the stored ID, password and device IMEI to get the current
			// profile; Retrofit gives a null body on a non-success HTTP status, and then the
			// fields are left as they are.
			Call<UserInfo> userInfoCall = responseInfoApi.GetLogin("ValidateUser", userId, password,AppUtils.getImei());
			userInfoCall.enqueue(new Callback<UserInfo>() {
				@Override
				public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
					UserInfo loadedInfo = response.body();
					if (loadedInfo != null) {
						InfoModifActivity.this.userInfo = loadedInfo;
						// A field is overwritten only when the server value is non-null, so a
						// missing value keeps whatever the user may already have typed.
						if (InfoModifActivity.this.userInfo.getUsername() != null) {
							useName.setText(InfoModifActivity.this.userInfo.getUsername());
						};
						if (InfoModifActivity.this.userInfo.getUserEmail() != null) {
							Email.setText(InfoModifActivity.this.userInfo.getUserEmail());
						};
						if (InfoModifActivity.this.userInfo.getUserMobile() != null) {
							phoneNum.setText(InfoModifActivity.this.userInfo.getUserMobile());
						};
						if (InfoModifActivity.this.userInfo.getUserIdCard() != null) {
							IDcard.setText(InfoModifActivity.this.userInfo.getUserIdCard());
						};
					}

				}

				@Override
				public void onFailure(Call<UserInfo> call, Throwable t) {
					// A failed request is only logged; apart from the user ID the form stays
					// empty, and the user can still fill it in and submit.
					Log.e("onFailure", t.toString());
				}
			});
		}
	}

	/**
	 * Confirming also finishes the activity, which is why only the success path uses this dialog.
	 */
	protected void dialog(String mes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示!");
		builder.setMessage(mes);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				InfoModifActivity.this.finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Requires exactly 11 digits with a leading 1; for example 13800000000 matches, while the
	 * 10-digit 1380000000 does not.
	 */
	public static boolean checkPhoneNumber(String phoneNumber) {
		Pattern pattern = Pattern.compile("^1[0-9]{10}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();

	}

	/**
	 * Uppercasing first lets a lowercase x check character pass. Only the shape is checked: 15
	 * digits, or 17 digits followed by a digit or X; for example 17 digits plus x passes, while 16
	 * digits fails.
	 */
	public static boolean isLegalId(String id) {
		id = id.toUpperCase();
		if (id.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
			return true;
		}
		return false;
	}

	// 提交修改后的用户信息
	class DateThread extends Thread {
		@Override
		public void run() {
			// connect runs on this background thread, and result is captured for the UI runnable;
			// a null result is reported as a network problem.
			RegisterResultBean result = new Register(//
					MyApplication.myUser.getUserID(),//
					mName, //
					mPhoneNum,//
					mIDcard, //
					mEmail).connect();
			CommonUtil.runOnUIThread(new Runnable() {

				@Override
				public void run() {
					// Only a Result of "1" counts as success; a non-null result whose Result is
					// null shows nothing at all.
					if (result != null) {
						if (result.Result != null) {
							if(result.Result.equals("1")){
								dialog("修改信息成功");
							}else{
								ToastUtil.showToast("修改信息失败");
							}
						}
					}else{
						ToastUtil.showToast("修改信息失败,请检查网络连接");
					}

				}
			});

		}
	}
	
}
