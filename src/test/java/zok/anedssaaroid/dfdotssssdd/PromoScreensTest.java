/*
 * Checks the promotion screens. MorePuzzlesActivity opens a store link only after its yes button
 * is held. MathPromoActivity's buttons log an event, close the screen and decide whether it may
 * show again. Logged events are read back from the FlurryAgent tag that onEvent writes to.
 */
package zok.anedssaaroid.dfdotssssdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.idleFor;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.preferences;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PromoScreensTest {

  private static String lastEvent() {
    List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
    // This throws if nothing has been logged under the tag yet.
    return events.get(events.size() - 1).msg;
  }

  private static void press(View view, int action) {
    // The event goes straight to the view, with no hit test by a parent.
    MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test
  public void morePuzzlesNoCloses() {
    Activity activity = Robolectric.buildActivity(MorePuzzlesActivity.class).setup().get();
    assertEquals(activity.getString(R.string.promo_title), activity.getTitle());

    activity.findViewById(R.id.no_button).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void morePuzzlesYesOpensTheFullVersionOnlyWhenHeldForThreeSeconds() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MorePuzzlesActivity.class)
        .putExtra(MorePuzzlesActivity.EVENT_KEY, "accepted");
    Activity activity = Robolectric.buildActivity(MorePuzzlesActivity.class, intent).setup().get();
    View yes = activity.findViewById(R.id.yes_button);

    // The button is held for 2000 ms and released, then 2000 ms more pass, yet nothing opens, so a
    // release before the hold completes is expected to cancel the open.
    press(yes, MotionEvent.ACTION_DOWN);
    idleFor(2000);
    press(yes, MotionEvent.ACTION_UP);
    idleFor(2000);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(activity.isFinishing());

    // A fresh press held for 3000 ms is expected to open the store, log "accepted" and finish.
    press(yes, MotionEvent.ACTION_DOWN);
    idleFor(3000);
    assertEquals("market://details?id=com.anahoret.android.dots", shadowOf(activity).getNextStartedActivity().getDataString());
    assertEquals("accepted", lastEvent());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void promoButtonsCloseItAndClearTheFlagAsTheySay() {
    MathPromoActivity later = Robolectric.buildActivity(MathPromoActivity.class).setup().get();
    assertEquals("Promo Math was shown", lastEvent());
    assertEquals(R.drawable.promo_math, shadowOf(later.findViewById(R.id.root).getBackground()).getCreatedFromResId());
    // The back key is expected to be ignored, so the screen stays open.
    later.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    later.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertFalse(later.isFinishing());
    later.findViewById(R.id.later_button).performClick();
    assertEquals("Promo Math 'Remind Later' button was tapped", lastEvent());
    assertTrue(later.isFinishing());
    // Remind Later leaves the screen showable, while No Thanks below does not.
    assertTrue(later.isShowable(preferences()));

    MathPromoActivity no = Robolectric.buildActivity(MathPromoActivity.class).setup().get();
    no.findViewById(R.id.no_button).performClick();
    assertEquals("Promo Math 'No, Thanks' button was tapped", lastEvent());
    assertTrue(no.isFinishing());
    assertFalse(no.isShowable(preferences()));

    // The preferences are cleared so the yes screen starts without the flag that No Thanks set.
    preferences().edit().clear().commit();
    MathPromoActivity yes = Robolectric.buildActivity(MathPromoActivity.class).setup().get();
    yes.findViewById(R.id.yes_button).performClick();
    assertEquals("Promo Math 'Get Now' button was tapped", lastEvent());
    assertEquals("market://details?id=zok.android.numbers", shadowOf(yes).getNextStartedActivity().getDataString());
    assertTrue(yes.isFinishing());
    assertFalse(yes.isShowable(preferences()));
    assertEquals(MathPromoActivity.PAID_PACKAGE_NAME, yes.getPaidAppPackageName());
    assertEquals(ShapesPromoActivity.PAID_PACKAGE_NAME, new ShapesPromoActivity().getPaidAppPackageName());
  }

  @Test
  public void storeLinksCloseTheScreensWhenNoAppHandlesThem() {
    // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
    // resolves an intent. Both screens are still expected to finish.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    MathPromoActivity promo = Robolectric.buildActivity(MathPromoActivity.class).setup().get();
    promo.findViewById(R.id.yes_button).performClick();
    assertTrue(promo.isFinishing());

    Activity morePuzzles = Robolectric.buildActivity(MorePuzzlesActivity.class).setup().get();
    press(morePuzzles.findViewById(R.id.yes_button), MotionEvent.ACTION_DOWN);
    idleFor(3000);
    assertTrue(morePuzzles.isFinishing());
  }
}
