/*
 * Plays DrawView through a whole MainActivity under Robolectric. The tests tap dots at their frame
 * coordinates and check the recorded draw calls, the sounds in the shadow SoundPool and the views
 * shown or hidden. The paused main looper is advanced by hand, so delays such as the 5000 ms hint
 * are stepped through exactly.
 */
package zok.anedssaaroid.dfdotssssdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.TASKS;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.circleAt;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.drawn;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.idleFor;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.imageOf;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.launch;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.preferences;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.soundPool;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.tap;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.touch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class DrawViewTest {
  /**
   * These are the first task's dots in frame coordinates, and tap scales them to the view as
   * DrawView does.
   */
  private static final int[][] ROCKET = TASKS.get(0).getDots();

  @Test
  public void joiningAllDotsInOrderShowsThePictureAndATouchMovesOn() throws Exception {
    MainActivity activity = launch().get();
    DrawView view = activity.findViewById(R.id.draw_view);
    View next = activity.findViewById(R.id.next_button);

    tap(view, ROCKET[0]);
    // Joining the first dot is expected to hide the next button while the task runs.
    assertEquals(View.GONE, next.getVisibility());
    for (int i = 1; i < ROCKET.length; i++) {
      tap(view, ROCKET[i]);
    }
    assertEquals(View.VISIBLE, activity.findViewById(R.id.image).getVisibility());
    // Each dot is linked to the one before, and the last one to the first.
    assertEquals(ROCKET.length, Collections.frequency(drawn(view), "line"));

    // The next button and the final sound are checked only after the waits of 500 ms and then 2200
    // ms more.
    idleFor(500);
    assertEquals(View.VISIBLE, next.getVisibility());
    ShadowSoundPool sounds = soundPool();
    assertTrue(sounds.wasResourcePlayed(R.raw.n1));
    assertTrue(sounds.wasResourcePlayed(R.raw.n14));
    assertTrue(sounds.wasResourcePlayed(R.raw.magic_bell));
    // This counts which of the resources correct1 to correct12 were played, looking each up by
    // reflection on R.raw, and exactly one is expected.
    int replicas = 0;
    for (int i = 1; i <= 12; i++) {
      replicas += sounds.wasResourcePlayed(R.raw.class.getField("correct" + i).getInt(null)) ? 1 : 0;
    }
    assertEquals(1, replicas);
    idleFor(2200);
    assertTrue(sounds.wasResourcePlayed(R.raw.rocket));

    // Any ACTION_DOWN on a finished picture asks for a new task, and the first dot is just a handy
    // spot to press.
    tap(view, ROCKET[0]);
    assertEquals(R.drawable.pumpkin, imageOf(activity, R.id.image));
  }

  @Test
  public void touchesOutOfOrderOrOffTheDotsDoNothing() throws Exception {
    MainActivity activity = launch().get();
    DrawView view = activity.findViewById(R.id.draw_view);

    // Dot 5 is not the next dot, so this tap joins nothing.
    tap(view, ROCKET[5]);
    // Drawing is off by default.
    touch(view, MotionEvent.ACTION_DOWN, new int[] {240, 160});
    touch(view, MotionEvent.ACTION_MOVE, new int[] {300, 200});

    assertEquals(View.VISIBLE, activity.findViewById(R.id.next_button).getVisibility());
    assertFalse(soundPool().wasResourcePlayed(R.raw.n6));
    assertFalse(drawn(view).contains("line"));
    assertFalse(drawn(view).contains("path"));
  }

  @Test
  public void captionsAndSoundNamesFollowTheCaptionSetting() throws Exception {
    // With the 14 rocket dots the expected captions run 5, 10 and on to 70, and the first sound is
    // n5.
    preferences().edit().putString("sequence", "5,5").commit();
    DrawView view = launch().get().findViewById(R.id.draw_view);
    assertTrue(drawn(view).containsAll(List.of("text 5", "text 10", "text 70")));
    tap(view, ROCKET[0]);
    assertTrue(soundPool().wasResourcePlayed(R.raw.n5));

    // Preferences outlast a launch within a test, so "sequence" is still set here, yet letters are
    // expected and the sound stays lowercase.
    preferences().edit().putString("caption", "upper_case").commit();
    view = launch().get().findViewById(R.id.draw_view);
    assertTrue(drawn(view).containsAll(List.of("text A", "text B", "text N")));
    tap(view, ROCKET[0]);
    assertTrue(soundPool().wasResourcePlayed(R.raw.a));

    preferences().edit().putString("caption", "lower_case").commit();
    view = launch().get().findViewById(R.id.draw_view);
    assertTrue(drawn(view).containsAll(List.of("text a", "text b", "text n")));
  }

  @Test
  public void theNextDotIsShownAfterADelayWithoutProgress() throws Exception {
    DrawView view = launch().get().findViewById(R.id.draw_view);
    // 12 is twice the 6 dp dot radius at Robolectric's default density of 1.
    String firstHinted = circleAt(view, ROCKET[0], 12, Color.RED);

    // 4900 ms is just short of the delay, and the next 100 ms reaches it.
    idleFor(4900);
    assertFalse(drawn(view).contains(firstHinted));
    idleFor(100);
    assertTrue(drawn(view).contains(firstHinted));

    // Joining clears the hint and restarts the timer, so the next hint lands on dot 1 after a
    // fresh 5000 ms.
    tap(view, ROCKET[0]);
    assertFalse(drawn(view).contains(firstHinted));
    idleFor(5000);
    assertTrue(drawn(view).contains(circleAt(view, ROCKET[1], 12, Color.RED)));
  }
}
