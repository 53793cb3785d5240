package com.example.module.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the new tabs: once the fragment's view exists, {@link #initViews()} finds and sets up
 * its views, then {@link #loadDatas()} asks for its data.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadDatas();
    }

    public abstract void initViews();

    public abstract void loadDatas();

    public FragmentActivity getHoldingActivity() {
        return getActivity();
    }
}
