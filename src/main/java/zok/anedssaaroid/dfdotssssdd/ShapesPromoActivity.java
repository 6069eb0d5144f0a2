/*
 * Supplies the shapes-specific values that PromoActivity asks for through overrides: a background
 * drawable, an event-name prefix, a preference key, and the package names of the free and paid
 * apps.
 */
package zok.anedssaaroid.dfdotssssdd;

public class ShapesPromoActivity extends PromoActivity {

    static final String FREE_PACKAGE_NAME = "zok.android.shapes";
    static final String PAID_PACKAGE_NAME = "com.example.android.shapes";
    static final String PREFERENCE_KEY = "promo_shapes_showable";

    @Override
    protected int getBackgroundResource() {
        return R.drawable.promo_shapes;
    }

    @Override
    protected String getEventPrefix() {
        // Prefix for the event names that PromoActivity reports for this promo.
        return "Promo Shapes";
    }

    @Override
    public String getPreferenceKey() {
        return PREFERENCE_KEY;
    }

    @Override
    public String getFreeAppPackageName() {
        return FREE_PACKAGE_NAME;
    }

    @Override
    public String getPaidAppPackageName() {
        return PAID_PACKAGE_NAME;
    }
}
