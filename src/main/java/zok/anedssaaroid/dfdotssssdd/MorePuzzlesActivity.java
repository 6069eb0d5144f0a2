package zok.anedssaaroid.dfdotssssdd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class MorePuzzlesActivity extends Activity {
  private static final int DELAY = 3000;
  static final String EVENT_KEY = "event";
  private Handler mHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.promo_title);
    setContentView(R.layout.more_puzzles);
    
    mHandler = new Handler();

    findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
      }
    });

    // The full version is opened only if the button is held down for DELAY ms
    findViewById(R.id.yes_button).setOnTouchListener(new View.OnTouchListener() {
      // Counter bumped on every press, release and cancel. A scheduled open fires only if it is
      // unchanged after DELAY ms. For example, a press sets it to 1 and a release within 3000 ms
      // sets it to 2, so the pending check for 1 fails.
      private int mState;
      public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
          handleButtonPress(++mState);
        } else if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_CANCEL) {
          mState++;
        }
        // Returning false leaves the touch to the view's own handling as well.
        return false;
      }
      private void handleButtonPress(final int state) {
        mHandler.postDelayed(new Runnable() {
          public void run() {
            if(state == mState) {
              openFullVersion();
              finish();
            }
          }
        }, DELAY);
      }
    });
  }

  private void openFullVersion() {
    String event = getIntent().getStringExtra(EVENT_KEY);
    // The event is logged only when the launching intent supplied a name.
    if(event != null) {
      FlurryAgent.onEvent(event);
    }
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.anahoret.android.dots")));
    } catch (ActivityNotFoundException e) {
    }
  }
}
