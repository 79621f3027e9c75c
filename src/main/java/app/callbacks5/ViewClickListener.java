package app.callbacks5;

import android.view.View;


/**
 * Instances hold only a final int, so the shared static ones can be reused across many views.
 */
public final class ViewClickListener implements View.OnClickListener {

    /**
     * The constants cover types 0, 1, 3, 4, 5, 7 and 8. Types 2 and 6 are reachable only through
     * the public constructor.
     */
    public static final ViewClickListener DISCOVER_CLICK = new ViewClickListener(0);
    public static final ViewClickListener PAYMENT_CLICK = new ViewClickListener(1);
    public static final ViewClickListener COLOR_CODE_CLICK = new ViewClickListener(3);
    public static final ViewClickListener COLOR_CLICK = new ViewClickListener(4);
    public static final ViewClickListener OTHER_CLICK = new ViewClickListener(5);
    public static final ViewClickListener VARIANT_COLOR_CLICK = new ViewClickListener(7);
    /**
     * Type 8 has no case of its own and runs the default branch, like any value above 7 or below
     * 0.
     */
    public static final ViewClickListener VARIANT_OTHER_CLICK = new ViewClickListener(8);

    public final int typeNumber;

    public ViewClickListener(int typeNumber) {
        this.typeNumber = typeNumber;
    }

    /**
     * The payment screen's web button shares this one (type 1).
     */
    public static final ViewClickListener INSTANCE = PAYMENT_CLICK;

    @Override
    public final void onClick(View view) {
        // Every type only read a compile-time constant and dropped it: type 0 the discover row's
        // ignored click, 1 PaymentGatewayFragment.DEFAULT_VALUE, 2 FilterBottomSheet.DEFAULT_STYLE,
        // 3-5 SubProductVariantAdapter's holders' DEFAULT_VALUE, 6-8 VariantDetailsAdapter's
        // VIEW_TYPE_* values. javac inlines such reads, so a click does nothing, whatever the type.
    }
}
