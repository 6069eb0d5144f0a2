/*
 * Shared helpers that launch MainActivity with fresh singletons, feed it touches in the 480x320
 * frame, advance the paused main looper and record what DrawView draws. Private static fields of
 * SoundManager and AccelerometerListener are reached by name through reflection, so the tests
 * depend on those names.
 */
package zok.anedssaaroid.dfdotssssdd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game as the app does and plays it by touch, for the tests. */
final class GameTestSupport {
  static final List<Task> TASKS = TaskFactory.createTasks();

  private GameTestSupport() {}

  static SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /** Launches MainActivity afresh (no shared instances left from other tests) and waits until its sounds are loaded. */
  static ActivityController<MainActivity> launch() throws InterruptedException {
    // Static singletons outlive the application Robolectric creates for each test. Without
    // clearing them, a test would reuse a SoundManager or a sensor manager bound to an earlier
    // test's context.
    ReflectionHelpers.setStaticField(SoundManager.class, "mInstance", null);
    ReflectionHelpers.setStaticField(AccelerometerListener.class, "mInstance", null);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    View splash = controller.get().findViewById(R.id.splash_screen);
    // This makes up to 1000 passes of a 10 ms real sleep plus an idle of the main looper, about 10
    // s in all. If the splash still shows after that, it returns anyway.
    for (int i = 0; i < 1000 && splash.getVisibility() != View.GONE; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return controller;
  }

  /** The resource id the image view shows. */
  static int imageOf(Activity activity, int id) {
    return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  static void idleFor(long millis) {
    // Moves the looper clock forward and runs everything due within that span, such as the posted
    // hint runnable.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static ShadowSoundPool soundPool() {
    // The singleton is null until launch has created SoundManager, so call this only after launch.
    return shadowOf((SoundPool) ReflectionHelpers.getField(ReflectionHelpers.getStaticField(SoundManager.class, "mInstance"), "mSoundPool"));
  }

  static void touch(View view, int action, int[] dot) {
    // Scales frame coordinates as getDotX and getDotY do, so {240, 160} on a 960x640 view becomes
    // (480, 320).
    MotionEvent event = MotionEvent.obtain(0, 0, action, dot[0] * view.getWidth() / 480f, dot[1] * view.getHeight() / 320f, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  /** The entry drawView draws for the dot as a circle of the radius and colour. */
  static String circleAt(View view, int[] dot, float radius, int color) {
    // The format must match what drawn records: Color.RED prints as ffff0000 through %x, and %.0f
    // rounds both sides alike.
    return String.format("circle %.0f %.0f %.0f %x", dot[0] * view.getWidth() / 480f, dot[1] * view.getHeight() / 320f, radius, color);
  }

  static void tap(View view, int[] dot) {
    touch(view, MotionEvent.ACTION_DOWN, dot);
    // DrawView does nothing on ACTION_UP, so the tap acts through its ACTION_DOWN.
    touch(view, MotionEvent.ACTION_UP, dot);
  }

  /** What the view draws: "line", "path", "circle x y radius color" and "text caption" entries. */
  static List<String> drawn(DrawView view) {
    final List<String> calls = new ArrayList<String>();
    // onDraw is called directly on a Canvas with no bitmap, and the overridden methods only record
    // and never draw.
    view.onDraw(new Canvas() {
      @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        calls.add("line");
      }
      @Override public void drawPath(Path path, Paint paint) {
        // By its bounds: Robolectric's legacy Path still says it is not empty after a reset.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        if (!bounds.isEmpty()) {
          calls.add("path");
        }
      }
      @Override public void drawCircle(float x, float y, float radius, Paint paint) {
        calls.add(String.format("circle %.0f %.0f %.0f %x", x, y, radius, paint.getColor()));
      }
      @Override public void drawText(String text, float x, float y, Paint paint) {
        calls.add("text " + text);
      }
    });
    return calls;
  }
}
