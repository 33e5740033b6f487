/*
 * setImageUriAsync decodes on a worker thread and posts the bitmap back to the UI thread. There,
 * updateShown applies the rotation, and resetCrop recomputes the fitted image rectangle, the scale
 * and the crop rectangle. Rotation, aspect settings and view size changes all go through
 * resetCrop, so each one discards the user's current crop. Touches move or resize cropRect in view
 * pixels, clamped inside imageRect, and getCroppedImage divides by scale to map it back to bitmap
 * pixels.
 */
package com.velrefen.videoringtoneforincomingcall.newpack.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fit-centre with a crop rectangle over it; outside the rectangle is darkened.
 * The rectangle starts centred and as large as the image allows (in the set aspect ratio when
 * fixed); a drag moves it, a pinch resizes it. getCroppedImage returns the part under it, in the
 * pixels of the (downsampled, rotated) image.
 */
public class CropImageView extends View {

    // Larger images are decoded downsampled until both sides fit this.
    private static final int MAX_SIDE = 2048;

    /**
     * original is the decoded bitmap; shown is original rotated by rotatedDegrees, or the same
     * object when the angle is 0.
     */
    private Bitmap original, shown;
    private int rotatedDegrees;
    private boolean fixedAspectRatio;
    /**
     * Used only while fixedAspectRatio is set; the crop's height over its width is aspectY /
     * aspectX.
     */
    private int aspectX = 1, aspectY = 1;

    /**
     * imageRect is where shown is drawn, in view pixels; cropRect is the crop in the same pixels;
     * scale is view pixels per bitmap pixel.
     */
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private float scale = 1f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The last pointer position, used for drag deltas; dragging is set only when the press started
     * inside the crop rectangle.
     */
    private float lastX, lastY;
    private boolean dragging;
    private final ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x99 gives roughly 60 percent black.
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 2 dp, converted to pixels.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each event passes the ratio since the previous event, so applying it to the
                // current rectangle compounds smoothly over the pinch.
                scaleCrop(detector.getScaleFactor());
                return true;
            }
        });
    }

    /**
     * Decodes the image off the main thread and shows it when done; an unreadable uri leaves the
     * view empty, so getCroppedImage returns null.
     */
    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the worker thread; post hands only the result back, so the
                // fields are set on the UI thread.
                final Bitmap bitmap = decode(uri);
                post(new Runnable() {
                    @Override
                    public void run() {
                        original = bitmap;
                        updateShown();
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without allocating pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // The sample doubles until both sides fit; for example, 4000x3000 gives sample 2 and a
            // 2000x1500 bitmap.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            // The stream is reopened because the size pass consumed the first one.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, including a missing stream, yields null, which leaves the view empty.
            return null;
        }
    }

    public Bitmap getCroppedImage() {
        if (shown == null || cropRect.isEmpty()) {
            return null;
        }
        // Maps view pixels back to bitmap pixels; for example, with scale 0.5 and the crop's left
        // edge 100 view pixels right of the image's, x is 200.
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) / scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) / scale));
        // Width and height are clipped to the bitmap so rounding cannot run past its edge.
        int w = Math.min(shown.getWidth() - x, Math.round(cropRect.width() / scale));
        int h = Math.min(shown.getHeight() - y, Math.round(cropRect.height() / scale));
        if (w <= 0 || h <= 0) {
            return null;
        }
        // The region is taken from shown, so the rotation is already applied and its size reflects
        // any downsampling.
        return Bitmap.createBitmap(shown, x, y, w, h);
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        // Normalises the angle into 0 to 359; for example, -90 becomes 270 and 450 becomes 90.
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        updateShown();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Both aspect setters reset the crop, discarding any move or resize.
        resetCrop();
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        resetCrop();
    }

    private void updateShown() {
        if (original != null && rotatedDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotatedDegrees);
            // createBitmap sizes the result to the rotated bounds, so 90 or 270 degrees swaps
            // width and height.
            shown = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } else {
            shown = original;
        }
        resetCrop();
    }

    // Fits the image in the view, then puts the largest centred crop rectangle on it.
    private void resetCrop() {
        // Before layout the size is 0, so both rectangles are left empty; onSizeChanged calls this
        // again once the view has a size.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (shown == null || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            invalidate();
            return;
        }
        // Fit-centre uses the smaller ratio so the whole image fits. For example, a 1000x2000
        // image in a 500x500 area gives scale 0.25 and a 250x500 image, offset 125 pixels from the
        // left.
        scale = Math.min((float) vw / shown.getWidth(), (float) vh / shown.getHeight());
        float iw = shown.getWidth() * scale, ih = shown.getHeight() * scale;
        float left = getPaddingLeft() + (vw - iw) / 2, top = getPaddingTop() + (vh - ih) / 2;
        imageRect.set(left, top, left + iw, top + ih);

        float cw = iw, ch = ih;
        // Starts at full width; if the resulting height overflows, it fits the height and derives
        // the width. For example, 9:16 on a 400x300 image gives height 711 at width 400, which is
        // too tall, so the height becomes 300 and the width 168.75.
        if (fixedAspectRatio) {
            ch = cw * aspectY / aspectX;
            if (ch > ih) {
                ch = ih;
                cw = ch * aspectX / aspectY;
            }
        }
        cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2,
                imageRect.centerX() + cw / 2, imageRect.centerY() + ch / 2);
        invalidate();
    }

    // Grows or shrinks the rectangle about its centre, keeping its shape and keeping it on the image.
    private void scaleCrop(float factor) {
        if (cropRect.isEmpty()) {
            return;
        }
        // max is the largest factor that keeps the rectangle within the image; min is the factor
        // that would bring the shorter side to 48 dp.
        float max = Math.min(imageRect.width() / cropRect.width(), imageRect.height() / cropRect.height());
        float min = 48 * getResources().getDisplayMetrics().density / Math.min(cropRect.width(), cropRect.height());
        // The lower bound is capped at 1, so a rectangle already under 48 dp cannot shrink further
        // but can still grow.
        factor = Math.max(Math.min(factor, max), Math.min(min, 1f));
        float cw = cropRect.width() * factor / 2, ch = cropRect.height() * factor / 2;
        cropRect.set(cropRect.centerX() - cw, cropRect.centerY() - ch, cropRect.centerX() + cw, cropRect.centerY() + ch);
        // A zero move reapplies the edge clamp, pushing a rectangle that grew past an edge back
        // inside the image.
        moveCrop(0, 0);
    }

    // Moves the rectangle, stopping it at the edges of the image.
    private void moveCrop(float dx, float dy) {
        // Limits dx so the left edge stays at or right of the image's left edge and the right edge
        // at or left of its right edge; for example, with 30 pixels of room on the right, a
        // 50-pixel move becomes 30.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the fit for the new size, which also discards the current crop.
        resetCrop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the first press means the rest of the gesture is not delivered while
        // no image is shown.
        if (shown == null) {
            return false;
        }
        // The scale detector sees every event first; moves are skipped while a pinch is in
        // progress so that it does not also drag the rectangle.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = cropRect.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress()) {
                    moveCrop(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Further moves are measured from the finger still down.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag means the next gesture must start inside the rectangle to drag
                // it again.
                dragging = false;
                break;
        }
        // Once an image is shown, every event is consumed.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null) {
            return;
        }
        // Draws shown scaled into imageRect. The four shade rectangles then cover the whole view
        // outside cropRect: full-width bands above and below it, and side pieces level with it.
        canvas.drawBitmap(shown, null, imageRect, bitmapPaint);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        // The border is drawn last so the shading does not cover it.
        canvas.drawRect(cropRect, borderPaint);
    }
}
