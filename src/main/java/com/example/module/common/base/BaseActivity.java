package com.example.module.common.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the new screens.
 */
public class BaseActivity extends AppCompatActivity {
}
