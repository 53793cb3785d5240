/*
 * Opened by route path, it asks UserInfoPresenter for the user's info. When the answer has Type 1,
 * each figure is written into its own line through a format string. Nothing is filled from the
 * saved User first, so the lines stay as laid out until that answer arrives; a failed or non-1
 * answer leaves them so.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.me.R;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.UserInfoInterface;
import com.example.module.me.presenter.UserInfoPresenter;

/**
 * The user's credits (GetUserInfo): needed, earned, required and elective credits, the rank and
 * whether the user has passed.
 */
@Route(path = "/me/MyCreditsActivity")
public class MyCreditsActivity extends BaseActivity implements UserInfoInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_credits);
        initTitleBar(getText(R.string.me_credits));
        new UserInfoPresenter(this, this).getUserInfoRequest();
    }

    /**
     * Views are looked up on each answer rather than held in fields. Every figure but the pass
     * flag is a string put into its format, and the flag picks one of two string resources.
     */
    @Override
    public void responseUserInfo(UserInfoBean bean) {
        ((TextView) findViewById(R.id.credits_need)).setText(getString(R.string.me_need_credit, bean.getNeedCredit()));
        ((TextView) findViewById(R.id.credits_total)).setText(getString(R.string.me_total_credit, bean.getTotalCredit()));
        ((TextView) findViewById(R.id.credits_required)).setText(getString(R.string.me_required_credit, bean.getRequiredCredit()));
        ((TextView) findViewById(R.id.credits_elective)).setText(getString(R.string.me_elective_credit, bean.getElectiveCredit()));
        ((TextView) findViewById(R.id.credits_rank)).setText(getString(R.string.me_score_rank, bean.getScoreRank()));
        ((TextView) findViewById(R.id.credits_pass)).setText(bean.isPassFlag() ? R.string.me_passed : R.string.me_not_passed);
    }

    /**
     * Empty: this screen has no log-out.
     */
    @Override
    public void responseLoginOut() {
    }
}
