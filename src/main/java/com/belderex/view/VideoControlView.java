/*
 * Builds a vertical player view in code: a frame holding the video surface with a centered
 * spinner, and a bar with a title, a seek bar and an elapsed/total clock. The inner Player drives
 * its own MediaPlayer and keeps starts and seeks asked for before preparation, applying them in
 * onPrepared. While the view is attached, a one-second tick on the main handler refreshes the seek
 * bar and clock; detaching stops the tick and releases the MediaPlayer. Dragging the seek bar
 * seeks the video, and completion notifies the registered listener.
 */
package com.belderex.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.belderex.bean.CourseInfo;
import com.belderex.bean.Node;
import com.belderex.interf.CallBack;
import com.example.module.common.http.ApiServer;

import java.util.Locale;

/**
 * The player of the course screen: the video, a loading spinner over it, and a bar below with the
 * title of what plays, a seek bar and the time played.
 */
public class VideoControlView extends LinearLayout {
    private static final String TAG = "VideoControlView";
    /**
     * Public so the screen can drive playback; it always holds a Player, which start and
     * onDetachedFromWindow cast it to.
     */
    public final VideoView videoView;
    public final SeekBar videoSeekBar;
    public final ProgressBar progressBar;
    private final TextView titleView;
    private final TextView timeView;
    private final FrameLayout screen;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBack.VideoCompelteInterface compelteListener;

    /**
     * Reposts itself every second until onDetachedFromWindow removes it.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        screen = new FrameLayout(context);
        videoView = new Player(context);
        screen.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        screen.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Zero height with weight 1 gives the screen all the height the bar leaves.
        addView(screen, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Title and seek bar split the bar's spare width 1 to 2; the clock keeps its natural
        // width.
        bar.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        videoSeekBar = new SeekBar(context);
        bar.addView(videoSeekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        bar.addView(timeView);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags seek; the tick's own setProgress calls report fromUser false, so they
                // do not feed back into seeking.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Plays a file path or a URL (sent to the api.server where that is set). */
    public void start(String pathOrUrl) {
        // The spinner stays until onPrepared hides it.
        progressBar.setVisibility(VISIBLE);
        ((Player) videoView).open(ApiServer.resolve(pathOrUrl));
        // Runs right after open, before preparation, so this only records the wish to play;
        // onPrepared then starts the MediaPlayer.
        videoView.start();
    }

    public void seekTo(int ms) {
        videoView.seekTo(ms);
        showTime();
    }

    /** Names what plays now: a node of the course, or (node null) its single video. */
    public void setUpdateSigleTime(CourseInfo info, String courseType, String name, String id, Node node) {
        titleView.setText(name);
    }

    public void setVideoCompelteListener(CallBack.VideoCompelteInterface listener) {
        compelteListener = listener;
    }

    /** Shows the video that the course moved on to from its start. */
    public void startNextVideo() {
        // On a prepared, stopped player this calls MediaPlayer.start; on an unprepared one it only
        // marks it to play once prepared.
        videoSeekBar.setProgress(0);
        videoView.start();
        showTime();
    }

    public void setFullScreen() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setNormalScreen(int height) {
        // A height of zero or less, including MATCH_PARENT, is ignored, so the view keeps its
        // size.
        if (height > 0) {
            setHeight(height);
        }
    }

    private void setHeight(int height) {
        // Needs layout params, which the view has once it is in a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    private void showTime() {
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // A negative duration is clamped to 0. Before preparation the duration is 0 and the
        // position is the pending seek, so a pending 90000 ms shows 01:30/00:00 with the bar
        // clamped to 0.
        videoSeekBar.setMax(Math.max(duration, 0));
        videoSeekBar.setProgress(position);
        timeView.setText(clock(position) + "/" + clock(Math.max(duration, 0)));
    }

    private static String clock(int ms) {
        // Minutes do not wrap into hours: 3,725,000 ms gives 62 minutes and 3725 % 60 = 5 seconds,
        // so 62:05.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick and frees the MediaPlayer; playing again needs a new open.
        handler.removeCallbacks(tick);
        ((Player) videoView).release();
        super.onDetachedFromWindow();
    }

    /**
     * The video surface, played by a MediaPlayer of its own: seeks and starts asked for before the
     * video is prepared take effect once it is.
     */
    private class Player extends VideoView implements SurfaceHolder.Callback {
        private MediaPlayer player;
        private boolean prepared;
        /**
         * The requested play state, which can differ from the MediaPlayer's own; open keeps it, so
         * a video that was playing starts the next source once it is prepared.
         */
        private boolean playing;
        /**
         * A seek asked for before preparation; 0 means none.
         */
        private int seekWhenPrepared;

        Player(Context context) {
            super(context);
            // Registers for surface events so the MediaPlayer gets a display whenever the surface
            // exists.
            getHolder().addCallback(this);
        }

        void open(String path) {
            // Frees any previous MediaPlayer and clears prepared and the pending seek, but leaves
            // playing as it was.
            release();
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    progressBar.setVisibility(GONE);
                    // A pending seek of 0 is skipped, since playback begins there anyway.
                    if (seekWhenPrepared > 0) {
                        mp.seekTo(seekWhenPrepared);
                    }
                    if (playing) {
                        mp.start();
                    }
                    showTime();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the play request, so a later open does not start the next source
                    // unless start is called.
                    playing = false;
                    showTime();
                    if (compelteListener != null) {
                        compelteListener.VideoCompelteListener();
                    }
                }
            });
            try {
                player.setDataSource(path);
                // When the surface is not ready yet, surfaceCreated attaches it later.
                if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                    player.setDisplay(getHolder());
                }
                // Preparation runs asynchronously and ends in onPrepared.
                player.prepareAsync();
            } catch (Exception e) {
                // A bad source is only logged; prepared stays false, so the spinner stays visible
                // and start and seek are only recorded.
                Log.e(TAG, "cannot play " + path, e);
            }
        }

        void release() {
            if (player != null) {
                player.release();
                player = null;
            }
            prepared = false;
            seekWhenPrepared = 0;
        }

        @Override
        public void start() {
            playing = true;
            // Before preparation only playing is set; onPrepared acts on it.
            if (prepared && !player.isPlaying()) {
                player.start();
            }
        }

        @Override
        public void pause() {
            playing = false;
            if (prepared && player.isPlaying()) {
                player.pause();
            }
        }

        @Override
        public void seekTo(int ms) {
            if (prepared) {
                player.seekTo(ms);
            } else {
                // An unprepared seek overwrites any earlier pending one, so only the last is
                // applied.
                seekWhenPrepared = ms;
            }
        }

        @Override
        public int getCurrentPosition() {
            // Before preparation the pending seek is reported, so the clock shows where playback
            // will begin.
            return prepared ? player.getCurrentPosition() : seekWhenPrepared;
        }

        @Override
        public int getDuration() {
            return prepared ? player.getDuration() : 0;
        }

        @Override
        public boolean isPlaying() {
            return prepared && player.isPlaying();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The MediaPlayer keeps its state and position without a display; surfaceCreated
            // attaches the next surface.
            if (player != null) {
                player.setDisplay(null);
            }
        }
    }
}
