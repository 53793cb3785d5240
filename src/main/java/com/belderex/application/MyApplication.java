/*
 * Sets up process-wide state when the app starts and keeps shared data in static fields. onCreate
 * stores the application context, starts the utility, router, image loader, xUtils and crash
 * report libraries, and creates a Handler and the activity list; getContext and oList give null
 * before it has run. getContext hands the stored context to code that has no Context of its own,
 * and removeAllActivity finishes each activity placed in oList.
 */
package com.belderex.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.belderex.bean.CourseInfo;
import com.belderex.bean.User;
import com.belderex.downmanager.DownFileInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyApplication extends Application {
    public static User myUser = new User();
    public static Handler mainHandler;
    /**
     * These maps and the course list are plain HashMap and ArrayList objects shared by the whole
     * process, so use from several threads needs outside locking.
     */
    public static HashMap<String, DownFileInfo> downMap = new HashMap<String, DownFileInfo>();
    public static HashMap<String, DownFileInfo> progressMap = new HashMap<String, DownFileInfo>();
    public static ArrayList<CourseInfo> courselist = new ArrayList<CourseInfo>();
    public static HashMap<String, Callback.Cancelable> downloadInfoMap = new HashMap<String, Callback.Cancelable>();
    private static Context context;
    /**
     * Null until onCreate runs; removeAllActivity iterates over it.
     */
    public static List<Activity> oList;

    private boolean cachedIgnore = false;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        ARouter.init(this);
        // Created on the thread running onCreate, which is the main thread, so posted work runs on
        // the main looper.
        mainHandler = new Handler();
        initImageLoader(context);
        x.Ext.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        oList = new ArrayList<Activity>();
    }

    public void ignoreflowfee(boolean ignore) {
        cachedIgnore = ignore;
    }

    public boolean getIgnoreflowfee() {
        return cachedIgnore;
    }

    public void initImageLoader(Context context) {

        // Loader threads run at NORM_PRIORITY - 2, which is 3. Only one size of each image is kept
        // in memory, disk files are named by an MD5 hash, and the newest queued request is served
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Null entries are skipped, and the list keeps its entries after they are finished.
     */
    public static void removeAllActivity() {
        for (Activity activity : oList) {
            if (activity != null)
                activity.finish();
        }
    }
}
