/*
 * Shows the lyrics of one Music in an LrcView and binds them through DeskLrcBinder. The Music
 * comes from the fragment arguments on first creation and from saved state after that. The
 * AppSettings full-screen flag picks the layout: either full height with a search button, or a
 * strip at the bottom with search hidden. Playback progress moves the lyric only while this
 * fragment's Music equals the application's current Music. A tap on the lyric view asks the parent
 * PlayContentFragment to toggle its display mode.
 */
package com.prisario.music.activity.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.DeskLrcBinder;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.AppSettings;
import com.lb.library.DensityUtil;

import samsung.music.samsungplayer.musicsamsung.R;

public final class LrcFragment extends BaseFragment implements View.OnClickListener {
    private View searchButton;
    private LrcView lrcView;
    private Music music;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_play_lrc, null);
        searchButton = view.findViewById(R.id.play_lrc_search);
        lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
        searchButton.setOnClickListener(this);
        lrcView.setOnClickListener(this);
        lrcView.setCurrentLineColor(MyApplication.instance.skinTheme.accentColor);
        // bundle is null only on first creation, so the song is read from the arguments then;
        // after a re-creation it is read from the value onSaveInstanceState stored.
        if (bundle == null) {
            this.music = (Music) getArguments().getSerializable("music");
        } else {
            this.music = (Music) bundle.getSerializable("music");
        }
        // updateLrc must run after music is assigned, because it binds whatever music holds at
        // that moment; with a null music it clears the view instead.
        updateLrc();
        boolean fullScreen = AppSettings.getInstance().isLrcFullScreen();
        if (lrcView != null) {
            RelativeLayout.LayoutParams layoutParams;
            if (fullScreen) {
                // In full-screen mode the lyrics fill the screen with 20dp margins above and below.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lrcView.setLayoutParams(layoutParams);
                layoutParams.topMargin = DensityUtil.dp2px(activity, 20.0f);
                layoutParams.bottomMargin = layoutParams.topMargin;
                lrcView.setEmptyText(LrcView.getNoLrcHintWithIcon(activity));
                searchButton.setVisibility(View.VISIBLE);
            } else {
                // ALIGN_PARENT_BOTTOM keeps the short lyric view at the bottom.
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lrcView.setLayoutParams(layoutParams);
                lrcView.setEmptyText(LrcView.getNoLrcText(activity));
                // Search is offered only in full-screen mode.
                searchButton.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public final void onProgressUpdate(int progress) {
        super.onProgressUpdate(progress);
        // Progress ticks are ignored when this page shows a song other than the one playing, so
        // the lyric of one track never scrolls to another track's time.
        if (music != null && lrcView != null && this.music.equals(MyApplication.instance.getCurrentMusic())) {
            lrcView.updateProgress(progress);
        }
    }

    @Override
    public final void updateLrc() {
        // Before onCreateView binds lrcView the method does nothing, so an early call is harmless.
        if (lrcView != null) {
            if (music != null) {
                DeskLrcBinder.bind(music, lrcView);
            } else {
                // With no song, the tag and lyric are reset so nothing from an earlier binding
                // stays on screen.
                lrcView.setTag("");
                lrcView.setLyric(null);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same "music" key that onCreateView reads back when its bundle is
        // non-null.
        bundle.putSerializable("music", music);
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.play_lrc_search) {
            // The search dialog opens only for a non-null song with a nonzero id; any other song
            // makes the tap a no-op.
            if (music != null && music.getId() != 0) {
                LrcSearchDialog.newInstance(music).show(((BaseActivity) activity).getSupportFragmentManager(), null);
            }
        } else {
            // Any other id here comes from lrcView, the only other view given this listener; the
            // cast assumes the parent is a PlayContentFragment, and a null parent is skipped.
            PlayContentFragment contentFragment = (PlayContentFragment) getParentFragment();
            if (contentFragment != null) {
                contentFragment.toggleDisplayMode();
            }
        }
    }
}
