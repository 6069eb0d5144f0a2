/*
 * Shows a list of tasks one at a time, handing each task's dots to the draw view and keeping the
 * current index in default shared preferences across pauses. onCreate wires the views and
 * subscribes to shake events. onResume reloads the index and the drawing settings; on the first
 * resume it builds the sound manager on a background thread and then hides the splash screen and
 * shows the task. The draw view reports progress through the TaskListener callbacks: a start hides
 * navigation, and a completion fades the dots out and the picture in, then plays sounds.
 * Navigation wraps around the list in both directions.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.List;

import zok.anedssaaroid.dfdotssssdd.strategy.CaptionStrategy;
import zok.anedssaaroid.dfdotssssdd.strategy.LettersCaptionStrategy;
import zok.anedssaaroid.dfdotssssdd.strategy.NumbersCationStrategy;

/**
 * Main application activity
 */
public class MainActivity extends Activity implements TaskListener, AccelerometerListener.ShakeListener {
  public static final boolean VISUAL_DEBUG = false;

  private static final String TASK_INDEX_KEY = "task_index_2";

  private SharedPreferences mPreferences;

  /**
   * Index into mTasks, kept in the range 0 to size - 1 by the modulo in increaseIndex and
   * decreaseIndex; loaded in onResume and saved in onPause.
   */
  private int mTaskIndex;
  private View mSplashScreen;
  private ImageView mImageView;
  private ImageView mBg;
  private DrawView mDrawView;
  private View mPrevButton;
  private View mNextButton;

  /**
   * Stays null until the background thread in initSoundManagerAndShowTask assigns it, which is why
   * each use checks for null.
   */
  private SoundManager mSoundManager;
  private Handler mHandler;
  private List<Task> mTasks;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    // Lets the hardware volume keys adjust the music stream while this screen is showing.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    mHandler = new Handler();
    mTasks = TaskFactory.createTasks();
    mImageView = (ImageView) findViewById(R.id.image);
    mBg = (ImageView) findViewById(R.id.bg);

    mDrawView = (DrawView) findViewById(R.id.draw_view);
    mDrawView.setTaskListener(this);

    mPrevButton = findViewById(R.id.prev_button);
    mNextButton = findViewById(R.id.next_button);
    registerNavigationButtonListeners();

    mSplashScreen = findViewById(R.id.splash_screen);
    mSplashScreen.setBackgroundResource(DrawableUtils.getDrawableResourceByResolution(getResources(), "kids_bg"));

    mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

