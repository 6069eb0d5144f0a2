/*
 * Draws a connect-the-dots task and turns each touch gesture into either dot joining or free
 * drawing. reset loads the dots and starts the hint timer, and onTouchEvent picks the mode on
 * ACTION_DOWN. joinNextDotAt then moves mJoinedCount on one dot at a time and reports the start
 * and the end of the task to the TaskListener. onDraw paints from mDots, mJoinedCount, mHintShown
 * and mDrawing, and the caption strategy gives both the text beside each dot and the sound played
 * when it is joined.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zok.anedssaaroid.dfdotssssdd.strategy.CaptionStrategy;

/**
 * The game field: the dots of a task, joined by touch in order, with their captions, the hint for
 * the next dot and the child's free drawing. Dots are given on a 480x320 frame and scaled to the
 * view.
 */
public class DrawView extends View {
  private static final float FRAME_WIDTH = 480;
  private static final float FRAME_HEIGHT = 320;
  private static final int HINT_DELAY = 5000;
  // In dp
  private static final float DOT_RADIUS = 6;
  private static final float TOUCH_RADIUS = 25;
  private static final float TEXT_SIZE = 16;
  private static final float LINE_WIDTH = 4;

  private TaskListener mTaskListener;
  private CaptionStrategy mCaptionStrategy;
  private boolean mDrawingEnabled;
  private boolean mSoundEnabled;
  private HintMode mHintMode;

  /**
   * This stays empty until reset. With no dots, zero joined already equals the length, so a first
   * touch asks for a new task.
   */
  private int[][] mDots = new int[0][];
  // Dots joined so far; all are joined when it equals mDots.length.
  private int mJoinedCount;
  private boolean mHintShown;
  // Whether the current touch joins dots; otherwise it draws freely.
  private boolean mJoining;
  private final Path mDrawing = new Path();

  private final float mDensity;
  private final Paint mLinePaint;
  private final Paint mDrawingPaint;
  private final Paint mDotPaint;
  private final Paint mJoinedDotPaint;
  private final Paint mHintPaint;
  private final Paint mTextPaint;

  private final Runnable mShowHint = new Runnable() {
    public void run() {
      mHintShown = true;
      invalidate();
    }
  };

