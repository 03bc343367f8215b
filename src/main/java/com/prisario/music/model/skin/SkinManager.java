package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the look of the app in SharedPreferences: the skin type (0 theme colour, 1 image skin),
 * the theme colour, the accent colour used over an image skin ("custom colour"), the list of image
 * skins and the selected one.
 */
public final class SkinManager {
	private static final int DEFAULT_COLOR = 0xFF2196F3;

	private static SharedPreferences prefs(Context context) {
		// The skin keys live in their own private "skin" file, not in AppSettings' default
		// preferences.
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	/** The theme the app draws with: the theme colour alone, or the custom colour over the skin image. */
	public static SkinTheme createTheme(Context context) {
		SkinTheme theme = new SkinTheme();
		// An unreadable image leaves backgroundDrawable null while the accent stays the custom
		// colour.
		if (getSkinType(context) == 1) {
			theme.accentColor = getCustomColor(context);
			theme.backgroundDrawable = loadBackground(context, getCurrentSkin(context));
		} else {
			theme.accentColor = getThemeColor(context);
		}
		return theme;
	}

	public static int getSkinType(Context context) {
		return prefs(context).getInt("skin_type", 0);
	}

	public static void setSkinType(Context context, int type) {
		prefs(context).edit().putInt("skin_type", type).apply();
	}

	public static int getThemeColor(Context context) {
		return prefs(context).getInt("theme_color", DEFAULT_COLOR);
	}

	public static void setThemeColor(Context context, int color) {
		prefs(context).edit().putInt("theme_color", color).apply();
	}

	public static int getCustomColor(Context context) {
		return prefs(context).getInt("custom_color", DEFAULT_COLOR);
	}

	public static void setCustomColor(Context context, int color) {
		prefs(context).edit().putInt("custom_color", color).apply();
	}

	/** The selected image skin; the first listed skin (or an empty one) when none was selected. */
	public static SkinInfo getCurrentSkin(Context context) {
		SharedPreferences prefs = prefs(context);
		// The presence of skin_path marks a selection. deleteSkin removes it so the first listed
		// skin is used.
		if (prefs.contains("skin_path")) {
			SkinInfo skin = new SkinInfo();
			// A path stored without a type counts as a user file.
			skin.type = prefs.getInt("skin_path_type", 1);
			skin.path = prefs.getString("skin_path", null);
			return skin;
		}
		List<SkinInfo> skins = getCustomSkins(context);
		// An empty SkinInfo has type 0 and a null path, which loadBackground turns into no image.
		return skins.isEmpty() ? new SkinInfo() : skins.get(0);
	}

	public static void selectSkin(Context context, SkinInfo skin) {
		prefs(context).edit().putInt("skin_path_type", skin.type).putString("skin_path", skin.path).apply();
	}

	public static List<SkinInfo> getCustomSkins(Context context) {
		List<SkinInfo> skins = new ArrayList<SkinInfo>();
		try {
			// Stored as a JSON array of {type, path}. A malformed entry stops parsing, and the
			// skins read before it are kept.
			JSONArray array = new JSONArray(prefs(context).getString("skins", "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				SkinInfo skin = new SkinInfo();
				skin.type = object.getInt("type");
				skin.path = object.getString("path");
				skins.add(skin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return skins;
	}

	private static void saveSkins(Context context, List<SkinInfo> skins) {
		JSONArray array = new JSONArray();
		try {
			for (SkinInfo skin : skins) {
				array.put(new JSONObject().put("type", skin.type).put("path", skin.path));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole list is rewritten on every save.
		prefs(context).edit().putString("skins", array.toString()).apply();
	}

	/** Adds the skin to the list (once) and selects it. */
	public static void addSkin(Context context, SkinInfo skin) {
		List<SkinInfo> skins = getCustomSkins(context);
		// contains uses SkinInfo.equals, so one type and path is stored only once. The skin is
		// selected either way.
		if (!skins.contains(skin)) {
			skins.add(skin);
			saveSkins(context, skins);
		}
		selectSkin(context, skin);
	}

	/**
	 * Removes the skin from the list. When it was the selected one, the first remaining skin is
	 * selected, or the theme colour is used again when none is left.
	 */
	public static void deleteSkin(Context context, SkinInfo skin) {
		// Read before the list changes, because without a stored selection this falls back to the
		// first listed skin.
		SkinInfo current = getCurrentSkin(context);
		List<SkinInfo> skins = getCustomSkins(context);
		skins.remove(skin);
		saveSkins(context, skins);
		if (skin.equals(current)) {
			// Clearing the selection makes getCurrentSkin fall back to the first remaining skin.
			prefs(context).edit().remove("skin_path").remove("skin_path_type").apply();
			if (skins.isEmpty()) {
				// With no skins left, the app goes back to the theme colour.
				setSkinType(context, 0);
			}
		}
	}

	/** The skin image scaled down to about the screen size, or null when it cannot be read. */
	public static Drawable loadBackground(Context context, SkinInfo skin) {
		if (skin == null || skin.path == null) {
			return null;
		}
		// Longer screen side; a 1080x1920 screen gives 1920.
		int screen = Math.max(context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size, not its pixels.
			options.inJustDecodeBounds = true;
			decode(context, skin, options);
			options.inSampleSize = 1;
			// Doubles the sample size while the next halving would still reach the screen size. A
			// 4000 px image on a 1920 screen gives 2 (2000 px), since 4 would give 1000 px.
			while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
				options.inSampleSize *= 2;
			}
			// The second pass decodes the pixels at that sample size.
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(context, skin, options);
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(Context context, SkinInfo skin, BitmapFactory.Options options) throws IOException {
		// Any type but 0 is read as a file path.
		if (skin.type != 0) {
			return BitmapFactory.decodeFile(skin.path, options);
		}
		InputStream in = context.getAssets().open(skin.path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The asset stream is closed even when decoding throws.
			in.close();
		}
	}
}
