package com.example.module.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.module.common.R;

/**
 * Base of the new screens.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows the title in the title bar (layout_title_bar), whose back word closes the screen. */
    protected void initTitleBar(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
