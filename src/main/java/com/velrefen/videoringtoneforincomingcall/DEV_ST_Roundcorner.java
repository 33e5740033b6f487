/*
 * ImageView that shows its content with rounded corners. draw renders the view into an offscreen
 * ARGB bitmap, removes the corner areas with an alpha mask, then copies the result to the real
 * canvas. The mask is cached and rebuilt only when the canvas size changes; the radius is a fixed
 * 40 dp converted in init.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class DEV_ST_Roundcorner extends ImageView {
    private Paint paint;
    private Paint maskPaint;
    private float cornerRadius;
    private Bitmap maskBitmap;

    private static final float CORNER_RADIUS = 40;

    public DEV_ST_Roundcorner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public DEV_ST_Roundcorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DEV_ST_Roundcorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Converts 40 dp to pixels. For example, a display density of 2.0 gives 80 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLEAR mode makes drawing the mask erase destination pixels instead of painting them.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Makes sure draw is not skipped for this view.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new offscreen bitmap the size of the canvas is allocated on every draw.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The mask is built from the canvas size, and built again when that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        // Erases the corner pixels of the offscreen image before it reaches the screen.
        offscreenCanvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, paint);
    }

    private Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only coverage, which is all the mask needs.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(mask);
        Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pPaint.setColor(Color.WHITE);

        maskCanvas.drawRect(0, 0, width, height, pPaint);
        pPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // clear the rounded inner area so only the corners remain in the mask
        maskCanvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, pPaint);

        return mask;
    }
}
