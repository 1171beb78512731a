/*
 * Paints a five-star rating from one stored mark. setStarMark clamps the mark to 0–5 and asks for
 * a redraw, onMeasure requests a 12dp-per-star row, and onDraw fits the stars into the padded
 * area. Each star is first painted fully grey, then painted again in colour, clipped to the share
 * of its width the mark covers. buildStar refills the shared starPath for each star before both
 * paints.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Read-only rating bar: five stars drawn as filled shapes, coloured up to the mark (0-5,
 * fractions allowed) and grey after it.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFF7F27;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Stays within 0–5 because setStarMark is the only method that changes it.
     */
    private float starMark = 0;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sets the mark shown, clamped to 0-5, and redraws.
     */
    public void setStarMark(float mark) {
        if (mark < 0) {
            mark = 0;
        } else if (mark > STAR_COUNT) {
            mark = STAR_COUNT;
        }
        starMark = mark;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: stars of 12dp with 2dp gaps.
        float density = getResources().getDisplayMetrics().density;
        // The casts truncate. At density 1.5 a star is 18px and a gap 3px, so the width is
        // 5*18+4*3 = 102px plus padding.
        int star = (int) (12 * density);
        int gap = (int) (2 * density);
        int width = STAR_COUNT * star + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight();
        int height = star + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the spec size for EXACTLY, the smaller of the two for AT_MOST, and this
        // wrap size when the spec is UNSPECIFIED.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no room inside the padding nothing is drawn, which also keeps the star size from
        // being zero or negative.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Star size is limited by the height and by a fifth of the width less the gaps.
        float size = Math.min(h, w / (STAR_COUNT + (STAR_COUNT - 1) / 6f));
        // The gap is the width left over after five stars, shared among the four spaces. For
        // example, w=100 and h=10 give size = min(10, 100/5.667) = 10, so gap = (100-50)/4 = 12.5.
        float gap = STAR_COUNT > 1 ? (w - size * STAR_COUNT) / (STAR_COUNT - 1) : 0;
        // Stars are centred vertically when the area is taller than one star.
        float top = getPaddingTop() + (h - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            // Each star fits a size×size square, so its outer radius is half the size.
            buildStar(left + size / 2, top + size / 2, size / 2);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            // fill is how much of star i the mark covers. With a mark of 3.5, star 3 gets 0.5 and
            // star 4 gets -0.5, so star 4 stays grey.
            float fill = starMark - i;
            if (fill > 0) {
                canvas.save();
                // Limiting the clip to one star width colours fully covered stars completely and
                // keeps the colour out of the gap.
                canvas.clipRect(left, top, left + size * Math.min(fill, 1f), top + size);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Five-pointed star centred on (cx, cy), first point straight up.
     */
    private void buildStar(float cx, float cy, float radius) {
        // The ten vertices alternate between the outer radius and this inner one.
        float inner = radius * 0.382f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            float r = (i % 2 == 0) ? radius : inner;
            // The vertices are 36° apart, starting at -90°. Canvas y grows downward, so vertex 0
            // has y = cy - radius, straight above the centre.
            double angle = Math.toRadians(-90 + i * 36);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
