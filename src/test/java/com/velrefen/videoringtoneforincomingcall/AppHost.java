package com.velrefen.videoringtoneforincomingcall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Plays Android's part under Robolectric, as the device would: starts the manifest's launcher
 * activity, starts every activity of this app that the app asks for (with its lifecycle and
 * results), destroys what the app finishes, and lets handlers, timers and background threads run.
 * Intents for other apps (settings screens, pickers) are only recorded. A singleTask screen that
 * is already open is brought back (onNewIntent) instead of opened again.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    /** Every screen opened, in order. */
    public final List<Activity> opened = new ArrayList<>();
    /** Intents that no activity of this app handles. */
    public final List<Intent> external = new ArrayList<>();
    private final List<Screen> stack = new ArrayList<>();
    private Consumer<Activity> onOpen = a -> { };

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen parent;
        final int requestCode;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    public AppHost onOpen(Consumer<Activity> onOpen) {
        this.onOpen = onOpen;
        return this;
    }

    /** Starts the launcher activity that the manifest names, as the home screen does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts one of the app's activities from outside, as another app or the system would. */
    public Activity start(Intent intent) {
        open(intent, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the given time pass on the main looper's clock, in steps, following each screen change. */
    public Activity run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
            try {
                Thread.sleep(5);    // background threads (AsyncTask, OkHttp) run on real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        return top();
    }

    /** Runs until the top screen is of the given class, or fails after maxMillis. */
    public <T extends Activity> T runUntil(Class<T> screen, long maxMillis) {
        if (!runUntil(() -> screen.isInstance(top()), maxMillis)) {
            throw new AssertionError("no " + screen.getSimpleName() + " after " + maxMillis + " ms; top: " + top());
        }
        return screen.cast(top());
    }

    /** Runs until done holds (background work runs on real time), or for at most maxMillis; returns done. */
    public boolean runUntil(BooleanSupplier done, long maxMillis) {
        for (long t = 0; t < maxMillis && !done.getAsBoolean(); t += 100) {
            run(100);
        }
        return done.getAsBoolean();
    }

    /** The user presses Home: the top screen is paused and stopped and stays in its task. */
    public void home() {
        Screen s = stack.get(stack.size() - 1);
        s.controller.pause().stop();
        s.stopped = true;
        settle();
    }

    /** Presses back on the top screen. */
    public Activity back() {
        top().onBackPressed();
        settle();
        return top();
    }

    /** Runs what is due now, then starts requested screens and removes finished ones until stable. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Every start is listed twice (plain and for result): take both, also when no screen is
            // open yet and a service starts one.
            ShadowActivity.IntentForResult next = ReflectionHelpers.callInstanceMethod(
                    shadowOf(InstrumentationRegistry.getInstrumentation()), "getNextStartedActivityForResult");
            Intent plain = shadowOf(app).getNextStartedActivity();
            if (next == null && plain != null) {
                next = new ShadowActivity.IntentForResult(plain, -1);
            }
            if (next != null) {
                Screen parent = next.requestCode >= 0 ? findStarter() : null;
                open(next.intent, parent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (s.controller.get().isFinishing() || s.controller.get().isDestroyed()) {
                    close(s);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    private Screen findStarter() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).controller.get().isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Screen parent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(app.getPackageManager());
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            external.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("the manifest names a missing activity: " + component, e);
        }
        Screen task = singleTask(component, cls);
        if (task != null) {
            bringToFront(task, intent);
            return;
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.controller.get().isFinishing() && !below.stopped) {
            below.controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Screen screen = new Screen(controller, parent, requestCode);
        stack.add(screen);
        opened.add(controller.get());
        if (below != null && !below.controller.get().isFinishing() && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        onOpen.accept(controller.get());
    }

    /** The open screen of a singleTask activity (manifest launchMode), or null. */
    private Screen singleTask(ComponentName component, Class<? extends Activity> cls) {
        try {
            if (app.getPackageManager().getActivityInfo(component, 0).launchMode
                    != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
        for (Screen s : stack) {
            if (s.controller.get().getClass() == cls && !s.controller.get().isFinishing()) {
                return s;
            }
        }
        return null;
    }

    /** As Android does for singleTask: screens above it are finished, it is brought back and gets onNewIntent. */
    private void bringToFront(Screen task, Intent intent) {
        while (stack.get(stack.size() - 1) != task) {
            Screen above = stack.get(stack.size() - 1);
            above.controller.get().finish();
            close(above);
        }
        if (task.stopped) {
            task.controller.restart();
            task.stopped = false;
        } else {
            task.controller.pause();
        }
        task.controller.newIntent(intent).resume();
    }

    private void close(Screen s) {
        boolean wasTop = stack.get(stack.size() - 1) == s;
        Activity activity = s.controller.get();
        if (!activity.isDestroyed()) {
            (s.stopped ? s.controller : s.controller.pause().stop()).destroy();
        }
        stack.remove(s);
        if (s.parent != null && stack.contains(s.parent)) {
            ShadowActivity child = shadowOf(activity);
            shadowOf(s.parent.controller.get()).callOnActivityResult(s.requestCode,
                    child.getResultCode(), child.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            Screen revealed = stack.get(stack.size() - 1);
            if (!revealed.controller.get().isFinishing()) {
                revealed.controller.restart().resume();
                revealed.stopped = false;
            }
        }
    }
}