    // The subscription lasts for the activity's lifetime, but shake events flow only while the
    // listener is started in onResume.
    AccelerometerListener.getInstance(this).addSubscriber(this);
  }

  private void registerNavigationButtonListeners() {
    mPrevButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showPreviousTask();
      }
    });
    mNextButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showNextTask();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-read on each resume, so the index saved in onPause survives restarts; with nothing
    // stored, the first task is shown.
    mTaskIndex = mPreferences.getInt(TASK_INDEX_KEY, 0);
    mDrawView.setCaptionStrategy(getCaptionStrategy());
    mDrawView.setDrawingEnabled(isDrawingEnabled());
    mDrawView.setSoundEnabled(isSoundEnabled());
    mDrawView.setHintMode(getHintMode());
    // Only the first resume creates the sound manager and shows a task; later resumes reload the
    // index but don't redraw the view.
    if(mSoundManager == null) {
      initSoundManagerAndShowTask();
    }


    if(isShakeEnabled()) {
      AccelerometerListener.getInstance(this).start();
    }
  }

  /**
   * The background is set at once so it sits behind the splash screen. SoundManager is obtained
   * off the UI thread, and the view changes are posted back through mHandler because views may
   * only be touched on the main thread.
   */
  private void initSoundManagerAndShowTask() {
    final Task task = getCurrentTask();
    mBg.setImageResource(task.getBackgroundResource(this));
    new Thread() {
      @Override
      public void run() {
        mSoundManager = SoundManager.getInstance(MainActivity.this);
        mHandler.post(new Runnable() {
          public void run() {
            mSplashScreen.setVisibility(View.GONE);
            showTask();
            showNavigationButtons();
          }
        });
      }
    }.start();
  }

  private HintMode getHintMode() {
    // valueOf throws IllegalArgumentException if the stored string names no HintMode constant.
    return HintMode.valueOf(mPreferences.getString("hint_mode", "DELAY"));
  }

  @Override
  protected void onPause() {
    if (isShakeEnabled()) {
      AccelerometerListener.getInstance(this).stop();
    }
    // The index is saved on every pause so that the next onResume reopens the same task.
    storeTaskIndex();

    super.onPause();
  }

  public void onTaskStarted() {
    hideNavigationButtons();
  }

  /**
   * Both fades run for 2000 ms after a 500 ms offset. The posted runnable, also delayed 500 ms,
   * plays the replica, schedules naming and restores navigation.
   */
  public void onTaskCompleted() {
    mDrawView.startAnimation(createAnimation(1, 0));
    mImageView.setVisibility(View.VISIBLE);
    mImageView.startAnimation(createAnimation(0, 1));
    mHandler.postDelayed(new Runnable() {
      public void run() {
        if (mSoundManager != null && mPreferences.getBoolean("sound_on_appearing_enabled", true)) {
          mSoundManager.playReplica();
        }
        // Passes the index as it is now, so the naming is dropped if the user moves to another
        // task within the next 2200 ms.
        nameImage(mTaskIndex);
        showNavigationButtons();
      }
    }, 500);
  }

  public void onNewTask() {
    increaseIndex();
    showTask();
  }

  public void onShake() {
    // Clearing the drawing touches the view, so it is posted to the main thread whatever thread
    // the shake callback runs on.
    mHandler.post(new Runnable() {
      public void run() {
        mDrawView.clearDrawing();
      }
    });
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The navigation buttons are toggled each time the options menu is about to be prepared.
    toggleNavigation();
    return true;
  }

  private boolean isEraseEnabled() {
    return mPreferences.getBoolean("erase_with_shake", true);
  }

  private boolean isDrawingEnabled() {
    return mPreferences.getBoolean("drawing_enabled", false);
  }

  private boolean isSoundEnabled() {
    return mPreferences.getBoolean("sound_enabled", true);
  }

  private AlphaAnimation createAnimation(int startAlpha, int endAlpha) {
    AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
    // Keeps the end alpha after the animation finishes, so faded-out dots stay hidden until
    // showTask clears the animation.
    animation.setFillAfter(true);
    animation.setDuration(2000);
    animation.setStartOffset(500);
    return animation;
  }

  private void showNextTask() {
    // On the last task the proposal activity opens, yet the index still wraps to 0, so the first
    // task waits behind it.
    if (mTaskIndex == mTasks.size() - 1) {
      showMorePuzzlesProposal();
    }
    increaseIndex();
    showTask();
  }

  private void showPreviousTask() {
    decreaseIndex();
    showTask();
  }

  private void showTask() {
    final Task task = getCurrentTask();
    mDrawView.reset(task.getDots());
    // Removes the fill-after fade left by onTaskCompleted, so the new dots are visible.
    mDrawView.clearAnimation();
    mDrawView.requestFocus();
    releaseResources();
    mBg.setImageResource(task.getBackgroundResource(this));
    mImageView.setImageResource(task.getImageResource());
    mImageView.setVisibility(View.GONE);
    mImageView.clearAnimation();
    // Before the sound manager exists, no audio is queued; the first task gets its audio when
    // initSoundManagerAndShowTask calls showTask after the assignment.
    if(mSoundManager != null) {
      mSoundManager.addTaskAudio(task.getAudioResource());
    }
  }

  private Task getCurrentTask() {
    return mTasks.get(mTaskIndex);
  }

  private CaptionStrategy getCaptionStrategy() {
    // "numbers" reads a "start,step" pair, so "1,1" gives start 1 and step 1. Any other caption
    // value selects letters, upper case only for "upper_case".
    String caption = mPreferences.getString("caption", "numbers");
    CaptionStrategy strategy;
    if (caption.equals("numbers")) {
      String sequence = mPreferences.getString("sequence", "1,1");
      int start = Integer.parseInt(sequence.split(",")[0]);
      int step = Integer.parseInt(sequence.split(",")[1]);
      strategy = new NumbersCationStrategy(start, step);
    }
    else {
      strategy = new LettersCaptionStrategy(caption.equals("upper_case"));
    }
    return strategy;
  }

  private void storeTaskIndex() {
    SharedPreferences.Editor editor = mPreferences.edit();
    editor.putInt(TASK_INDEX_KEY, mTaskIndex);
    editor.commit();
  }

  private void increaseIndex() {
    // For example, with 10 tasks, index 9 becomes (9 + 1) % 10 = 0.
    mTaskIndex = (mTaskIndex + 1) % mTasks.size();
  }

  private void decreaseIndex() {
    // Adding the size keeps the left operand non-negative, because Java's % keeps the dividend's
    // sign: index 0 with 10 tasks gives (0 - 1 + 10) % 10 = 9.
    mTaskIndex = (mTaskIndex - 1 + mTasks.size()) % mTasks.size();
  }

  private void hideNavigationButtons() {
    mPrevButton.setVisibility(View.GONE);
    mNextButton.setVisibility(View.GONE);
  }

  private void showNavigationButtons() {
    mPrevButton.setVisibility(View.VISIBLE);
    mNextButton.setVisibility(View.VISIBLE);
  }

  private void toggleNavigation() {
    // Only the previous button is checked, since both buttons always change visibility together.
    if (mPrevButton.getVisibility() == View.VISIBLE) {
      hideNavigationButtons();
    } else {
      showNavigationButtons();
    }
  }

  private boolean isShakeEnabled() {
    // Erasing by shake needs drawing enabled as well as the erase setting; onResume and onPause
    // use this same test.
    return isDrawingEnabled() && isEraseEnabled();
  }

  private void releaseResources() {
    mImageView.setImageDrawable(null);
    mBg.setBackgroundDrawable(null);
    System.gc();
  }

  private void nameImage(final int taskIndex) {
    mHandler.postDelayed(new Runnable() {
      public void run() {
        // Plays the name only if the user is still on the task that was completed.
        if (taskIndex == mTaskIndex) {
          final Task task = mTasks.get(taskIndex);
          if (mSoundManager != null && mPreferences.getBoolean("voice_for_image_enabled", true)) {
            mSoundManager.playTaskAudio(task.getAudioResource());
          }
        }
      }
    }, 2200);
  }

  private void showMorePuzzlesProposal() {
    // MorePuzzlesActivity logs the passed event to FlurryAgent only if the user accepts.
    FlurryAgent.onEvent("More puzzles proposal was shown 3");
    Intent intent = new Intent(this, MorePuzzlesActivity.class);
    intent.putExtra(MorePuzzlesActivity.EVENT_KEY, "More puzzles proposal was accepted 3");
    startActivity(intent);
  }
}
