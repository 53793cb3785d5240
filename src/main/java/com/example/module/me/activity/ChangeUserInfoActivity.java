/*
 * Loads the profile into two fields through UserInfoPresenter, which calls back responseUserInfo.
 * On submit, both trimmed fields are posted through MeRequest. Only an answer of Type 1 reaches
 * the callback that stores the name locally and closes the screen. The saved User keeps only the
 * name here, and the e-mail is read back from the server each time the screen is created.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.UserInfoInterface;
import com.example.module.me.presenter.MeRequest;
import com.example.module.me.presenter.UserInfoPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the user's name and e-mail: shows them (GetUserInfo) and saves them (UpdateUserInfo).
 */
public class ChangeUserInfoActivity extends BaseActivity implements UserInfoInterface {
    /**
     * Filled by responseUserInfo once GetUserInfo answers, so text typed before that answer
     * arrives is overwritten by it.
     */
    private EditText name;
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        initTitleBar(getText(R.string.me_edit_info));
        name = findViewById(R.id.info_name);
        email = findViewById(R.id.info_email);
        findViewById(R.id.info_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Final so the answer callback stores the same trimmed name that was sent, even if
                // the field changes while the request runs.
                final String username = name.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("Username", username);
                params.put("UserEmail", email.getText().toString().trim());
                MeRequest.post(ChangeUserInfoActivity.this, Constants.UpdateUserInfo, params, new MeRequest.Answer() {
                    @Override
                    public void onData(JSONObject answer) {
                        // Only the name is written to the shared User and saved; the e-mail is not
                        // kept in User.
                        User.getInstance().setUsername(username);
                        User.getInstance().save();
                        ToastUtils.showShortToast(getString(R.string.me_saved));
                        finish();
                    }
                });
            }
        });
        // Passes this as both view and context; the presenter calls responseUserInfo with the bean
        // and also posts it on the EventBus.
        new UserInfoPresenter(this, this).getUserInfoRequest();
    }

    @Override
    public void responseUserInfo(UserInfoBean bean) {
        name.setText(bean.getUsername());
        email.setText(bean.getUserEmail());
    }

    /**
     * Left empty: this screen never asks the presenter to log out.
     */
    @Override
    public void responseLoginOut() {
    }
}
