/*
 * Hosts the tab fragments in fl_content, creating each one on first use and on every switch hiding
 * the others and showing the chosen one. Only index 0 (HomeFragment) and index 3 (MeFragment) have
 * fragments; any other index gives a toast. Tab taps and EventChangeFragmnet events from the
 * EventBus both go through switchTab, and the subscription lasts from onCreate to onDestroy. A
 * scan result returning with request code 100 is checked for a trailing TrainingId number, and if
 * it has one the app signs into that training class with the coordinates and address the result
 * carries.
 */
package com.example.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.HomeFragment;
import com.example.module.me.MeFragment;
import com.example.trainclass.listener.PxbInterface;
import com.example.trainclass.source.PxbDataSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main screen, opened by LaunchingActivity: hosts the tabs of the fragments the app
 * holds and switches to the tab an EventChangeFragmnet names (0 home, 1 courses, 2 exam, 3 me),
 * and signs into the training class whose code the tabs' scanner reads.
 */
public class MainActivity extends BaseActivity {
    private static final int REQUEST_SCAN_CODE = 100;
    /**
     * One slot per tab index, 0 to 3, filled on first use; a slot that stays null has no fragment.
     */
    private final Fragment[] tabs = new Fragment[4];
    private TextView tabHome;
    private TextView tabMe;
    /**
     * Starts at -1 so that the first switchTab(0) in onCreate is not skipped as a repeat.
     */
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
        // A tap on the tab already shown does nothing.
        if (index == current) {
            return;
        }
        // Here newTab only tests whether the index has a fragment, and that instance is not kept;
        // index 1, for example, gives null and shows the toast.
        if (index < 0 || index >= tabs.length || (tabs[index] == null && newTab(index) == null)) {
            ToastUtils.showShortToast("功能正在建设中...");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first visit the fragment is added in the same transaction that shows it.
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            transaction.add(R.id.fl_content, tabs[index]);
        }
        // Every other created fragment is hidden, not removed, so its state survives switching
        // back.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null && i != index) {
                transaction.hide(tabs[i]);
            }
        }
        // commitAllowingStateLoss lets a switch requested after the state was saved go through
        // instead of throwing.
        transaction.show(tabs[index]).commitAllowingStateLoss();
        current = index;
        // Only the home and me labels exist, so only indexes 0 and 3 can colour a label as
        // selected.
        tabHome.setTextColor(ContextCompat.getColor(this, index == 0 ? R.color.colorPrimary : R.color.text_gray));
        tabMe.setTextColor(ContextCompat.getColor(this, index == 3 ? R.color.colorPrimary : R.color.text_gray));
    }

    /**
     * Events are delivered on the main thread, where fragment transactions must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFragment(EventChangeFragmnet event) {
        switchTab(event.getIndex());
    }

    /**
     * The scans that the home and me tabs open come back here. A code ending in TrainingId=<id>
     * signs into that class, at the position the home sign-in fixed and the scanner hands back
     * (0, 0 and no address for a scan without one).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the scan request that carry data are handled.
        if (requestCode != REQUEST_SCAN_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        String result = data.getStringExtra("result_string");
        // result_type must be 1 and the text must end in TrainingId= followed by digits:
        // "...?TrainingId=42" passes, but "TrainingId=42&x=1" does not.
        if (data.getIntExtra("result_type", 0) != 1 || result == null || !result.matches(".*TrainingId=\\d+")) {
            ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
            return;
        }
        CharSequence address = data.getCharSequenceExtra("address");
        // The id is the text after TrainingId=, so "a?TrainingId=42" gives 42; digits beyond the
        // int range make parseInt throw.
        new PxbDataSource().onSign(Integer.parseInt(result.split("TrainingId=")[1]), "Other", coordinate(data, "longitude"),
                coordinate(data, "latitude"), address == null ? null : address.toString(), new PxbInterface.OnSignCallBack() {
                    @Override
                    public void onSignSuccess() {
                        ToastUtils.showLongToast("签到成功");
                    }

                    @Override
                    public void onSignError(int code, String message) {
                        // A 401 code opens the dialog from AlertDialogUtils, and any other code
                        // toasts the message.
                        if (code == 401) {
                            AlertDialogUtils.show401Dialog(null, MainActivity.this, true);
                        } else {
                            ToastUtils.showShortToast(message);
                        }
                    }
                });
    }

    /**
     * A missing coordinate becomes 0, while a present one must parse as a decimal number or
     * parseDouble throws.
     */
    private static double coordinate(Intent data, String name) {
        CharSequence value = data.getCharSequenceExtra(name);
        return value == null ? 0 : Double.parseDouble(value.toString());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destruction stops the bus from keeping a reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
