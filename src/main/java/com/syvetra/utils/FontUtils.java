/*
 * Replaces the typeface of every TextView in a view tree with a light or bold font loaded from
 * assets, choosing bold only when the view's current typeface is bold. Loaded typefaces are cached
 * by style name in a static map, so each asset file is read once per process.
 */
package com.syvetra.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

	private static Map<String, String> fontFamilies = new HashMap<String, String>();

	static {
		fontFamilies.put(FontStyles.STYLE_LIGHT, "fonts/Roboto-Light.ttf");
		fontFamilies.put(FontStyles.STYLE_BOLD, "fonts/Roboto-Bold.ttf");
	}

	private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

	private static Typeface loadTypeface(Context ctx, String fontFamily) {
		String fontPath = fontFamilies.get(fontFamily);
		if (!typefaceCache.containsKey(fontFamily)) {
			Typeface t = Typeface.createFromAsset(ctx.getAssets(), fontPath);
			typefaceCache.put(fontFamily, t);
		}
		return typefaceCache.get(fontFamily);
	}
	
	/**
	 * Null, normal, italic and bold-italic typefaces all map to light; only a style of exactly
	 * BOLD maps to bold.
	 */
	private static Typeface resolveTypeface(Context ctx, Typeface typeface) {

		String fontToLoad = FontStyles.STYLE_LIGHT;
		if (typeface != null) {
			int style = typeface.getStyle();
			switch (style) {
			case Typeface.BOLD:
				fontToLoad = FontStyles.STYLE_BOLD;
				break;
			}
		}

		return loadTypeface(ctx, fontToLoad);
	}

	/**
	 * Walks depth-first; groups are only descended into, and TextView subclasses such as Button
	 * are restyled as well.
	 */
	public static void applyFontRecursively(Context ctx, final View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				applyFontRecursively(ctx, ((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView) {
			Typeface typeface = ((TextView) view).getTypeface();
			((TextView) view).setTypeface(resolveTypeface(ctx, typeface));
		}
	}
}
