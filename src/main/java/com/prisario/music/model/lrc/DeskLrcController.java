/*
 * Builds and drives the floating desktop lyrics view. It inflates the layout, wires the buttons
 * and acts as a PlayerListener, so player callbacks update the lyric line, play button, favourite
 * icon and mode icon. Transport and mode clicks are sent to MusicPlayService as action strings,
 * while closing goes through DeskLrcCallback. Any touch shows the control bars and restarts a 5
 * second hide timer on the root view, and vertical drags are reported as pixel deltas through
 * callback.onMove. getWindowHeight gives the height the caller should reserve for the view.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.PlayerListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.database.ConfigManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.DensityUtil;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * 桌面歌词
 *
 */
public final class DeskLrcController implements View.OnClickListener, View.OnTouchListener, PlayerListener {
    private View rootView;
    private Context context;
    private LrcView lrcView;
    private View bottomBar;
    private View topBar;
    private ImageView favouriteButton;
    private ImageView playButton;
    private ImageView modeButton;
    private DeskLrcCallback callback;
    /**
     * Raw screen Y of the previous touch event; raw coordinates keep the deltas correct even while
     * the window moves under the finger.
     */
    private float lastTouchY;
    /**
     * A fixed 88 dp for the bars plus the lyric view's total height, fixed in the constructor.
     */
    private int windowHeight;
    
    
    /**
     * Starts false so the constructor's setControlsVisible(true) passes the change check and
     * actually applies the visible state and background.
     */
    private boolean controlsVisible = false;
    /**
     * Posted on rootView with a delay; it receives this controller.
     */
    private Runnable hideRunnable = new HideControlsTask(this);
    
    public DeskLrcController(Context applicationContext, DeskLrcCallback callback) {
        context = applicationContext;
        this.callback = callback;
        // Inflated without a parent, so the root's own layout_ attributes are not applied and the
        // caller supplies the window parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_desk_lrc, null);
        lrcView = (LrcView) rootView.findViewById(R.id.desk_lrc_view);
        bottomBar = rootView.findViewById(R.id.desk_lrc_bottom);
        topBar = rootView.findViewById(R.id.desk_lrc_top);
        // The favourite toggle uses the id desk_lrc_ModeRandom and the mode button uses
        // desk_lrc_ModeList; onClick switches on these same ids.
        favouriteButton = (ImageView) rootView.findViewById(R.id.desk_lrc_ModeRandom);
        playButton = (ImageView) rootView.findViewById(R.id.desk_lrc_Play);
        modeButton = (ImageView) rootView.findViewById(R.id.desk_lrc_ModeList);
        rootView.findViewById(R.id.desk_lrc_Previous).setOnClickListener(this);
        rootView.findViewById(R.id.desk_lrc_Next).setOnClickListener(this);
        rootView.findViewById(R.id.desk_lrc_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.desk_lrc_local).setOnClickListener(this);

        favouriteButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        // Syncs the song, position, play state and mode right away instead of waiting for the first
        // player callbacks.
        onMusicChanged(MyApplication.instance.getPlayQueue().getCurrentMusic());
        this.onPositionChanged(MyApplication.instance.getPlayer().getCurrentPosition());
        onPlayStateChanged(MyApplication.instance.getPlayer().isPlaying());
        onPlayModeChanged();
        setControlsVisible(true);
        rootView.setOnTouchListener(this);
        // getTotalHeight is computed when LrcView is constructed, so it is valid here before any
        // layout.
        windowHeight = DensityUtil.dp2px(context, 88) + lrcView.getTotalHeight();
    }

    // shows or hides the control bars; they hide again after 5 seconds
    void setControlsVisible(boolean visible) {
        // Removing before reposting restarts the timer, so each call gives another full 5 seconds
        // and never leaves two pending tasks.
        rootView.removeCallbacks(hideRunnable);
        rootView.postDelayed(hideRunnable, 5000);
        // Repeated calls with the same state, such as every MOVE event, only restart the timer and
        // do not touch the views.
        if (controlsVisible != visible) {
            controlsVisible = visible;
            if (visible) {
                topBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // Translucent dark backdrop while the bars show; when hidden it turns transparent
                // so only the lyrics remain.
                rootView.setBackgroundColor(0xa3131319);
            } else {
                topBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public final View getRootView() {
        return rootView;
    }

    @Override
    public final void onMusicChanged(Music iMusic) {
        // Hands the song and the lyric view to DeskLrcBinder.
        DeskLrcBinder.bind(iMusic, lrcView);
        // With an empty queue there is no music item; the button then shows "not favourite".
        favouriteButton.setImageResource(iMusic != null && ConfigManager.getInstance().isFavourite(iMusic.getId()) ? R.drawable.music_play_favourite_gray_selected : R.drawable.music_play_favourite_gray);
    }

    @Override
    public final void onPositionChanged(int currentTimeMillis) {
        // LrcView redraws only when this time maps to a lyric line.
        lrcView.updateProgress(currentTimeMillis);
    }

    public final int getWindowHeight() {
        return windowHeight;
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        // The button's selected state follows playback.
        playButton.setSelected(isPlaying);
    }

    @Override
    public final void onServiceStopped() {

    }

    @Override
    public final void onMediaChanged() {
        // Rebinds lyrics for the current queue item and, unlike onMusicChanged, leaves the
        // favourite icon unchanged.
        DeskLrcBinder.bind(MyApplication.instance.getPlayQueue().getCurrentMusic(), lrcView);
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onPlayModeChanged() {
        modeButton.setImageResource(MyApplication.instance.getPlayQueue().getPlayMode().getIcon());
    }

    @Override
    public final void onHide() {
        // Forwarded only when a callback was supplied.
        if (callback != null)
            callback.onDismissTip();
    }

    @Override
    public final void onClick(View view) {
        // No icon is changed here; icons change only when the matching listener callbacks run.
        switch (view.getId()) {
            case R.id.desk_lrc_Previous:
                MusicPlayService.sendAction(context, "music_action_previous");
                break;
            case R.id.desk_lrc_Play:
                MusicPlayService.sendAction(context, "music_action_play_pause");
                break;
            case R.id.desk_lrc_Next:
                MusicPlayService.sendAction(context, "music_action_next");
                break;
            case R.id.desk_lrc_cancel:
                if (callback != null) {
                    callback.onCloseRequested();
                }
                break;
            case R.id.desk_lrc_ModeRandom:
                // The favourite toggle carries the current queue item along with the action.
                MusicPlayService.sendMusicAction(context, "opraton_action_change_favourite", MyApplication.instance.getPlayQueue().getCurrentMusic());
                break;
            case R.id.desk_lrc_ModeList:
                MusicPlayService.sendAction(context, "opraton_action_change_mode");
                break;
            case R.id.desk_lrc_local:
                Intent i = new Intent(context, MainActivity.class);
                // Required because context is not an Activity, and starting an activity from a
                // non-activity context needs a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Every touch event, not only DOWN, keeps the bars visible and restarts the hide timer.
        setControlsVisible(true);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getRawY();
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Delta from the previous event, e.g. last raw Y 300 and now 312 gives onMove(12), and
            // 312 becomes the new reference.
            int offsetY = (int) (event.getRawY() - lastTouchY);
            lastTouchY = event.getRawY();
            if (callback != null) {
                callback.onMove(offsetY);
            }
        }
        // Returning false leaves the event to the root view's own onTouchEvent.
        return false;
    }
}
