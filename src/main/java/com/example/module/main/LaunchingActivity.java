/*
 * Shows a splash screen and gates entry on a privacy consent dialog. onCreate reads a persisted
 * consent flag. If the flag is set, a Timer runs the shared TimerTask after two seconds, which
 * opens MainActivity and finishes this activity. Otherwise the dialog is shown, and onClick either
 * saves consent, starts crash reporting and schedules the same task, or closes the activity.
 */
package com.example.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.module.common.Loading.LaunchingTipDialog;
import com.example.module.common.activity.WebActivity;
import com.example.module.main.bean.MyClickSpan;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LaunchingActivity extends AppCompatActivity implements View.OnClickListener {
    private LaunchingTipDialog tipDialog;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Consent flag mirrored from the preference key of the same name; false until the user agrees.
     */
    private boolean readPermissis = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        ImmersionBar.with(this).statusBarColor(R.color.white).init();
        LaunchingTipDialog.Builder builder = new LaunchingTipDialog.Builder(this)
                .setClickListener(this)
                .setCancelOutside(false)
                .setStrTitle("温馨提示")
                .setStrYes("同意并继续")
                .setStrNo("不同意");
        tipDialog = builder.create();
        tipDialog.getTv_no().setTextColor(Color.parseColor("#999999"));
        setTextHighLightWithClick(tipDialog.getTv_content(), "    欢迎使用示例学习平台！" + "《隐私政策》" + "将帮助您了解如何保护您的个人信息和隐私，以及示例学习平台如何收集、处理您的个人信息。\n" +
                "1.为向您提供在线学习、培训和考核相关基本功能，我们会收集、使用必要的信息；\n" +
                "2.基于您的明示授权，我们可能会调用您的重要设备权限。我们将在首次调用时逐项询问您是否允许使用该权限，您有权拒绝或取消授权；\n" +
                "3.我们会采取业界先进的安全措施保护您的信息安全；\n" +
                "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n" +
                "5.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。\n", "《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LaunchingActivity.this, WebActivity.class)
                        .putExtra("URL", "http://docs.example:8080/update/monotouch/privacyPolicyApp.html")
                        .putExtra("Title", "隐私政策")
                );
            }
        });
        // The flag lives in a preference file named after the package plus "_preference" and
        // defaults to false, so a first launch shows the dialog.
        sharedPreferences = getSharedPreferences(getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
        editor = sharedPreferences.edit();
        readPermissis = sharedPreferences.getBoolean("readPermissis", false);
        if (readPermissis) {
            timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            tipDialog.show();
        }

    }

    private static final int LOGIN_REDIRECT_OUTSIDE = 500;


    /**
     * 将文本中所有与 highLightString 匹配的部分设为可点击
     */
    public static void setTextHighLightWithClick(TextView tv, String fullString,
                                                 String highLightString,
                                                 View.OnClickListener clickListener
    ) {
        tv.setClickable(true);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString s = new SpannableString(fullString);
        // highLightString is compiled as a regular expression, so brackets or dots in it would act
        // as pattern syntax; the book-title marks used here match literally.
        Pattern p = Pattern.compile(highLightString);
        Matcher m = p.matcher(s);
        // Every occurrence gets its own span; in the consent text the phrase appears once, so a
        // single clickable range covers exactly those six characters.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Exclusive bounds keep the span from growing when text is inserted at either edge.
            s.setSpan(new MyClickSpan(clickListener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setGravity(Gravity.LEFT | Gravity.TOP);
        tv.setText(s);
    }

    @Override
    public void onDestroy() {
        // 去取消未执行的任务。
        super.onDestroy();
        // timer stays null if the user never agreed, so this check avoids a null dereference;
        // cancelling stops a pending jump to MainActivity after this activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Beta.checkUpgrade(false, true);
    }

    /**
     * Runs on the Timer's background thread, not the UI thread; a single TimerTask instance can be
     * scheduled only once.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            //跳转到主页
            Intent intent = new Intent(LaunchingActivity.this, MainActivity.class);
            startActivity(intent);
            //关闭Launch
            finish();
        }
    };

    Timer timer;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_yes) {
            tipDialog.dismiss();
            editor.putBoolean("readPermissis", true);
            // commit writes synchronously, so the flag is stored before the timer starts and the
            // next launch skips the dialog.
            editor.commit();
            initBugly();
            timer = new Timer();
            timer.schedule(task, 2000);
        } else if (v.getId() == R.id.tv_no) {
            // Refusing stores nothing, so the dialog appears again on the next launch.
            tipDialog.dismiss();
            finish();
        }
    }
}
