/*
 * Menu-icon badge drawable. setCount stores the label and whether to draw it, then asks for a
 * redraw. draw places a circle in the top-right corner, with a radius of a quarter of the bounds'
 * shorter side, and centres the count text in it.
 */
package co.tordator.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A red bubble with a white count in the top-right corner of its bounds (a menu icon layer).
 * Nothing is drawn for a count of 0.
 */
public class badge extends Drawable {
    private final Paint bubblePaint;
    private final Paint textPaint;
    private final Rect textRect = new Rect();
    private String count = "";
    private boolean willDraw = false;

    public badge(Context context){
        // Text size is 10 density-independent pixels, so it is 20 px on a screen with density 2.
        float density = context.getResources().getDisplayMetrics().density;
        bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bubblePaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Counts above 99 show as "99+".
     */
    public void setCount(int count){
        this.count = count > 99 ? "99+" : Integer.toString(count);
        // Zero or negative counts hide the badge, but their text is still stored.
        willDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas){
        if(!willDraw){
            return;
        }
        Rect bounds = getBounds();
        // For 48x48 bounds the radius is 12, so the circle's centre sits 12 px in from the right
        // and top edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, bubblePaint);
        textPaint.getTextBounds(count, 0, count.length(), textRect);
        // The baseline is moved down by half the measured text height so the digits sit vertically
        // centred on the circle.
        canvas.drawText(count, centerX, centerY + textRect.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha){
        bubblePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter){
        // Only the bubble takes the filter; the text stays white.
        bubblePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity(){
        return PixelFormat.TRANSLUCENT;
    }
}
