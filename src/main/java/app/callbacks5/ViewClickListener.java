package app.callbacks5;

import android.view.View;

import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter;
import com.sybenor.bucketlist.orderProcess.PaymentGatewayFragment;
import com.sybenor.bucketlist.product.FilterBottomSheet;
import com.sybenor.bucketlist.product.SubProductVariantAdapter;
import com.sybenor.bucketlist.product.VariantDetailsAdapter;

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

    @Override
    public final void onClick(View view) {
        // Apart from case 0 a click only reads a static field
        switch (typeNumber) {

            case 0:
                FeedsAdapter.DiscoverExploreViewHolder.onIgnoredClick(view);
                break;
            case 1: {
                int value = PaymentGatewayFragment.DEFAULT_VALUE;
                break;
            }
            case 2: {
                int value = FilterBottomSheet.DEFAULT_STYLE;
                break;
            }
            case 3: {
                int value = SubProductVariantAdapter.ColorCodeVariantViewHolder.DEFAULT_VALUE;
                break;
            }
            case 4: {
                int value = SubProductVariantAdapter.ColorVariantViewHolder.DEFAULT_VALUE;
                break;
            }
            case 5: {
                int value = SubProductVariantAdapter.OtherVariantViewHolder.DEFAULT_VALUE;
                break;
            }
            case 6: {
                int value = VariantDetailsAdapter.ColorCodeVariantViewHolder.VIEW_TYPE_COLOR_CODE;
                break;
            }
            case 7: {
                int value = VariantDetailsAdapter.ColorVariantViewHolder.VIEW_TYPE_COLOR;
                break;
            }
            default: {
                int value = VariantDetailsAdapter.OtherVariantViewHolder.VIEW_TYPE_OTHER;
                break;
            }

        }

    }
}