  public DrawView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mDensity = getResources().getDisplayMetrics().density;
    mLinePaint = createPaint(Color.BLUE, Paint.Style.STROKE);
    mDrawingPaint = createPaint(Color.MAGENTA, Paint.Style.STROKE);
    mDotPaint = createPaint(Color.BLACK, Paint.Style.FILL);
    mJoinedDotPaint = createPaint(Color.BLUE, Paint.Style.FILL);
    mHintPaint = createPaint(Color.RED, Paint.Style.FILL);
    mTextPaint = createPaint(Color.BLACK, Paint.Style.FILL);
    mTextPaint.setTextSize(TEXT_SIZE * mDensity);
  }

  private Paint createPaint(int color, Paint.Style style) {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    paint.setStyle(style);
    paint.setStrokeWidth(LINE_WIDTH * mDensity);
    paint.setStrokeCap(Paint.Cap.ROUND);
    return paint;
  }

  public void setTaskListener(TaskListener taskListener) {
    mTaskListener = taskListener;
  }

  public void setCaptionStrategy(CaptionStrategy captionStrategy) {
    mCaptionStrategy = captionStrategy;
    invalidate();
  }

  public void setDrawingEnabled(boolean drawingEnabled) {
    mDrawingEnabled = drawingEnabled;
  }

  public void setSoundEnabled(boolean soundEnabled) {
    mSoundEnabled = soundEnabled;
  }

  /**
   * Only scheduleHint reads this, so a new mode applies from the next reset or joined dot. Any
   * value but DELAY, null included, posts no hint.
   */
  public void setHintMode(HintMode hintMode) {
    mHintMode = hintMode;
  }

  /**
   * Shows a new task: its dots, none joined, and no drawing.
   */
  public void reset(int[][] dots) {
    mDots = dots;
    mJoinedCount = 0;
    mDrawing.reset();
    scheduleHint();
    invalidate();
  }

  public void clearDrawing() {
    mDrawing.reset();
    invalidate();
  }

  /**
   * Removing the pending runnable first keeps at most one timer, so a dot joined at 4 s moves the
   * hint from 5 s to 9 s.
   */
  private void scheduleHint() {
    mHintShown = false;
    removeCallbacks(mShowHint);
    if (mHintMode == HintMode.DELAY) {
      postDelayed(mShowHint, HINT_DELAY);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    int action = event.getAction();
    // Only ACTION_DOWN sets the mode and MOVE reuses it. UP, CANCEL and all other actions are
    // consumed with no effect, so a tap acts on its DOWN alone.
    if (action == MotionEvent.ACTION_DOWN) {
      if (mJoinedCount == mDots.length) {
        // A touch on the finished picture
        mTaskListener.onNewTask();
        return true;
      }
      // A touch that starts on the next or the last joined dot joins dots, as does any touch while
      // drawing is off.
      mJoining = !mDrawingEnabled || isNear(x, y, mJoinedCount) || (mJoinedCount > 0 && isNear(x, y, mJoinedCount - 1));
    } else if (action != MotionEvent.ACTION_MOVE) {
      return true;
    }
    if (mJoining) {
      // Only the next dot can be joined, so a drag joins dots as it reaches them in order, and
      // passing a later dot first does nothing.
      joinNextDotAt(x, y);
    } else if (action == MotionEvent.ACTION_DOWN || mDrawing.isEmpty()) {
      // A new line, or one whose start was erased by a shake or a new task
      mDrawing.moveTo(x, y);
    } else {
      mDrawing.lineTo(x, y);
    }
    invalidate();
    // Consuming ACTION_DOWN is what makes Android deliver the rest of the gesture to this view.
    return true;
  }

  private void joinNextDotAt(float x, float y) {
    if (mJoinedCount == mDots.length || !isNear(x, y, mJoinedCount)) {
      return;
    }
    if (mJoinedCount == 0) {
      mTaskListener.onTaskStarted();
    }
    // The sound is named by the index before the increment, so joining dot 0 plays
    // getSoundName(0).
    playSound(mCaptionStrategy.getSoundName(mJoinedCount));
    mJoinedCount++;
    if (mJoinedCount == mDots.length) {
      // This keeps a pending or already shown hint off the finished picture.
      removeCallbacks(mShowHint);
      mHintShown = false;
      playSound("magic_bell");
      mTaskListener.onTaskCompleted();
    } else {
      scheduleHint();
    }
  }

  private void playSound(String name) {
    if (mSoundEnabled) {
      SoundManager.getInstance(getContext()).play(name);
    }
  }

  private boolean isNear(float x, float y, int dot) {
    // The touch radius scales with density: 25 dp is 25 px at density 1 and 37.5 px at density
    // 1.5.
    return Math.hypot(x - getDotX(dot), y - getDotY(dot)) <= TOUCH_RADIUS * mDensity;
  }

  private float getDotX(int dot) {
    // For example, x 240 on an 800 px wide view gives 240 * 800 / 480 = 400.
    return mDots[dot][0] * getWidth() / FRAME_WIDTH;
  }

  private float getDotY(int dot) {
    return mDots[dot][1] * getHeight() / FRAME_HEIGHT;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawPath(mDrawing, mDrawingPaint);
    // Three joined dots give the segments 0–1 and 1–2. A finished task of n dots gets n − 1
    // segments here and the closing one below, n in all.
    for (int i = 1; i < mJoinedCount; i++) {
      canvas.drawLine(getDotX(i - 1), getDotY(i - 1), getDotX(i), getDotY(i), mLinePaint);
    }
    int last = mDots.length - 1;
    // The mJoinedCount > 0 test keeps an empty task, where last is −1, from reaching getDotX(-1).
    if (mJoinedCount > 0 && mJoinedCount == mDots.length) {
      // The last dot closes the outline.
      canvas.drawLine(getDotX(last), getDotY(last), getDotX(0), getDotY(0), mLinePaint);
    }
    float radius = DOT_RADIUS * mDensity;
    for (int i = 0; i <= last; i++) {
      // When all dots are joined, no index equals mJoinedCount, so no hint circle is drawn.
      if (i == mJoinedCount && mHintShown) {
        canvas.drawCircle(getDotX(i), getDotY(i), 2 * radius, mHintPaint);
      } else {
        canvas.drawCircle(getDotX(i), getDotY(i), radius, i < mJoinedCount ? mJoinedDotPaint : mDotPaint);
      }
      canvas.drawText(mCaptionStrategy.getCaption(i), getDotX(i) + radius, getDotY(i) - radius, mTextPaint);
    }
  }
}
