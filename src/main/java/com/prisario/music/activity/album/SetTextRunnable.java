/*
 * Carries a view and a string fixed when it is posted, and writes the string when run.
 */
package com.prisario.music.activity.album;

import android.widget.TextView;

/**
 * Sets a text on the main thread, posted by MainFragment.setTextDelayed.
 */
final class SetTextRunnable implements Runnable {
    final MainFragment fragment;
    private final TextView textView;
    private final String text;

    SetTextRunnable(MainFragment fragment, TextView textView, String text) {
        this.fragment = fragment;
        this.textView = textView;
        this.text = text;
    }

    @Override
    public final void run() {
        // Setting the text here puts the view change on the thread that runs the posted runnable.
        this.textView.setText(this.text);
    }
}
