/*
 * Login screen that collects a user ID and password, hands them to LoginPresenter, and receives
 * the outcome through the CallBack.LogincallBack methods. On start it calls
 * userPreferences.getUser and then reads MyApplication.myUser to restore the remember-password
 * switch and prefill the fields. A success with flag 6 opens a confirmation dialog. Choosing to
 * kick out there opens MainActivity and starts updateLoginThread to report the login status; any
 * other success goes straight to MainActivity. Each login attempt shows a progress dialog, and
 * both callbacks dismiss it.
 */
package com.belderex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.UserInfo;
import com.belderex.http.PostUserInfo;
import com.belderex.http.UpdateLoginStatus;
import com.belderex.interf.CallBack;
import com.belderex.presenter.LoginPresenter;
import com.belderex.sharedPreferences.UserPreferences;
import com.belderex.utils.AppUtils;
import com.belderex.utils.ToastUtil;

/**
 * 登录界面
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity implements CallBack.LogincallBack {
	private EditText userName = null;
	private EditText pwd = null;
	private Button loginButton = null;
	private Button registerButton = null;
	private LoginPresenter loginPresenter = null;
	private ImageView rememberpw_iv;
	/**
	 * Mirrors the remember-password switch; it is persisted as "1" or "0" through setIsPWSave and
	 * read back in getIsPWSave.
	 */
	private boolean pwdSave = false;
	private ProgressDialog progressDialog;
	private String userid;
	private String password;
	private AlertDialog.Builder builder_mobile;
	private AlertDialog dialog = null;
	private UserPreferences userPreferences;
	private ImageView icon_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginPresenter = new LoginPresenter(this, this);
		userPreferences = new UserPreferences();
		initview();
		initdata();
	}

	private void initview() {
		TextView titie=findViewById(R.id.titie);
		titie.setText("登录");
		loginButton = findViewById(R.id.login_bt);
		registerButton = findViewById(R.id.register_bt);
		rememberpw_iv = findViewById(R.id.rememberpw_iv);
		userName = findViewById(R.id.username);
		pwd = findViewById(R.id.pwd);
	}

	private void initdata() {
		// initview must run first, because getIsPWSave changes the image of rememberpw_iv.
		initOldMessage();//获取存储在SharedPreferences中的数据
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userid = userName.getText().toString();
				password = pwd.getText().toString();
				// The presenter call is made before the progress dialog is shown; the dialog is
				// cancelable, so the user can dismiss it while the request is still pending.
				if (!userid.equals("") && !password.equals("")) {
					loginPresenter.login(userid, password);
					progressDialog = ProgressDialog.show(
							LoginActivity.this, "", "正在登录,请稍后...", true,
							true);
				} else {
					Toast.makeText(LoginActivity.this, "用户名或者密码不能为空！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		rememberpw_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the switch and persists the new state immediately, whether or not
				// a later login succeeds.
				if (pwdSave) {
					rememberpw_iv
							.setImageResource(R.drawable.icon_pwd_switchclose);
					pwdSave = false;
					userPreferences.setIsPWSave(LoginActivity.this, "0");
				} else {
					rememberpw_iv
							.setImageResource(R.drawable.icon_pwd_switchopen);
					pwdSave = true;
					userPreferences.setIsPWSave(LoginActivity.this, "1");
				}
			}
		});

		registerButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initOldMessage() {
		userPreferences.getUser(this);
		getIsPWSave();// 密码是否保存
		// The fields are prefilled only when a stored user exists and remember-password is on.
		if (MyApplication.myUser != null && pwdSave) {
			userName.setText(MyApplication.myUser.getUserID());
			pwd.setText(MyApplication.myUser.getPassword());
		}
	}

	public void getIsPWSave() {
		// This can only turn pwdSave on; if the stored flag is not "1", pwdSave keeps its default
		// of false and the icon keeps its layout image.
		if (MyApplication.myUser != null && MyApplication.myUser.getIsPWSave().equals("1")) {
			pwdSave = true;
			rememberpw_iv.setImageResource(R.drawable.icon_pwd_switchopen);
		}
	}

	@Override
	public void onSucLogin(UserInfo userInfo, int flag) {
		// progressDialog stays null until the login button has started a request, hence the check
		// in both callbacks.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if (flag == 6) {// 在线踢出
			dialog(userid, userInfo);
		} else {
			Intent intent = new Intent(LoginActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
	}


	@Override
	public void onErrorLogin(String errorMess) {// 登录失败的回调方法
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		Toast.makeText(this, errorMess, Toast.LENGTH_LONG).show();
	}

	/**
	 * Classifies the SIM subscriber ID by its prefix and stores a carrier label on
	 * MyApplication.myUser. An unmatched prefix gets the same label as the first branch, and a
	 * null ID leaves the label unchanged.
	 */
	public void getSimInfo() { // 运营商
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = telephonyManager.getSubscriberId();
		if (subscriberId != null) {
			if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")) {
				MyApplication.myUser.setSimInfo("中国移动");
			} else if (subscriberId.startsWith("46001")) {
				MyApplication.myUser.setSimInfo("中国联通");
			} else if (subscriberId.startsWith("46003")) {
				MyApplication.myUser.setSimInfo("中国电信");
			} else {
				MyApplication.myUser.setSimInfo("中国移动");
			}
		}
	}

	/**
	 * When remember-password is off, the stored password is cleared through notSavePwd before the
	 * screen closes.
	 */
	public void cancelLogin() {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if (!pwdSave) {
			userPreferences.notSavePwd(LoginActivity.this);
		}
			finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false, Menu is consumed by returning true, and
		// every other key goes to the default handling.
		boolean returnFlag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			returnFlag = true;
		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}


	
/**
 * 踢出确认对话框
 * 
 */
protected void dialog(final String userId, final UserInfo info) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("账号在别处登录，是否踢出?");
	builder.setPositiveButton("踢出", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// MainActivity is opened and this screen finished before updateLoginThread starts, so
			// the status update runs after the screen is gone and a failure shows only as a toast.
			Intent intent = new Intent(LoginActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			new updateLoginThread(userId, info).start();
			dialog.dismiss();
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	});
	builder.create().show();
}

class PostInfoThread extends Thread {

	/**
	 * A Handler created with no arguments binds to the looper of the thread that constructs this
	 * object, so constructing it on the UI thread is what makes cancelLogin run there.
	 */
	Handler handler = new Handler();

	public PostInfoThread() {
		super();
	}

	@Override
	public void run() {
		new PostUserInfo().connect();
		handler.post(new Runnable() {
			@Override
			public void run() {
				cancelLogin();
			}
		});
	}
}

class updateLoginThread extends Thread {
	private Handler handler = new Handler();
	String userId;
	UserInfo info;

	public updateLoginThread(String userId, UserInfo info) {
		this.userId = userId;
		this.info = info;
	}

	@Override
	public void run() {
		// Sends the user ID with status "1" and the device IMEI; any reply other than "1" is
		// reported as a kick-out failure, posted to the UI thread through the handler.
		String reply = new UpdateLoginStatus(userId, "1", AppUtils.getImei()).connect();
		if (!reply.equals("1")) {// 踢出失败
			handler.post(new Runnable() {
				@Override
				public void run() {
					ToastUtil.showToast("踢出失败");
				}
			});
		}
		super.run();
	}
}

	
	
}
