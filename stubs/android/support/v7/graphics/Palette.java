// Stand-in for the support library's android.support.v7.graphics.Palette (palette-v7, served only from Google's
// repository): only what the stark PaletteUtils calls. generate() counts the bitmap's colours in 4-bit-per-channel
// buckets (one swatch per bucket, its average colour and pixel count); getLightMutedSwatch() is the most populous
// swatch that is light (lightness >= 0.55) and muted (saturation <= 0.4), as the library's target defines it.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class Palette {
	private final List<Swatch> swatches;

	private Palette(List<Swatch> swatches) {
		this.swatches = swatches;
	}

	public static Palette generate(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		long[][] sums = new long[4096][4];
		for (int pixel : pixels) {
			int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
			long[] sum = sums[(r >> 4) << 8 | (g >> 4) << 4 | (b >> 4)];
			sum[0] += r;
			sum[1] += g;
			sum[2] += b;
			sum[3]++;
		}
		List<Swatch> swatches = new ArrayList<>();
		for (long[] sum : sums) {
			if (sum[3] > 0) {
				swatches.add(new Swatch(Color.rgb((int) (sum[0] / sum[3]), (int) (sum[1] / sum[3]), (int) (sum[2] / sum[3])), (int) sum[3]));
			}
		}
		return new Palette(swatches);
	}

	public List<Swatch> getSwatches() {
		return swatches;
	}

	public Swatch getLightMutedSwatch() {
		Swatch best = null;
		for (Swatch swatch : swatches) {
			float[] hsl = swatch.getHsl();
			if (hsl[2] >= 0.55f && hsl[1] <= 0.4f && (best == null || swatch.getPopulation() > best.getPopulation())) {
				best = swatch;
			}
		}
		return best;
	}

	public static final class Swatch {
		private final int rgb;
		private final int population;

		Swatch(int rgb, int population) {
			this.rgb = rgb;
			this.population = population;
		}

		public int getRgb() {
			return rgb;
		}

		public int getPopulation() {
			return population;
		}

		float[] getHsl() {
			float r = Color.red(rgb) / 255f, g = Color.green(rgb) / 255f, b = Color.blue(rgb) / 255f;
			float max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
			float l = (max + min) / 2f;
			float s = max == min ? 0f : (max - min) / (1f - Math.abs(2f * l - 1f));
			return new float[] {0f, s, l};
		}
	}
}
