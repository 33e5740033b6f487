package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.databinding.HeadBinding;

/**
 * Small floating bubble shown while the call screen is left during a call. It shows the caller's
 * photo (or the default icon) with the contact name or number, can be dragged, and a tap calls
 * OnTapListener.onReturnToCall. Built like CallWaitingWindow.
 */
public class CallHead {
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    private HeadBinding binding;
    View view;

    Context context;
    String number;

    OnTapListener onTapListener;

    // Window work is always done on the main looper, since the callers may run on other threads.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallHead(Context context, String number) {
        this.context = context;
        this.number = number;
    }

    public void setTapListener(OnTapListener onTapListener) {
        this.onTapListener = onTapListener;
    }

    /**
     * The contact lookups run on the calling thread; the window itself is added on the main
     * looper.
     */
    public void setAsWindow() {
        // Without overlay permission nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(context)) {
            return;
        }
        String title = number;
        Bitmap photo = null;
        try {
            String contactName = ColorCallUtil.getContactName(context, number);
            if (!TextUtils.isEmpty(contactName) && !contactName.equalsIgnoreCase("Unknown")) {
                title = contactName;
            }
            photo = ColorCallUtil.getContactPhoto(context, number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalTitle = title;
        final Bitmap finalPhoto = photo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showHead(finalTitle, finalPhoto);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showHead(String title, Bitmap photo) {
        // Removes any earlier bubble first, so only one is ever shown.
        if (windowManager != null || view != null) {
            removeWindow();
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 4;

        binding = HeadBinding.inflate(LayoutInflater.from(context));
        view = binding.getRoot();

        TextView tvHeadNumber = view.findViewById(R.id.tvHeadNumber);
        tvHeadNumber.setText(title);
        // The contact photo replaces the default icon only when the contact has one.
        if (photo != null) {
            binding.imageViewProfile.setImageBitmap(photo);
            binding.imageViewProfile.setVisibility(View.VISIBLE);
            binding.imageViewProfiledefault.setVisibility(View.GONE);
        } else {
            binding.imageViewProfile.setVisibility(View.GONE);
            binding.imageViewProfiledefault.setVisibility(View.VISIBLE);
        }

        try {
            windowManager.addView(view, params);
            // The view must be attached before dragging, because dragging calls updateViewLayout.
            view.setOnTouchListener(new Dragable(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            }), params));
        } catch (Exception e) {
            e.printStackTrace();
            windowManager = null;
            view = null;
        }
    }

    /**
     * Safe to call from any thread and more than once.
     */
    public void finishWindow() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeWindow();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeWindow();
                }
            });
        }
    }

    private void removeWindow() {
        try {
            if (windowManager != null && view != null) {
                windowManager.removeView(view);
                windowManager = null;
                view = null;
                binding = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the fields even when removal failed, so the next bubble starts from scratch.
     */
    public void cleanUp() {
        finishWindow();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                windowManager = null;
                view = null;
                binding = null;
            }
        });
    }

    /**
     * Moves the window by the raw screen distance from the touch-down point; a tap reports
     * onReturnToCall instead.
     */
    class Dragable implements View.OnTouchListener {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;
        private WindowManager.LayoutParams params;
        private GestureDetector gestureDetector;

        public Dragable(GestureDetector gestureDetector, WindowManager.LayoutParams params) {
            this.gestureDetector = gestureDetector;
            this.params = params;
        }

        public boolean onTouch(View v, MotionEvent event) {

            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                if (onTapListener != null) {
                    onTapListener.onReturnToCall();
                }
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.initialX = this.params.x;
                    this.initialY = this.params.y;
                    this.initialTouchX = event.getRawX();
                    this.initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    try {
                        this.params.x = this.initialX + (int) (event.getRawX() - this.initialTouchX);
                        this.params.y = this.initialY + (int) (event.getRawY() - this.initialTouchY);
                        if (CallHead.this.windowManager != null) {
                            CallHead.this.windowManager.updateViewLayout(v, this.params);
                        }
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                default:
                    return true;
            }
        }
    }

    public interface OnTapListener {
        void onReturnToCall();
    }
}
