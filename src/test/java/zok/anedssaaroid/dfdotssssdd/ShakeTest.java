/*
 * Drives AccelerometerListener through Robolectric's shadow sensor manager. It checks that a shake
 * clears the free drawing but keeps the joined dots, and that the listener is registered only
 * while MainActivity runs with drawing enabled.
 */
package zok.anedssaaroid.dfdotssssdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.TASKS;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.drawn;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.idleFor;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.launch;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.preferences;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.tap;
import static zok.anedssaaroid.dfdotssssdd.GameTestSupport.touch;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
  private static final int[][] ROCKET = TASKS.get(0).getDots();
  private Sensor mAccelerometer;
  private ShadowSensorManager mSensorManager;

  @Before
  public void addAccelerometer() {
    mSensorManager = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    mSensorManager.addSensor(mAccelerometer);
  }

  private void move(float x, float y, float z) {
    mSensorManager.sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(mAccelerometer).setValues(new float[] {x, y, z}).build());
    // Idling runs whatever the listeners posted to the main looper.
    idleFor(0);
  }

  @Test
  public void aShakeErasesTheDrawingButKeepsTheJoinedDots() throws Exception {
    preferences().edit().putBoolean("drawing_enabled", true).commit();
    DrawView view = launch().get().findViewById(R.id.draw_view);
    // With drawing enabled, a DOWN away from the dots starts a free line, and the MOVE extends it.
    touch(view, MotionEvent.ACTION_DOWN, new int[] {240, 160});
    touch(view, MotionEvent.ACTION_MOVE, new int[] {300, 200});
    tap(view, ROCKET[0]);
    tap(view, ROCKET[1]);

    // The reading (1, 2, 9.8) has magnitude √101.04 ≈ 10.05, about 1.03 g, below 2.5, so the
    // drawing stays.
    move(1, 2, 9.8f);
    assertTrue(drawn(view).contains("path"));
    // The reading (30, 5, 9.8) has magnitude √1021.04 ≈ 31.95, about 3.26 g, which counts as a
    // shake.
    move(30, 5, 9.8f);
    assertFalse(drawn(view).contains("path"));
    // Dots 0 and 1 are still joined, which gives one line.
    assertEquals(1, Collections.frequency(drawn(view), "line"));
  }

  @Test
  public void listensOnlyWhileResumedWithDrawingAndShakeOn() throws Exception {
    launch();
    // Drawing is off by default, so no listener is expected.
    assertTrue(mSensorManager.getListeners().isEmpty());

    preferences().edit().putBoolean("drawing_enabled", true).commit();
    ActivityController<MainActivity> controller = launch();
    assertEquals(1, mSensorManager.getListeners().size());
    controller.pause();
    assertTrue(mSensorManager.getListeners().isEmpty());
  }
}
