// Stand-in for the otptextview library (not served by any registry): a row of code boxes fed by one
// hidden number field; a full code is reported to the listener.
package in.aabhasjindal.otptextview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OtpTextView extends FrameLayout {

    private static final int LENGTH = 6;

    public final List<ItemView> itemViews = new ArrayList<>();
    private final EditText input;
    private OTPListener otpListener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < LENGTH; i++) {
            ItemView item = new ItemView(context);
            itemViews.add(item);
            row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(row);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setAlpha(0f);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showText(s.toString());
            }
        });
    }

    public String getOtp() {
        return input.getText().toString();
    }

    public void setOTP(String otp) {
        input.setText(otp);
    }

    public OTPListener getOtpListener() {
        return otpListener;
    }

    public void setOtpListener(OTPListener listener) {
        this.otpListener = listener;
    }

    private void showText(String text) {
        for (int i = 0; i < LENGTH; i++) {
            itemViews.get(i).setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            itemViews.get(i).setViewState(i == text.length() ? ItemView.ACTIVE : ItemView.INACTIVE);
        }
        if (otpListener != null) {
            otpListener.onInteractionListener();
            if (text.length() == LENGTH) {
                otpListener.onOTPComplete(text);
            }
        }
    }
}
