/*
 * Collects a user ID, name, phone, ID card number and email, checks them, and sends them through
 * Register on a worker thread. The checks run in order: any empty field first, then the phone
 * format, then the ID card, each with its own toast. The answer is handled back on the UI thread.
 * No answer means a network failure, Result "1" closes the screen, and anything else is a plain
 * failure.
 */
package com.belderex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belderex.R;
import com.belderex.bean.RegisterResultBean;
import com.belderex.http.Register;
import com.belderex.utils.ToastUtil;

/**
 * Creates an account through the Register call (the form of InfoModifActivity, with the user ID
 * to be chosen); the new account then signs in with the password that Register sets.
 */
public class RegisterActivity extends BaseActivity {
	private EditText useID;
	private EditText useName;
	private EditText phoneNum;
	private EditText IDcard;
	private EditText Email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initTitle("注册");
		useID = findViewById(R.id.useID);
		useName = findViewById(R.id.useName);
		phoneNum = findViewById(R.id.phoneNum);
		IDcard = findViewById(R.id.IDcard);
		Email = findViewById(R.id.Email);
		findViewById(R.id.submit_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Only the ID is trimmed; the other fields are sent as typed, so a field holding only
		// spaces passes the empty check.
		final String id = useID.getText().toString().trim();
		final String name = useName.getText().toString();
		final String phone = phoneNum.getText().toString();
		final String idCard = IDcard.getText().toString();
		final String email = Email.getText().toString();
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
				|| TextUtils.isEmpty(idCard) || TextUtils.isEmpty(email)) {
			ToastUtil.showToast("输入信息不能为空");
		} else if (!InfoModifActivity.checkPhoneNumber(phone)) {
			ToastUtil.showToast("请输入正确的手机号");
		} else if (!InfoModifActivity.isLegalId(idCard)) {
			ToastUtil.showToast("请输入正确的身份证号");
		} else {
			// The Register call runs off the UI thread, so the toasts and finish must go back
			// through runOnUiThread.
			new Thread() {
				@Override
				public void run() {
					final RegisterResultBean result = new Register(id, name, phone, idCard, email).connect();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (result == null) {
								ToastUtil.showToast("注册失败,请检查网络连接");
							} else if ("1".equals(result.Result)) {
								ToastUtil.showToast("注册成功");
								finish();
							} else {
								ToastUtil.showToast("注册失败");
							}
						}
					});
				}
			}.start();
		}
	}
}
