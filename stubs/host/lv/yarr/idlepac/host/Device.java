// Stands in for the phone and the player: runs a libGDX AndroidApplication activity under Robolectric,
// plays the device's GL thread (GlStandIn as the driver) and the player's taps, swipes and keys.
package lv.yarr.idlepac.host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.opengles.GL10;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class Device {
    private static final long FRAME_NANOS = 1000000000L / 60;

    private final Class<? extends AndroidApplication> activityClass;
    private final GL20 gl = GlStandIn.create();
    private final ExecutorService glThread;
    private ActivityController<? extends AndroidApplication> controller;
    private AndroidGraphics graphics;
    private int width;
    private int height;
    private boolean paused;
    private long clock = System.nanoTime();

    /** Launches the activity at the display of the test's @Config and plays its first frame. */
    public Device(Class<? extends AndroidApplication> activityClass) {
        this.activityClass = activityClass;
        ShadowLog.stream = System.out;
        final ClassLoader loader = Device.class.getClassLoader();
        glThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "GLThread (Device)");
                t.setDaemon(true);
                t.setContextClassLoader(loader);
                return t;
            }
        });
        launch();
    }

    public AndroidApplication activity() {
        return controller.get();
    }

    private void launch() {
        controller = Robolectric.buildActivity(activityClass).setup().windowFocusChanged(true);
        graphics = (AndroidGraphics) controller.get().getGraphics();
        stopViewGlThread();
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        paused = false;
        graphics.setGL20(gl);
        createSurface();
        frames(1);
    }

    /**
     * The view's own GL thread gets no surface but still runs queued events, such as the frame
     * libGDX queues on pause, at the same time as this device's frames: it is stopped here.
     */
    private void stopViewGlThread() {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
            field.setAccessible(true);
            Object thread = field.get(graphics.getView());
            Method exit = thread.getClass().getDeclaredMethod("requestExitAndWait");
            exit.setAccessible(true);
            exit.invoke(thread);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void createSurface() {
        final AndroidGraphics g = graphics;
        onGlThread(new Runnable() {
            @Override
            public void run() {
                g.onSurfaceCreated((GL10) gl, null);
                g.onSurfaceChanged((GL10) gl, width, height);
            }
        });
    }

    /** Plays n frames at about 60 fps; Android's main looper runs between them. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.nanoTime();
            frame();
            sleepUntil(start + FRAME_NANOS);
        }
    }

    /** Lets real time pass, playing frames at about 60 fps. */
    public void waitSeconds(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frames(1);
        }
    }

    private void frame() {
        long now = System.nanoTime();
        long ms = (now - clock) / 1000000;
        clock += ms * 1000000;
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        if (!paused) {
            final AndroidGraphics g = graphics;
            onGlThread(new Runnable() {
                @Override
                public void run() {
                    g.onDrawFrame((GL10) gl);
                }
            });
        }
    }

    /** Runs work on the GL thread and waits for it; its exceptions are thrown here. */
    private void onGlThread(Runnable work) {
        waitFor(glThread.submit(work));
    }

    private static void waitFor(Future<?> future) {
        try {
            future.get();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    /**
     * Makes a lifecycle call on the main thread while the GL thread keeps drawing frames, as libGDX
     * waits in onPause for the GL thread to run pause() (and dispose() when finishing).
     */
    private void whileGlRuns(Runnable lifecycleCall) {
        final AndroidGraphics g = graphics;
        final AtomicBoolean stop = new AtomicBoolean();
        final AtomicReference<RuntimeException> failure = new AtomicReference<RuntimeException>();
        Future<?> loop = glThread.submit(new Runnable() {
            @Override
            public void run() {
                while (!stop.get()) {
                    long start = System.nanoTime();
                    try {
                        g.onDrawFrame((GL10) gl);
                    } catch (RuntimeException e) {
                        // keep drawing: onPause and onDestroy still wait for frames
                        failure.compareAndSet(null, e);
                    }
                    sleepUntil(start + FRAME_NANOS);
                }
            }
        });
        try {
            lifecycleCall.run();
        } finally {
            stop.set(true);
            waitFor(loop);
        }
        if (failure.get() != null) {
            throw failure.get();
        }
    }

    /** The player leaves the app (Home): focus lost, onPause (game pause() on the GL thread), onStop. */
    public void pause() {
        if (paused) {
            throw new IllegalStateException("already paused");
        }
        whileGlRuns(new Runnable() {
            @Override
            public void run() {
                controller.windowFocusChanged(false).pause().stop();
            }
        });
        paused = true;
    }

    /** The player comes back: onRestart, onStart, onResume, a new GL surface, then game resume(). */
    public void resume() {
        if (!paused) {
            throw new IllegalStateException("not paused");
        }
        controller.restart().resume().windowFocusChanged(true);
        paused = false;
        createSurface();
        frames(1);
    }

    /** Finishes and destroys the activity, then launches a new one; SharedPreferences stay. */
    public void restart() {
        final boolean wasPaused = paused;
        whileGlRuns(new Runnable() {
            @Override
            public void run() {
                controller.get().finish();
                if (!wasPaused) {
                    controller.windowFocusChanged(false).pause().stop();
                }
                controller.destroy();
            }
        });
        launch();
    }

    /** Taps at screen pixels (y down, as on Android). */
    public void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(down, MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Taps the centre of the visible actor whose text equals the given text, else contains it. */
    public void tapText(String text) {
        Actor actor = find(stage().getRoot(), text, true);
        if (actor == null) {
            actor = find(stage().getRoot(), text, false);
        }
        if (actor == null) {
            throw new AssertionError("No visible actor with text \"" + text + "\" on\n" + screen());
        }
        ScrollPane pane = actor.firstAscendant(ScrollPane.class);
        if (pane != null) {
            // The player drags the list until the actor shows.
            Vector2 inList = actor.localToAscendantCoordinates(pane.getActor(), new Vector2());
            pane.scrollTo(inList.x, inList.y, actor.getWidth(), actor.getHeight());
            pane.updateVisualScroll();
            frames(1);
        }
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(centre);
        tap(centre.x, centre.y);
    }

    /** A fast fling from the middle of the screen; the direction is where the finger goes. */
    public void swipe(String direction) {
        float dx = 0;
        float dy = 0;
        if (direction.equals("up")) {
            dy = -height / 3f;
        } else if (direction.equals("down")) {
            dy = height / 3f;
        } else if (direction.equals("left")) {
            dx = -width / 3f;
        } else if (direction.equals("right")) {
            dx = width / 3f;
        } else {
            throw new IllegalArgumentException("swipe up, down, left or right, not " + direction);
        }
        float x = width / 2f;
        float y = height / 2f;
        int steps = 6;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            sleepUntil(System.nanoTime() + 8000000L);
            int action = i < steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            touch(down, action, x + dx * i / steps, y + dy * i / steps);
        }
        frames(2);
    }

    /** Presses and releases an Android key (KeyEvent.KEYCODE_*) on the game view. */
    public void key(int keycode) {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frames(1);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frames(2);
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The current screen's stage: Game.getScreen().getStage(), found by reflection. */
    public Stage stage() {
        Object screen = ((Game) controller.get().getApplicationListener()).getScreen();
        for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method getStage = c.getDeclaredMethod("getStage");
                getStage.setAccessible(true);
                return (Stage) getStage.invoke(screen);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalStateException(screen.getClass().getName() + " has no getStage()");
    }

    /** Each visible actor, depth-first, one a line: class, "text", stage x,y and width x height. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        for (Actor child : stage().getRoot().getChildren()) {
            describe(child, 0, out);
        }
        return out.toString();
    }

    private static void describe(Actor actor, int depth, StringBuilder out) {
        if (!actor.isVisible()) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        Class<?> c = actor.getClass();
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        out.append(c.getSimpleName());
        String text = text(actor);
        if (text != null) {
            out.append(" \"").append(text.replace("\n", "\\n")).append('"');
        }
        Vector2 p = actor.localToStageCoordinates(new Vector2(0, 0));
        out.append(' ').append(Math.round(p.x)).append(',').append(Math.round(p.y));
        out.append(' ').append(Math.round(actor.getWidth())).append('x').append(Math.round(actor.getHeight()));
        out.append('\n');
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                describe(child, depth + 1, out);
            }
        }
    }

    private static Actor find(Actor actor, String text, boolean exact) {
        if (!actor.isVisible()) {
            return null;
        }
        String own = text(actor);
        if (own != null && (exact ? own.equals(text) : own.contains(text))) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getText().toString();
        }
        if (actor instanceof TextButton) {
            return ((TextButton) actor).getText().toString();
        }
        return null;
    }

    private static void sleepUntil(long nanoTime) {
        long left = nanoTime - System.nanoTime();
        if (left > 0) {
            try {
                Thread.sleep(left / 1000000, (int) (left % 1000000));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
