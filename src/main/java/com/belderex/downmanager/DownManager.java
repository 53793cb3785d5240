/*
 * Queues course files on a single worker thread, so they download one at a time in queue order.
 * download records the file in downMap and registers a cancellable Task in downloadInfoMap, and
 * pause removes and cancels that Task. The Task streams the response into the .tmp file, renames
 * it, and sets the final state. Each change is followed by refresh, which repaints the attached
 * adapters on the UI thread.
 */
package com.belderex.downmanager;

import android.util.Log;

import com.belderex.adapter.DownNodeAdapter;
import com.belderex.adapter.DownloadCourseAdapter;
import com.belderex.application.MyApplication;
import com.belderex.http.HttpUrlConnectionUtil;
import com.belderex.utils.CommonUtil;
import com.belderex.utils.Filehelper;
import com.example.module.common.http.ApiServer;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads course files one at a time into their course folder. A file grows as name.ext.tmp and
 * is renamed when complete; a paused or broken download resumes where the .tmp file ends (Range).
 * Live files are in MyApplication.downMap (by course name + file stem), running ones can be
 * cancelled through MyApplication.downloadInfoMap.
 */
public class DownManager {
    private static final String TAG = "DownManager";
    private static final DownManager INSTANCE = new DownManager();
    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    private DownNodeAdapter nodeAdapter;
    private DownloadCourseAdapter courseAdapter;

    public static DownManager getInstance() {
        return INSTANCE;
    }

    /** Starts or resumes the file; it waits (state 3) while another file downloads. */
    public void download(DownFileInfo file) {
        // Example: course "Math" with node ID "n7" gives the key "Mathn7", and a single video of
        // "Math" gives "MathMath".
        String key = file.getInfoName() + file.getCourseName();
        // This is stored before the duplicate check, so downMap holds this object even when the
        // key is already queued.
        MyApplication.downMap.put(key, file);
        Task task = new Task(key, file);
        // The check and the put happen under one lock, so two calls for one key cannot queue two
        // tasks. A repeat call returns with the state unchanged.
        synchronized (MyApplication.downloadInfoMap) {
            if (MyApplication.downloadInfoMap.containsKey(key)) {
                return;
            }
            MyApplication.downloadInfoMap.put(key, task);
        }
        file.setState(3);
        queue.execute(task);
        refresh();
    }

    public void pause(DownFileInfo file) {
        String key = file.getInfoName() + file.getCourseName();
        Callback.Cancelable task;
        synchronized (MyApplication.downloadInfoMap) {
            task = MyApplication.downloadInfoMap.remove(key);
        }
        if (task != null) {
            task.cancel();
        }
        // A finished file stays at state 4, while a queued or running one goes to 2.
        if (file.getState() != 4) {
            file.setState(2);
        }
        refresh();
    }

    public void setAdapter(DownNodeAdapter adapter) {
        nodeAdapter = adapter;
    }

    public void setDownCourseAdapter(DownloadCourseAdapter adapter) {
        courseAdapter = adapter;
    }

    private void refresh() {
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (nodeAdapter != null) {
                    nodeAdapter.notifyDataSetChanged();
                }
                if (courseAdapter != null) {
                    courseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private class Task implements Runnable, Callback.Cancelable {
        private final String key;
        private final DownFileInfo file;
        private volatile boolean cancelled;

        Task(String key, DownFileInfo file) {
            this.key = key;
            this.file = file;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            // A task cancelled while still queued ends here without touching its state or the map,
            // since pause has already handled both.
            if (cancelled) {
                return;
            }
            file.setState(1);
            refresh();
            String name = file.getCourseName() + "." + Filehelper.getInstance().getExtensionName(file.getDownloadUrl());
            File dir = new File(file.getSdPath());
            File done = new File(dir, name);
            File part = new File(dir, name + ".tmp");
            // length() is 0 for a missing .tmp file, and that means the request starts from the
            // beginning.
            dir.mkdirs();
            long have = part.length();
            HttpURLConnection conn = have > 0
                    ? HttpUrlConnectionUtil.download(ApiServer.resolve(file.getDownloadUrl()), have)
                    : HttpUrlConnectionUtil.download(ApiServer.resolve(file.getDownloadUrl()));
            boolean complete = false;
            if (conn != null) {
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(part, conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        have = 0;
                    }
                    // Example: with 4,000,000 bytes kept and 6,000,000 sent, total is 10,000,000,
                    // and 1,000,000 more bytes give 50. The long arithmetic keeps have*100 from
                    // overflowing.
                    long total = have + conn.getContentLength();
                    byte[] buffer = new byte[8192];
                    for (int n; !cancelled && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        have += n;
                        file.setProgress(total > 0 ? (int) (have * 100 / total) : 0);
                        refresh();
                    }
                    // Reached when read hits the end or cancel stops the loop. An exception skips
                    // this line and leaves the .tmp for a later resume.
                    complete = !cancelled;
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + file.getDownloadUrl(), e);
                } finally {
                    conn.disconnect();
                }
            }
            // A missing connection, a failure, a cancel or a failed rename each end at state 2.
            if (complete && part.renameTo(done)) {
                file.setProgress(100);
                file.setState(4);
            } else {
                file.setState(2);
            }
            synchronized (MyApplication.downloadInfoMap) {
                // Removes the entry only if it is still this task. After a pause and a new
                // download, the key holds a newer Task that must stay registered.
                if (MyApplication.downloadInfoMap.get(key) == this) {
                    MyApplication.downloadInfoMap.remove(key);
                }
            }
            refresh();
        }
    }
}
