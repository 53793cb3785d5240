package com.example.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.HomeFragment;
import com.example.module.me.MeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main screen, opened by LaunchingActivity: hosts the tabs of the fragments the app
 * holds and switches to the tab an EventChangeFragmnet names (0 home, 1 courses, 2 exam, 3 me).
 */
public class MainActivity extends BaseActivity {
    private final Fragment[] tabs = new Fragment[4];
    private TextView tabHome;
    private TextView tabMe;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHome = findViewById(R.id.tab_home);
        tabMe = findViewById(R.id.tab_me);
        tabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(0);
            }
        });
        tabMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(3);
            }
        });
        EventBus.getDefault().register(this);
        switchTab(0);
    }

    /** The fragment of a tab index, or null where the app holds none. */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 3:
                return new MeFragment();
            default:
                return null;
        }
    }

    private void switchTab(int index) {
        if (index == current) {
            return;
        }
        if (index < 0 || index >= tabs.length || (tabs[index] == null && newTab(index) == null)) {
            ToastUtils.showShortToast("功能正在建设中...");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.fl_content, tabs[index]);
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null && i != index) {
                transaction.hide(tabs[i]);
            }
        }
        transaction.show(tabs[index]).commitAllowingStateLoss();
        current = index;
        tabHome.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.colorPrimary : R.color.text_gray));
        tabMe.setTextColor(ContextCompat.getColor(this, index == 3 ? R.color.colorPrimary : R.color.text_gray));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFragment(EventChangeFragmnet event) {
        switchTab(event.getIndex());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
