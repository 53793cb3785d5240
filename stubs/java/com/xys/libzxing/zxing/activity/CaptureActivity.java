/*
 * Stand-in for the libzxing camera QR scanner (com.xys.libzxing.zxing.activity.CaptureActivity), a
 * device that can't be had here. It also serves the route /scan/ScsnnerQrActivity. It "scans" the
 * text of the setting scan.text (a JVM system property) and returns it at once with RESULT_OK, in
 * the extras its callers read: "result_type" 1 and "result_string" (the app's scanner screen),
 * and "result" (libzxing), beside the extras it was opened with (the home sign-in's position).
 * Without the setting nothing is in view: it returns RESULT_CANCELED, as
 * when the user backs out.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/scan/ScsnnerQrActivity")
public class CaptureActivity extends Activity {
    public static final String SETTING = "scan.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = System.getProperty(SETTING);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent().putExtras(getIntent());
            data.putExtra("result_type", 1);
            data.putExtra("result_string", text);
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
