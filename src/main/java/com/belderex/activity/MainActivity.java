package com.belderex.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.fragment.HomeFragment;
import com.belderex.fragment.NewsFragment;

/**
 * The old main screen, opened by a successful login: two tabs, the home page (HomeFragment) and the
 * notices (NewsFragment).
 */
public class MainActivity extends BaseActivity {
	private Fragment[] fragments;
	private TextView[] tabs;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_old);
		fragments = new Fragment[] { new HomeFragment(), new NewsFragment() };
		tabs = new TextView[] { findViewById(R.id.tab_home), findViewById(R.id.tab_news) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					show(index);
				}
			});
		}
		show(0);
	}

	/** Shows the tab's fragment, adding it the first time, and hides the other. */
	private void show(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fl_content, fragments[index]);
		}
		transaction.commit();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		current = index;
	}
}
