/*
 * Changes the password with one request: on submit it reads both fields and posts them through
 * MeRequest. Only for an answer of Type 1 does it show a saved toast and close. Other answers and
 * network failures are shown by MeRequest and leave the screen open.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.presenter.MeRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings: the user's password (SetUserPassword, the old one and the new one).
 */
public class SetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initTitleBar(getText(R.string.me_set));
        // Fields are read at click time, so each tap sends what is typed then, and repeated taps
        // send repeated requests.
        findViewById(R.id.set_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Not trimmed, unlike the name and e-mail fields, so spaces typed into a password
                // are sent as they are.
                params.put("OldPassword", ((EditText) findViewById(R.id.set_old_pwd)).getText().toString());
                params.put("NewPassword", ((EditText) findViewById(R.id.set_new_pwd)).getText().toString());
                MeRequest.post(SetActivity.this, Constants.SET_USER_PASSWORD, params, new MeRequest.Answer() {
                    @Override
                    public void onData(JSONObject answer) {
                        ToastUtils.showShortToast(getString(R.string.me_saved));
                        finish();
                    }
                });
            }
        });
    }
}
