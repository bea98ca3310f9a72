/*
 * Builds a rounded two-state button background from a bitmap's palette. The most populous swatch
 * colours the normal state and the light-muted swatch colours the pressed state. The result goes
 * back in a small holder together with the chosen swatch, so callers can derive matching text
 * colours. A null input or any exception yields null.
 */
package org.galvalor.stark.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.graphics.Palette;

import java.util.List;

public class PaletteUtils {

    private static final String TAG = "Stark.PaletteUtils";
    private static final boolean DEBUG = StarkConfig.DEBUG;

    /**
     * Pairs the built state drawable with the swatch used for the unpressed colour.
     */
    public static class StateListDrawableWrapper {
        public StateListDrawable drawable;
        public Palette.Swatch swatch;
    }

    public static StateListDrawableWrapper getButtonViewBgPalettedDrawable(
        BitmapDrawable bitmapDrawable, float displayDensity) {
        StateListDrawableWrapper wrapper = null;
        if (null != bitmapDrawable) {
            // Sizes are in pixels. At density 2.0 the radius is 48, the width 266 and the height
            // 96, so height equals twice the radius and both ends are full semicircles.
            float roundCorner = 24 * displayDensity;
            float bgWidth = 133 * displayDensity;
            float bgHeight = roundCorner * 2;
            Bitmap bitmap = null;

            try {
                bitmap = bitmapDrawable.getBitmap();
                Palette palette = null;
                // A recycled bitmap cannot be read, so palette stays null in that case.
                if (null != bitmap && !bitmap.isRecycled()) {
                    palette = Palette.generate(bitmap);
                }

                Palette.Swatch maxPopulationTextColor = null;

                if (null != palette) {
                    List<Palette.Swatch> swatches = palette.getSwatches();
                    if (swatches.size() > 0) {
                        // The strict greater-than keeps the first swatch among equal populations.
                        int maxPopulation = 0;
                        for (Palette.Swatch swatch : swatches) {
                            if (swatch.getPopulation() > maxPopulation) {
                                maxPopulation = swatch.getPopulation();
                                maxPopulationTextColor = swatch;
                            }
                        }
                    }
                }

                // If no swatch was selected, or the palette has no light-muted swatch below, the
                // dereference throws and the catch makes the method return null.
                int maxPopulationColor = maxPopulationTextColor.getRgb();
                GradientDrawable btnDrawable = new GradientDrawable();
                btnDrawable.setColor(maxPopulationColor);
                btnDrawable.setCornerRadius(roundCorner);
                btnDrawable.setSize((int) bgWidth, (int) bgHeight);

                int btnPressColor = palette.getLightMutedSwatch().getRgb();
                GradientDrawable btnPressedDrawable = new GradientDrawable();
                btnPressedDrawable.setColor(btnPressColor);
                btnPressedDrawable.setCornerRadius(roundCorner);
                btnPressedDrawable.setSize((int) bgWidth, (int) bgHeight);

                StateListDrawable stateListDrawable = new StateListDrawable();
                // The negated attribute matches whenever the view is not pressed, so the two
                // entries never both match.
                stateListDrawable.addState(new int[] {-android.R.attr.state_pressed}, btnDrawable);
                stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, btnPressedDrawable);

                wrapper = new StateListDrawableWrapper();
                wrapper.drawable = stateListDrawable;
                wrapper.swatch = maxPopulationTextColor;
            } catch (Exception ignore) {
            }

        }
        // Null when the input drawable was null or any step above threw.
        return wrapper;
    }
}
