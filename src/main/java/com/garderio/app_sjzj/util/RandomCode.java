/*
 * Makes picture verification codes on the device. createRandomBp picks four random characters,
 * stores them and draws them on a 120 by 48 bitmap. getCodeString later returns that same text, so
 * the caller can compare it with what the user typed. The shared instance from getInstance keeps
 * the text between the two calls, so both calls must go through it.
 */
package com.garderio.app_sjzj.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws picture verification codes locally and keeps the text of the last one drawn.
 */
public class RandomCode {
    private static final char[] CHARS = {
            '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private static final int CODE_LENGTH = 4;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 48;
    private static final int FONT_SIZE = 30;
    private static final int LINE_COUNT = 4;

    private static RandomCode randomCode;

    private final Random random = new Random();
    /** Text of the last picture, null until one is drawn. */
    private String code;

    public static RandomCode getInstance() {
        if (randomCode == null) {
            randomCode = new RandomCode();
        }
        return randomCode;
    }

    /**
     * Text of the picture last returned by createRandomBp.
     */
    public String getCodeString() {
        return code;
    }

    /**
     * Makes a new 4-character code and returns it drawn on a small bitmap with a few noise lines.
     */
    public Bitmap createRandomBp() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bp);
        canvas.drawColor(Color.rgb(240, 240, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // step = 120 / 5 = 24. Character i starts between 12 + 24i and 23 + 24i, so the fourth
        // starts at most at 95 and still has room before the right edge.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            int x = step / 2 + i * step + random.nextInt(step / 2);
            // The baseline is 24 + 10 plus a jitter of -3 to 3, so it falls between 31 and 37 on
            // the 48-pixel bitmap.
            int y = HEIGHT / 2 + FONT_SIZE / 3 + random.nextInt(7) - 3;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bp;
    }

    private int randomColor() {
        // Each channel stays below 160, so text and lines are darker than the 240 grey background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
