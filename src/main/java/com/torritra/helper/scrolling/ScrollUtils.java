package com.torritra.helper.scrolling;

/**
 * Colour helpers for screens that fade a bar in as an ObservableScrollView scrolls.
 */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    /**
     * baseColor with its alpha replaced by alpha (0 transparent to 1 opaque, clamped), for example
     * 0.5 on 0xFF1565C0 gives 0x7F1565C0.
     */
    public static int applyAlpha(float alpha, int baseColor) {
        float clamped = Math.max(0f, Math.min(1f, alpha));
        int a = (int) (clamped * 255);
        return (a << 24) | (baseColor & 0x00FFFFFF);
    }
}
