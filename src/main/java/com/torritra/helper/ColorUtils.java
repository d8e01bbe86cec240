package com.torritra.helper;

import java.util.Locale;

/**
 * Colour helpers for building "#AARRGGBB" strings from the saved "#RRGGBB" event colour.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The alpha byte for an opacity in percent, as two hex digits: 5 gives "0D", 10 gives "1A",
     * 100 gives "FF". Values outside 0..100 are clamped.
     */
    public static String getAlphaHex(int percent) {
        int clamped = Math.max(0, Math.min(100, percent));
        return String.format(Locale.ROOT, "%02X", Math.round(clamped * 255 / 100f));
    }
}
