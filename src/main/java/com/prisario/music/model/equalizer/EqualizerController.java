package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.ConfigManager;

import java.util.ArrayList;

import samsung.music.samsungplayer.musicsamsung.R;

/**
 * Applies the equalizer settings (five band levels, bass boost, virtualizer, reverb, on/off) to the
 * player's audio session. The settings are kept in SharedPreferences, so they survive a restart
 * and are applied again whenever the effects are bound to a new session.
 */
public final class EqualizerController {

    /**
     * Band levels are in millibels within [-MAX_LEVEL, MAX_LEVEL], the range the equalizer screen
     * shows as -15..15 dB.
     */
    private static final int MAX_LEVEL = 1500;
    private static final int BAND_COUNT = 5;
    private static EqualizerController instance;

    public final Settings settings;
    private int sessionId = -1;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb presetReverb;

    private final MyApplication app = MyApplication.instance;

    private EqualizerController() {
        settings = new Settings(app);
        attach();
    }

    public static synchronized EqualizerController getInstance() {
        // A new application (a new run of the app) gets its own effects and settings.
        if (instance == null || instance.app != MyApplication.instance) {
            instance = new EqualizerController();
        }
        return instance;
    }

    /**
     * Binds the effects to the player's current audio session, when it changed, and applies the
     * stored settings to them. An effect the device does not offer stays null.
     */
    public void attach() {
        int id = MyApplication.instance.getPlayer().getAudioSessionId();
        // When the session is unchanged, the current effects already carry the stored settings.
        // The first call always goes on, since sessionId starts at -1.
        if (id == sessionId) {
            return;
        }
        // release does not null the fields; each one is reassigned just below.
        release();
        sessionId = id;
        try {
            // A RuntimeException from the device leaves the effect null, and every use of an
            // effect checks for null.
            equalizer = new Equalizer(0, id);
        } catch (RuntimeException e) {
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, id);
        } catch (RuntimeException e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, id);
        } catch (RuntimeException e) {
            virtualizer = null;
        }
        try {
            presetReverb = new PresetReverb(0, id);
        } catch (RuntimeException e) {
            presetReverb = null;
        }
        for (int i = 0; i < BAND_COUNT; i++) {
            applyBand(i, settings.getBand(i));
        }
        applyEffectStrength();
        applyVirtualizerStrength();
        applyReverb();
        // Switched on last, so the effects start with their stored levels and strengths already
        // set.
        applyEnabled();
    }

    private void release() {
        if (equalizer != null) {
            equalizer.release();
        }
        if (bassBoost != null) {
            bassBoost.release();
        }
        if (virtualizer != null) {
            virtualizer.release();
        }
        if (presetReverb != null) {
            presetReverb.release();
        }
    }

    /**
     * False when the device gives no equalizer for the player's session.
     */
    public boolean isAvailable() {
        // Binds first, so the answer holds for the player's current session.
        attach();
        return equalizer != null;
    }

    public int getMaxLevel() {
        return MAX_LEVEL;
    }

    /**
     * Maps a bar ratio 0..1 to a band level in [-max, max]; 0.5 gives 0.
     */
    public int progressToLevel(float ratio) {
        // With max 1500, ratio 0.25 gives round(750) - 1500 = -750, and ratio 1 gives 1500. A
        // ratio outside 0..1 is not clamped.
        return Math.round(getMaxLevel() * 2 * ratio) - getMaxLevel();
    }

    /**
     * Sets one band (0..4); the levels are then a custom preset.
     */
    public void setBandLevel(int band, int level) {
        attach();
        settings.setBand(band, level);
        settings.setPresetName(MyApplication.instance.getString(R.string.equize_custom));
        applyBand(band, level);
    }

    private void applyBand(int band, int level) {
        // A band the device does not have is still stored, but it is not applied.
        if (equalizer != null && band < equalizer.getNumberOfBands()) {
            short[] range = equalizer.getBandLevelRange();
            // Kept within the device's range, when it reports one.
            if (range[1] > range[0]) {
                level = Math.max(range[0], Math.min(range[1], level));
            }
            equalizer.setBandLevel((short) band, (short) level);
        }
    }

    public EqualizerPreset getCurrentPreset() {
        EqualizerPreset preset = new EqualizerPreset();
        preset.name = settings.getPresetName();
        preset.band1 = settings.getBand(0);
        preset.band2 = settings.getBand(1);
        preset.band3 = settings.getBand(2);
        preset.band4 = settings.getBand(3);
        preset.band5 = settings.getBand(4);
        // With no stored name, the first stored preset's name is shown, even though the levels are
        // the stored ones.
        if (preset.name == null) {
            ArrayList<EqualizerPreset> presets = ConfigManager.getInstance().getAllPresets();
            preset.name = presets.isEmpty() ? null : presets.get(0).name;
        }
        return preset;
    }

    /**
     * Makes the preset the current one: its name and its five levels.
     */
    public void applyPreset(EqualizerPreset preset) {
        int[] levels = {preset.band1, preset.band2, preset.band3, preset.band4, preset.band5};
        for (int i = 0; i < BAND_COUNT; i++) {
            setBandLevel(i, levels[i]);
        }
        // Must come after the loop, because each setBandLevel call stores the custom name.
        settings.setPresetName(preset.name);
    }

    /**
     * Stores the preset in the effect table and makes it the current one.
     */
    public void savePreset(EqualizerPreset preset) {
        SQLiteDatabase db = ConfigManager.getInstance().getDatabase();
        // Names are not unique. renamePreset and deletePreset match by name, so they affect every
        // row with that name.
        db.execSQL("INSERT INTO effect (name, b1, b2, b3, b4, b5) VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{preset.name, preset.band1, preset.band2, preset.band3, preset.band4, preset.band5});
        applyPreset(preset);
    }

    /**
     * Renames the stored preset in the effect table.
     */
    public void renamePreset(EqualizerPreset preset, String name) {
        SQLiteDatabase db = ConfigManager.getInstance().getDatabase();
        db.execSQL("UPDATE effect SET name = ? WHERE name = ?", new Object[]{name, preset.name});
    }

    /**
     * Removes the preset from the effect table; when it was the current one, the first stored preset
     * becomes current.
     */
    public void deletePreset(EqualizerPreset preset) {
        SQLiteDatabase db = ConfigManager.getInstance().getDatabase();
        db.execSQL("DELETE FROM effect WHERE name = ?", new Object[]{preset.name});
        // A preset without a name never matches the current one.
        if (preset.name != null && preset.name.equals(settings.getPresetName())) {
            ArrayList<EqualizerPreset> presets = ConfigManager.getInstance().getAllPresets();
            if (presets.isEmpty()) {
                settings.setPresetName(null);
            } else {
                applyPreset(presets.get(0));
            }
        }
    }

    /**
     * Sets every band back to 0 and makes the first stored preset name current.
     */
    public void reset() {
        EqualizerPreset preset = new EqualizerPreset();
        ArrayList<EqualizerPreset> presets = ConfigManager.getInstance().getAllPresets();
        preset.name = presets.isEmpty() ? null : presets.get(0).name;
        applyPreset(preset);
    }

    /**
     * Bass boost strength, 0..1.
     */
    public void setEffectStrength(double ratio) {
        attach();
        settings.preferences.edit().putFloat("bass_boost", (float) ratio).apply();
        applyEffectStrength();
    }

    public float getEffectStrength() {
        return settings.preferences.getFloat("bass_boost", 0f);
    }

    private void applyEffectStrength() {
        if (bassBoost != null && bassBoost.getStrengthSupported()) {
            // A ratio of 0..1 becomes strength 0..1000, e.g. 0.35 gives 350. The cast truncates.
            bassBoost.setStrength((short) (getEffectStrength() * 1000));
        }
    }

    /**
     * Virtualizer strength, 0..1.
     */
    public void setVirtualizerStrength(double ratio) {
        attach();
        settings.preferences.edit().putFloat("virtualizer", (float) ratio).apply();
        applyVirtualizerStrength();
    }

    public float getVirtualizerStrength() {
        return settings.preferences.getFloat("virtualizer", 0f);
    }

    private void applyVirtualizerStrength() {
        if (virtualizer != null && virtualizer.getStrengthSupported()) {
            virtualizer.setStrength((short) (getVirtualizerStrength() * 1000));
        }
    }

    /**
     * Reverb by its index in the equize_reverb array, which follows the PresetReverb presets
     * (0 none .. 6 plate).
     */
    public void setReverb(int index) {
        attach();
        settings.preferences.edit().putInt("reverb", index).apply();
        applyReverb();
    }

    private void applyReverb() {
        if (presetReverb != null) {
            // A stored index above PRESET_PLATE (6) is lowered to it; a negative index is passed
            // on unchanged.
            presetReverb.setPreset((short) Math.min(settings.getReverb(), PresetReverb.PRESET_PLATE));
        }
    }

    /**
     * @param save false to switch the effects only for now, keeping the stored setting
     */
    public void setEnabled(boolean enabled, boolean save) {
        attach();
        if (save) {
            // When not saved, the stored value stays, and the next attach to a new session
            // switches the effects back to it.
            settings.preferences.edit().putBoolean("enabled", enabled).apply();
        }
        setEffectsEnabled(enabled);
    }

    private void applyEnabled() {
        setEffectsEnabled(settings.isEnabled());
    }

    private void setEffectsEnabled(boolean enabled) {
        if (equalizer != null) {
            equalizer.setEnabled(enabled);
        }
        if (bassBoost != null) {
            bassBoost.setEnabled(enabled);
        }
        if (virtualizer != null) {
            virtualizer.setEnabled(enabled);
        }
        if (presetReverb != null) {
            presetReverb.setEnabled(enabled);
        }
    }

    /**
     * The stored equalizer settings.
     */
    public static final class Settings {

        final SharedPreferences preferences;

        Settings(Context context) {
            // Renaming this file or its keys loses every stored setting.
            preferences = context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        }

        public boolean isEnabled() {
            return preferences.getBoolean("enabled", false);
        }

        public int getReverb() {
            return preferences.getInt("reverb", 0);
        }

        String getPresetName() {
            return preferences.getString("preset_name", null);
        }

        void setPresetName(String name) {
            preferences.edit().putString("preset_name", name).apply();
        }

        int getBand(int band) {
            // Keys are band0..band4. A band never set reads as 0, a flat level.
            return preferences.getInt("band" + band, 0);
        }

        void setBand(int band, int level) {
            preferences.edit().putInt("band" + band, level).apply();
        }
    }
}
