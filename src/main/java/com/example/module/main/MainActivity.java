package com.example.module.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The app's main screen, opened by LaunchingActivity.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
