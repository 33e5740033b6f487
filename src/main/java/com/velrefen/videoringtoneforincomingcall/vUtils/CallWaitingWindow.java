/*
 * Shows a small floating overlay for a waiting call, with an answer/swap control and a decline
 * control, on top of other apps. The constructor casts its context to onWaitingListner, and both
 * click handlers report to that listener. setAsWindow leads to showwaitingPopup, which checks
 * overlay permission, removes any earlier window, inflates the layout if needed, wires the clicks,
 * fills in the caller text, adds the view through WindowManager and attaches the drag handler. The
 * windowManager and view fields are shared by these steps, setName, finishWindow, cleanUp and the
 * inner Dragable, and the removal methods set both back to null. animationStyle, dragEnable,
 * getWindowGravity, onWindowCreated and onWindowClick are hooks that a subclass can override.
 */
package com.velrefen.videoringtoneforincomingcall.vUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrefen.videoringtoneforincomingcall.R;

public class CallWaitingWindow {
    private LayoutInflater inflater;
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;
    View view;
    LinearLayout layAns, layCancel, popLay;
    ImageView btnBack, imgDone;
    private TextView tv_title;

    Context context;

    /**
     * Taken from the constructor's context, so each button click goes to the object that created
     * this window.
     */
    onWaitingListner onWaitingListner;

    /**
     * The context must implement onWaitingListner; any other context makes the cast throw
     * ClassCastException before anything is shown.
     */
    public CallWaitingWindow(Context context) {
        this.context = context;
        onWaitingListner = (CallWaitingWindow.onWaitingListner) context;
    }

    /**
     * Binds the children of a newly inflated layout and sizes four of them through
     * MyUtils.setsize. The answer click handler uses btnBack, so this must have run before that
     * handler fires.
     */
    public void findViews(View v) {
        imgDone = v.findViewById(R.id.imgDone);
        popLay = v.findViewById(R.id.popLay);
        tv_title = v.findViewById(R.id.tv_title);
        layAns = v.findViewById(R.id.layAns);
        layCancel = v.findViewById(R.id.layCancel);
        btnBack = v.findViewById(R.id.btnBack);

        MyUtils.setsize(context, imgDone, 122, true);
        MyUtils.setsize(context, btnBack, 122, true);
        MyUtils.setsize(context, popLay, 1040, 174, true);
        MyUtils.setsize(context, tv_title, 200, 45, true);

    }

    /**
     * Replaces the caller line and sets the title to "hold". It reads from the current view, so it
     * needs a window that has been inflated and not yet removed.
     */
    public void setName(String num) {
        TextView tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title1.setText(num);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("hold");
    }

