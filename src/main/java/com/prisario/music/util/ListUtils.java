/*
 * Maps music set ids to title strings, builds the fixed sets, and converts a MusicSet to and from
 * a JSON string. The fixed sets use ids -1, -2, -3 and 1, and the title lookup covers -4, -5, -6
 * and -8, several of which SkinTheme.getViewModeIcon also branches on.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;

import org.json.JSONException;
import org.json.JSONObject;

import samsung.music.samsungplayer.musicsamsung.R;

public final class ListUtils {
    public static int getTitleResId(int setId) {
        switch (setId) {
            case -8:
                return R.string.genre;
            case -6:
                return R.string.folder;
            case -5:
                return R.string.album;
            case -4:
                return R.string.artist;
            // Any other id, including those of the fixed sets, falls back to the local music
            // title.
            default:
                return R.string.local_music;
        }
    }

    public static final MusicSet createAllMusicSet(Context context) {
        return new MusicSet(-1, context.getString(R.string.all_music));
    }

    public static MusicSet parseMusicSet(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // des is optional and becomes null when absent; a missing id, name or musicCount, or
            // malformed text, throws and yields MusicSet.createEmpty() instead.
            return new MusicSet(jsonObject.getInt("id"), jsonObject.getString("name"), jsonObject.getInt("musicCount"), jsonObject.has("des") ? jsonObject.getString("des") : null);
        } catch (JSONException e) {
            e.printStackTrace();
            return MusicSet.createEmpty();
        }
    }

    public static String toJson(MusicSet musicSet) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", musicSet.getId());
            jsonObject.put("name", musicSet.getName());
            // org.json drops a key whose value is null, so a set without des is written without
            // that key and parses back with a null des.
            jsonObject.put("des", musicSet.getDes());
            jsonObject.put("musicCount", musicSet.getMusicCount());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null instead of an exception when a value cannot be encoded.
            return null;
        }
    }

    public static final MusicSet createRecentPlaySet(Context context) {
        return new MusicSet(-2, context.getString(R.string.recent_play));
    }

    public static final MusicSet createRecentAddSet(Context context) {
        return new MusicSet(-3, context.getString(R.string.recent_add));
    }

    public static final MusicSet createFavoriteSet(Context context) {
        return new MusicSet(1, context.getString(R.string.my_favrite));
    }
}
