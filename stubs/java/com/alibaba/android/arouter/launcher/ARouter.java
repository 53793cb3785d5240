/*
 * Stand-in for ARouter (com.alibaba.android.arouter). The served arouter-api finds its routes by
 * scanning the APK's dex files or through a Gradle plugin, neither of which exists under
 * Robolectric. This replacement finds them from the manifest's activities and their @Route
 * annotation, carries the extras and starts the activity; a path without a target is reported
 * lost (log and toast).
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static Application application;
    private static final Map<String, Class<?>> routes = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application app) {
        application = app;
        routes.clear();
        try {
            ActivityInfo[] activities = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name, false, app.getClassLoader());
                    Route route = type.getAnnotation(Route.class);
                    if (route != null) {
                        routes.put(route.path(), type);
                    }
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "declared activity not found: " + info.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the route's activity, or reports the path lost; called by Postcard. */
    public Object navigation(Context context, String path, Bundle extras, int requestCode) {
        Class<?> target = routes.get(path);
        Context from = context != null ? context : application;
        if (target == null) {
            Log.w(TAG, "No route for path [" + path + "]");
            Toast.makeText(from, "No route for path [" + path + "]", Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = new Intent(from, target).putExtras(extras);
        if (from instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                from.startActivity(intent);
            }
        } else {
            from.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return intent;
    }
}
