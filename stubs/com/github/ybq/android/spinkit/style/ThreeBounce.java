// Stand-in for SpinKit's com.github.ybq.android.spinkit.style.ThreeBounce (not served): three dots whose size
// pulses in turn, used as a ProgressBar's indeterminate drawable.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ThreeBounce extends Drawable implements Animatable {
    private static final long PERIOD = 1400;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public ThreeBounce() {
        // The grey is fixed, and only setAlpha and setColorFilter can alter it, while SpinKit's
        // sprites also offer setColor, which this stub lacks.
        paint.setColor(0xFF808080);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width() / 6f, bounds.height() / 2f);
        long now = running ? SystemClock.uptimeMillis() : 0;
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * PERIOD / 6) % PERIOD) / (float) PERIOD;
            float scale = (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(bounds.left + radius * (2 * i + 1), bounds.exactCenterY(), radius * scale, paint);
        }
        if (running) invalidateSelf();
    }

    @Override public void start() { running = true; invalidateSelf(); }
    @Override public void stop() { running = false; }
    @Override public boolean isRunning() { return running; }
    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
