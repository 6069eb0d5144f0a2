/*
 * Supplies one promoted app's settings to PromoActivity: its background drawable, event prefix,
 * the preference key that marks it declined, and its free and paid package names.
 */
package zok.anedssaaroid.dfdotssssdd;

public class PhonicsPromoActivity extends PromoActivity {
  /**
   * The free name is the one PromoActivity's Get Now button opens in the store.
   */
  static final String FREE_PACKAGE_NAME = "zok.android.phonics";
  static final String PAID_PACKAGE_NAME = "com.intellijoy.android.phonics";

  static final String PREFERENCE_KEY = "promo_phonics_showable";

  @Override protected int getBackgroundResource() {
    return R.drawable.promo_phonics;
  }

  @Override protected String getEventPrefix() {
    return "Promo Phonics";
  }

  @Override public String getPreferenceKey() {
    return PREFERENCE_KEY;
  }

  @Override public String getFreeAppPackageName() {
    return FREE_PACKAGE_NAME;
  }

  @Override public String getPaidAppPackageName() {
    return PAID_PACKAGE_NAME;
  }
}
