/*
 * Shows or hides a DeskLrcWindow holding the controller's root view: it is visible only while the
 * desk lyrics setting is on and the count of visible activities is zero. Other code drives it by
 * starting the service with one of two actions through the static notify methods, and
 * onStartCommand then updates the count or rereads the setting. The DeskLrcController is in the
 * application's listener list from onCreate to onDestroy and reports dismiss, move and close
 * events back through the callback methods.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.lrc.DeskLrcCallback;
import com.prisario.music.model.lrc.DeskLrcController;
import com.prisario.music.model.lrc.DeskLrcWindow;
import com.prisario.music.util.AppSettings;
import com.lb.library.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

import samsung.music.samsungplayer.musicsamsung.R;

public class DeskLrcService extends Service implements DeskLrcCallback {
    /**
     * Static, so the count outlives any single service instance; only onStartCommand changes it.
     */
    private static AtomicInteger activityCount = new AtomicInteger(0);
    private boolean deskLrcEnabled;
    private DeskLrcController lrcListener;
    private DeskLrcWindow deskLrcWindow;

    private void reloadPreference() {
        this.deskLrcEnabled = AppSettings.getInstance().isDeskLrcEnabled();
        updateVisibility();
    }

    // The desktop lyrics are only shown while enabled and no activity is visible.
    private void updateVisibility() {
        if (this.deskLrcEnabled && activityCount.get() == 0) {
            this.deskLrcWindow.show(this.lrcListener.getRootView());
        } else {
            this.deskLrcWindow.hide(this.lrcListener.getRootView());
        }
    }

    public static void notifyPreferenceChanged(Context context) {
        Intent intent = new Intent(context, DeskLrcService.class);
        intent.setAction("desk_lrc_action_preference");
        context.startService(intent);
    }

    /**
     * Pass 1 when an activity becomes visible; any other value counts as one going away and
     * decrements the count.
     */
    public static void notifyActivityChanged(Context context, int activityCount) {
        Intent intent = new Intent(context, DeskLrcService.class);
        intent.setAction("desk_lrc_action_activity_changed");
        intent.putExtra("desk_lrc_action_key", activityCount);
        context.startService(intent);
    }

    @Override
    public final void onDismissTip() {
        ToastUtil.show(this, R.string.desk_lrc_dismiss_tip);
        // Turning the setting off and reloading it hides the window right away.
        AppSettings.getInstance().setDeskLrcEnabled(false);
        reloadPreference();
    }

    @Override
    public final void onMove(int offsetY) {
        this.deskLrcWindow.move(this.lrcListener.getRootView(), this.lrcListener.getWindowHeight(), offsetY);
    }

    @Override
    public final void onCloseRequested() {
        onDismissTip();
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.lrcListener = new DeskLrcController(this, this);
        MyApplication.instance.listeners.add(this.lrcListener);
        this.deskLrcWindow = new DeskLrcWindow(this, this.lrcListener.getWindowHeight());
        // Only the setting is read here; the window is first shown or hidden when a command
        // arrives.
        this.deskLrcEnabled = AppSettings.getInstance().isDeskLrcEnabled();
    }

    @Override
    public void onDestroy() {
        MyApplication.instance.listeners.remove(this.lrcListener);
        this.deskLrcWindow.hide(this.lrcListener.getRootView());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!(intent == null || intent.getAction() == null)) {
            String action = intent.getAction();
            if ("desk_lrc_action_activity_changed".equals(action)) {
                int activityCount = intent.getIntExtra("desk_lrc_action_key", 0);
                // A newly visible activity hides the window without checking the count.
                if (activityCount == 1) {
                    DeskLrcService.activityCount.incrementAndGet();
                    this.deskLrcWindow.hide(this.lrcListener.getRootView());
                } else {
                    DeskLrcService.activityCount.decrementAndGet();
                    updateVisibility();
                }
            } else if ("desk_lrc_action_preference".equals(action)) {
                reloadPreference();
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
}
