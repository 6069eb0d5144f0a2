/*
 * Checks MainActivity as a whole: launch from the launcher, the first task and its backgrounds,
 * wrap-around navigation, the menu key, and keeping the task across a restart. Each launch goes
 * through GameTestSupport, which waits for the splash screen to go.
 */
package zok.anedssaaroid.dfdotssssdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.imageOf;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.launch;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsFromTheLauncherAndShowsTheFirstTask() throws Exception {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("zok.anedssaaroid.dfdotssssdd");
    assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

    MainActivity activity = launch().get();

    assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
    // Under Robolectric's default qualifiers the longer side is under 800 px, so the 480x320
    // background is expected.
    assertEquals(R.drawable.night_bg_480x320, imageOf(activity, R.id.bg));
    assertEquals(R.drawable.rocket, imageOf(activity, R.id.image));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.prev_button).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.next_button).getVisibility());
  }

  @Test
  @Config(qualifiers = "w854dp-h480dp-mdpi")
  public void picksTheBackgroundsForTheScreenSize() throws Exception {
    MainActivity activity = launch().get();

    assertEquals(R.drawable.night_bg_854x480, imageOf(activity, R.id.bg));
  }

  @Test
  public void navigationWrapsAroundAndOffersMorePuzzlesAfterTheLast() throws Exception {
    MainActivity activity = launch().get();
    View prev = activity.findViewById(R.id.prev_button);
    View next = activity.findViewById(R.id.next_button);

    next.performClick();
    assertEquals(R.drawable.pumpkin, imageOf(activity, R.id.image));
    // From the first task, the second prev wraps to the last task, frog, without starting any
    // activity.
    prev.performClick();
    prev.performClick();
    assertEquals(R.drawable.frog, imageOf(activity, R.id.image));
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Going forward from the last task wraps to rocket and is also expected to start
    // MorePuzzlesActivity.
    next.performClick();
    assertEquals(R.drawable.rocket, imageOf(activity, R.id.image));
    assertEquals(MorePuzzlesActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    // A full press of the menu key, DOWN then UP, is expected to hide both navigation buttons.
    activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
    assertEquals(View.GONE, prev.getVisibility());
    assertEquals(View.GONE, next.getVisibility());
  }

  @Test
  public void keepsTheTaskAcrossPauseAndResume() throws Exception {
    ActivityController<MainActivity> controller = launch();
    controller.get().findViewById(R.id.next_button).performClick();
    controller.get().findViewById(R.id.next_button).performClick();
    // launch builds a new activity, so orange, two tasks on, can only come back through state kept
    // outside the destroyed one.
    controller.pause().stop().destroy();

    assertEquals(R.drawable.orange, imageOf(launch().get(), R.id.image));
  }
}