    /**
     * The parent is null because the view is attached through WindowManager and not through a view
     * hierarchy.
     */
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.waiting_window, null, false);
        return view;
    }

    public void setUpView() {
        this.inflater = LayoutInflater.from(context);
        view = initView(inflater);
    }


    public void setAsWindow(String num) {
        showwaitingPopup(context, num);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void showwaitingPopup(Context context, String num) {
        // Below API 23, or without overlay permission, the method returns at once: no window is
        // shown and no listener is wired.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(context)) {
            return;
        }
        // Removes a window left over from an earlier call so the same view is not added twice. If
        // only the view survives, finishWindow keeps it and it is reused below.
        if (windowManager != null || view != null) {
            finishWindow();
        }
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // From API 26 an app overlay must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE keeps
        // key input with the windows behind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }
        // getWindowGravity() replaces this value just before the view is added.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

        // A view is inflated only when none is kept, and only a fresh view goes through findViews.
        if (view == null) {
            setUpView();
            findViews(view);
        }
        view.findViewById(R.id.layAns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer layout's tag picks the flag: a tag equal to "0" gives false and any
                // other tag gives true. After the listener is told, the swap image is reset to its
                // unpressed drawable.
                Boolean isClick = false;
                if (v.getTag().equals("0")) {
                    isClick = false;
                } else {
                    isClick = true;
                }
                onWaitingListner.onCall_Accept(isClick, v);
                btnBack.setImageResource(R.drawable.swap_unpress);
            }
        });
        view.findViewById(R.id.layCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWaitingListner.onCall_Decline();
            }
        });

        try {
            Log.i("call head", " : incoming " + num);
            // getContactName returns "Unknown" when nothing matches or the lookup fails, so the
            // raw number is shown in that case. An empty name leaves the layout's own text in
            // place.
            String contactName = ColorCallUtil.getContactName(context, num);
            if (contactName.equalsIgnoreCase("Unknown")) {
                TextView tv_title1 = view.findViewById(R.id.tv_title1);
                tv_title1.setText(num);
            } else if (!TextUtils.isEmpty(contactName)) {
                TextView tv_title1 = view.findViewById(R.id.tv_title1);
                tv_title1.setText(contactName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (this.params != null) {
                // -1 means no custom animation. The default hook returns -1, so windowAnimations
                // keeps its default.
                if (animationStyle() != -1) {
                    this.params.windowAnimations = animationStyle();
                }
                try {
                    // Added to FLAG_NOT_FOCUSABLE, so touches outside the window and the keys go
                    // to the windows behind.
                    this.params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    this.params.gravity = getWindowGravity();
                    this.windowManager.addView(this.view, this.params);
                    // The drag handler gets this same params object, so each move changes the
                    // position of the window that was just added.
                    this.dragView(this.params);
                    this.onWindowCreated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * With the defaults, these hooks give no custom animation, dragging turned on, top gravity and
     * empty callbacks.
     */
    public int animationStyle() {
        return -1;
    }

    public boolean dragEnable() {
        return true;
    }

    public int getWindowGravity() {
        return Gravity.TOP;
    }

    public void onWindowCreated() {
    }

    public void onWindowClick() {
    }

    /**
     * Removes the overlay only when both the window manager and the view exist. If removeView
     * throws, the exception is printed and both fields keep their values.
     */
    public void finishWindow() {
        try {
            if (windowManager != null && view != null) {
                windowManager.removeView(view);
                windowManager = null;
                view = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both fields to null even when finishWindow left them, so the next show inflates a fresh
     * view.
     */
    public void cleanUp() {
        finishWindow();
        windowManager = null;
        view = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void dragView(WindowManager.LayoutParams params) {
        if (this.dragEnable()) {
            this.view.setOnTouchListener(new Dragable(new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            }), params));
        }
    }


    /**
     * Moves the window by the finger's offset from where it went down, and turns a tap into
     * onWindowClick.
     */
    class Dragable implements View.OnTouchListener {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;
        private int lastAction;
        private WindowManager.LayoutParams params;
        private GestureDetector gestureDetector;

        public Dragable(GestureDetector gestureDetector, WindowManager.LayoutParams params) {
            this.gestureDetector = gestureDetector;
            this.params = params;
        }

        public boolean onTouch(View v, MotionEvent event) {


            // The detector's listener returns true from onSingleTapUp, so a tap ends here with
            // onWindowClick and never reaches the drag switch.
            if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
                onWindowClick();
                return true;
            }


            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the window and finger positions at touch-down; each later move is
                    // measured from them.
                    this.initialX = this.params.x;
                    this.initialY = this.params.y;
                    this.initialTouchX = event.getRawX();
                    this.initialTouchY = event.getRawY();
                    this.lastAction = event.getAction();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (CallWaitingWindow.this.windowManager == null || v == null) {
                        return true;
                    }

                    this.lastAction = event.getAction();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (v == null) {
                        return false;
                    } else {
                        try {
                            // For example, params.x 40 with the finger down at raw x 100 and moved
                            // to raw x 160 gives 40 + 60 = 100.
                            this.params.x = this.initialX + (int) (event.getRawX() - this.initialTouchX);
                            this.params.y = this.initialY + (int) (event.getRawY() - this.initialTouchY);
                            if (v != null) {
                                CallWaitingWindow.this.windowManager.updateViewLayout(v, this.params);
                            }
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                default:
                    // Other actions are consumed while dragging is enabled.
                    return CallWaitingWindow.this.dragEnable();
            }
        }
    }


    /**
     * Receives the answer click, with the tag-derived flag and the clicked view, and the decline
     * click.
     */
    public interface onWaitingListner {
        void onCall_Accept(Boolean isOn, View v);

        void onCall_Decline();

    }
}
