/*
 * Only a settled page with a valid index plays: its song is found by its position in the play
 * queue.
 */
package com.prisario.music.activity.album;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * A swipe to another page plays that page's song, found by its index in the play queue.
 */
final class PageChangeListener implements RecyclerViewPager.OnPageChangedListener {
    final PlayContentFragment fragment;

    PageChangeListener(PlayContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageChanged(int oldPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= this.fragment.songs.size()) {
            return;
        }
        Music music = this.fragment.songs.get(newPosition);
        // The song already playing is not restarted.
        if (!music.equals(MyApplication.instance.getCurrentMusic())) {
            int index = MyApplication.instance.getPlayQueue().getMusicList().indexOf(music);
            // A page song missing from the play queue gives -1 and is ignored.
            if (index >= 0) {
                MusicPlayService.playAt(this.fragment.activity, index);
            }
        }
    }
}
