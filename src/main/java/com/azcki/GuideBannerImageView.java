package com.azcki;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import app.guide.CompatUtils;

/**
 * The unknown-sources guide banner: a picture of the settings switch row, with the switch title
 * (and summary, where the system shows one) of this device written over it.
 */
public class GuideBannerImageView extends ImageView {
    private final TextPaint titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint summaryPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String switchTitle;
    private String switchSummary;

    public GuideBannerImageView(Context context) {
        this(context, null);
    }

    public GuideBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        summaryPaint.setColor(Color.GRAY);
        summaryPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setSwitchText(String title, String summary) {
        switchTitle = title;
        switchSummary = summary;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(switchTitle)) {
            return;
        }
        // the text column takes the left two thirds of the row, the switch picture the rest
        int left = getPaddingLeft() + getWidth() / 16;
        int textWidth = getWidth() * 2 / 3 - left;
        if (textWidth <= 0) {
            return;
        }
        Layout title = CompatUtils.createLayout(switchTitle, titlePaint, textWidth);
        Layout summary = TextUtils.isEmpty(switchSummary) ? null : CompatUtils.createLayout(switchSummary, summaryPaint, textWidth);
        int textHeight = title.getHeight() + (summary == null ? 0 : summary.getHeight());
        canvas.save();
        canvas.translate(left, (getHeight() - textHeight) / 2f);
        title.draw(canvas);
        if (summary != null) {
            canvas.translate(0, title.getHeight());
            summary.draw(canvas);
        }
        canvas.restore();
    }
}
