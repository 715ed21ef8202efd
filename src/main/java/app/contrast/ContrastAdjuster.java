/*
 * Blends text that matches a configured target color toward a tint color, blending more for larger
 * text. The constructor reads the enabled flag, both colors (default 0) and the display density
 * once. adjustColor checks the flag and the color match, then calls blendColor, which gets its
 * amount from computeFactor.
 */
package app.contrast;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.color.ColorHelper;
import app.prefs.PrefsHelper;
import app.resources.ContrastKeys;

public class ContrastAdjuster {
private final boolean enabled;
private final int tintColor;
private final int targetColor;
private final float density;
    public ContrastAdjuster(Context context) {
        enabled = PrefsHelper.readBoolean(context, ContrastKeys.ENABLED, false);
        tintColor=ColorHelper.readInt(context,ContrastKeys.TINT_COLOR,0);
        targetColor=ColorHelper.readInt(context,ContrastKeys.TARGET_COLOR,0);
        density = context.getResources().getDisplayMetrics().density;
    }
    private boolean isTargetColor(int color) {
        // Alpha is set to opaque before the comparison, so a translucent copy of the target color
        // still matches.
        return ColorUtils.setAlphaComponent(color, 255) == targetColor;
    }
    public float computeFactor(float textSize) {
        // A zero or negative density or size gives a factor of 0, which avoids dividing by zero.
        if (density <= 0f || textSize <= 0f) {
            return 0f;
        }
        // Logarithmic curve over the size in dp, capped at 1
        float dpSize = textSize / density;
        // For example, 48 px at density 3 is 16 dp; log1p(16) ≈ 2.833, times 4.5 ≈ 12.75, plus 2
        // gives 14.75, so the factor is 0.1475.
        float normalized = 2f + ((float) Math.log1p(dpSize) * 4.5f);
        return Math.min(normalized / 100f, 1f);
    }
    public int blendColor(int originalColor, float textSize) {
        float amount = computeFactor(textSize);
        int alpha = Color.alpha(originalColor);
        // The blend works on the opaque color and the original alpha is put back afterward.
        int base = ColorUtils.setAlphaComponent(originalColor, 255);
        int blended = ColorHelper.blend(base, tintColor, amount);
        return ColorUtils.setAlphaComponent(blended, alpha);
    }
    public int adjustColor(int originalColor, float textSize) {
        if (!enabled) {
            return originalColor;
        }
        if (!isTargetColor(originalColor)) {
            return originalColor;
        }
        return blendColor(originalColor, textSize);
    }
    public boolean isEnabled() { return enabled; }
}
