/*
 * Keeps the chosen filter in typeId and joinStatus and sends it to PxFragment as a Pxevent in
 * three places: after creation, on pull to refresh, and when the filter is confirmed. The fragment
 * is added only on a fresh start, and after a recreation the restored one is used. The filter
 * fields are not saved, so they go back to all. Only the refresh event carries the
 * SwipeRefreshLayout itself; the other two pass null.
 */
package com.example.trainclass.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.trainclass.R;
import com.example.trainclass.event.Pxevent;
import com.example.trainclass.event.Screenevent;
import com.example.trainclass.fragment.PxFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The training classes: hosts PxFragment and tells it, by a Pxevent, which classes to load: at
 * start, on a pull to refresh and when the filter (筛选: type and join status) is confirmed.
 * While the filter panel is open a Screenevent keeps the rows from opening.
 */
@Route(path = "/trainclass/PxActivity")
public class PxActivity extends BaseActivity {
    private int typeId = 0;//0全部 1线上 2线下
    /**
     * Null means every status; the three other values are the strings the confirm button maps from
     * the status radio buttons.
     */
    private String joinStatus;//null全部 Join UnJoin UnAudit
    private SwipeRefreshLayout pxSrl;
    private LinearLayout pxScreenLl;
    private RadioGroup pxTypeRg;
    private RadioGroup pxStatusRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_px);
        pxSrl = findViewById(R.id.pxSrl);
        pxScreenLl = findViewById(R.id.pxScreenLl);
        pxTypeRg = findViewById(R.id.pxTypeRg);
        pxStatusRg = findViewById(R.id.pxStatusRg);
        // Adding only when there is no saved state avoids a second PxFragment, because the
        // fragment manager restores the earlier one itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pxContent, new PxFragment()).commit();
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The refresh gesture starts only when the view pxRv is at its top; if that view is not
        // found, the pull is always allowed.
        pxSrl.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Looked up through the window on each check, so it is found once the fragment's
                // view is attached and is null before that.
                View list = findViewById(R.id.pxRv);
                return list != null && list.canScrollVertically(-1);
            }
        });
        pxSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the filter last confirmed, not the radio buttons' current state, so choices
                // that were not confirmed do not change a refresh.
                EventBus.getDefault().post(new Pxevent(typeId, joinStatus, pxSrl));
            }
        });
        findViewById(R.id.pxScreenTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel: a visible panel is hidden, and an invisible or gone one is
                // shown.
                showScreen(pxScreenLl.getVisibility() != View.VISIBLE);
            }
        });
        findViewById(R.id.pxScreenOkBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = pxTypeRg.getCheckedRadioButtonId();
                // Example: with the offline button checked, type equals pxTypeOfflineRb and typeId
                // becomes 2. With no button checked, getCheckedRadioButtonId returns -1 and typeId
                // falls back to 0, all.
                typeId = type == R.id.pxTypeOnlineRb ? 1 : type == R.id.pxTypeOfflineRb ? 2 : 0;
                int status = pxStatusRg.getCheckedRadioButtonId();
                joinStatus = status == R.id.pxStatusJoinRb ? "Join" : status == R.id.pxStatusUnJoinRb ? "UnJoin"
                        : status == R.id.pxStatusUnAuditRb ? "UnAudit" : null;
                // The panel is closed first, so the Screenevent with false is posted before the
                // new Pxevent.
                showScreen(false);
                EventBus.getDefault().post(new Pxevent(typeId, joinStatus, null));
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // PxFragment is registered by now (onStart has run): it loads page 1.
        EventBus.getDefault().post(new Pxevent(typeId, joinStatus, null));
    }

    private void showScreen(boolean show) {
        pxScreenLl.setVisibility(show ? View.VISIBLE : View.GONE);
        // Every show or hide posts a Screenevent tagged "PxActivity" with the new state.
        EventBus.getDefault().post(new Screenevent("PxActivity", show));
    }
}
