/*
 * Bottom sheet that shows an offer's terms and lets the user accept them. The offer comes from the
 * "offer" argument, and its terms replace the layout's text when non-empty. The action button
 * posts acceptance for the offer's id, and after the call returns or fails the sheet closes and
 * Flyy.checkAppInfo runs. The close icon only dismisses the sheet when the terms are already
 * accepted; otherwise it finishes the host activity.
 */
package velnenix.com.flyy.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyOffers;

public class FlyyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private FlyyOffers flyyOffers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Arguments holding an "offer" parcelable must be set before the fragment is created.
        flyyOffers = getArguments().getParcelable("offer");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The white navigation-bar background is applied only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            setWhiteNavigationBar(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get the views and attach the listener
        View view = inflater.inflate(R.layout.bottom_sheet__dialog_flyy_tnc, container, false);
        LinearLayout action = view.findViewById(R.id.ll_challenge_action_flyy);
        TextView tnc = view.findViewById(R.id.tv_challenge_tnc);
        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View view) {
                if (flyyOffers != null && flyyOffers.isTncAccepted())
                    dismiss();
                else
                    getActivity().finish();
            }
        });
        action.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                acceptTnc();
            }
        });
        // The text is set only while the host activity is alive; null or empty terms leave the
        // layout's default text.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (flyyOffers != null && flyyOffers.getTcn() != null && !flyyOffers.getTcn().isEmpty())
                tnc.setText(flyyOffers.getTcn());

        }
        return view;
    }

    private void acceptTnc() {

        FlyyAPIInterface userDetailsInterface = FlyyAPIClient.getClient(getActivity()).create(FlyyAPIInterface.class);
        // flyyOffers must be non-null here, because its id goes straight into the request.
        Call<FlyyAcceptTNCResponse> call = userDetailsInterface.acceptTnc(flyyOffers.getId());
        call.enqueue(new Callback<FlyyAcceptTNCResponse>() {
            @Override
            public void onResponse(Call<FlyyAcceptTNCResponse> call, Response<FlyyAcceptTNCResponse> response) {
                // Only a successful HTTP reply dismisses the sheet and shows the server's message;
                // any other status leaves the sheet open for another try.
                if (response.isSuccessful()){
                    dismiss();
                    Flyy.checkAppInfo();
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FlyyAcceptTNCResponse> call, Throwable t) {
                // A network failure still closes the sheet and rechecks app info, without a toast.
                dismiss();
                Flyy.checkAppInfo();
            }
        });

    }

    /**
     * Builds a two-layer window background: an empty GradientDrawable on the bottom and a white
     * rectangle on top.
     */
    private void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = new Drawable[]{dimDrawable, navigationBarDrawable};

            LayerDrawable windowBackground = new LayerDrawable(layers);
            // The white layer is pushed down by the display height, so it paints only what lies
            // below that offset. For example, on a 1920px-tall display nothing above y=1920 turns
            // white.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }
}
