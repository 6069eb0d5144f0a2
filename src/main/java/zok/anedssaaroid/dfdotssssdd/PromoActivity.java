/*
 * Base screen for promoting another app, with subclasses supplying the background, event prefix,
 * preference key and package names. onCreate logs that the screen was shown and wires three
 * buttons. Remind Later only closes the screen. No Thanks and Get Now both write false under the
 * subclass's key, so isShowable returns false afterwards, and Get Now also opens the store page of
 * the free package. Each tap is logged to FlurryAgent under the subclass's prefix.
 */
package zok.anedssaaroid.dfdotssssdd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.flurry.android.FlurryAgent;

public abstract class PromoActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before content is added, so this comes before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.promo);

    // Declared final so the click listeners below can capture it.
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    findViewById(R.id.root).setBackgroundResource(getBackgroundResource());

    findViewById(R.id.later_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlurryAgent.onEvent(getEventPrefix() + " 'Remind Later' button was tapped");
        PromoActivity.this.finish();
      }
    });

    findViewById(R.id.no_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlurryAgent.onEvent(getEventPrefix() + " 'No, Thanks' button was tapped");
        PromoActivity.this.doNotShowAgain(prefs);
        PromoActivity.this.finish();
      }
    });

    findViewById(R.id.yes_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FlurryAgent.onEvent(getEventPrefix() + " 'Get Now' button was tapped");
        PromoActivity.this.doNotShowAgain(prefs);
        // Opens the store listing for the free app's package, unless nothing handles market: URIs.
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFreeAppPackageName())));
        } catch (ActivityNotFoundException e) {
        }
        PromoActivity.this.finish();
      }
    });

    FlurryAgent.onEvent(getEventPrefix() + " was shown");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Consuming the back key means the screen can be left only through one of its three buttons.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public boolean isShowable(SharedPreferences prefs) {
    // Defaults to true, so a promo stays showable until doNotShowAgain has stored false.
    return prefs.getBoolean(getPreferenceKey(), true);
  }

  private void doNotShowAgain(SharedPreferences prefs) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(getPreferenceKey(), false);
    editor.commit();
  }

  protected abstract int getBackgroundResource();
  protected abstract String getEventPrefix();
  protected abstract String getPreferenceKey();

  public abstract String getFreeAppPackageName();

  public abstract String getPaidAppPackageName();
}
