/*
 * Shows one of two static text panels, the privacy policy or the terms and conditions, under a
 * matching title, chosen by the "page" string extra; the back button closes the screen.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;

public class OthersActivity extends AppCompatActivity {

    private Context context;

    MyTextView_Roboto_Bold titleText;
    MyTextView_Roboto_Regular sybenorText;
    private LinearLayout privacyLayout, termsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);
        context = this;

        titleText = findViewById(R.id.title_text);
        sybenorText = findViewById(R.id.sybenor_text);
        privacyLayout = findViewById(R.id.privacy_lini);
        termsLayout = findViewById(R.id.terms_lini);

        // A missing extra is treated as "1", so the privacy policy is the default.
        String page = getIntent().getStringExtra("page");
        if (page == null) {
            page = "1";
        }

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only "1" selects the privacy panel; any other value, such as "2", shows the terms panel.
        if (page.equals("1")) {
            titleText.setText("Privacy Policy");
            privacyLayout.setVisibility(View.VISIBLE);
            termsLayout.setVisibility(View.GONE);
        } else {
            titleText.setText("Terms & Conditions");
            privacyLayout.setVisibility(View.GONE);
            termsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
