/*
 * Screen with a back button and a submit button. Back, by button or system key, opens
 * WalkthroughActivity and closes this screen; submit opens ChangePassword with a fade and closes
 * it. No input is read or sent.
 */
package com.sybenor.bucketlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;

public class ForgotPassword extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        findViewById(R.id.backBtn).setOnClickListener(view -> {
            ForgotPassword.this.startActivity(new Intent(ForgotPassword.this, WalkthroughActivity.class));
            ForgotPassword.this.finish();
        });

        submitForgotButton = findViewById(R.id.btnSubmitForgot);

        // The fade override follows startActivity so that it applies to that transition.
        submitForgotButton.setOnClickListener(view -> {
            ForgotPassword.this.startActivity(new Intent(ForgotPassword.this, ChangePassword.class));
            ForgotPassword.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            ForgotPassword.this.finish();
        });
    }
    Button submitForgotButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ForgotPassword.this, WalkthroughActivity.class));
        finish();
    }

}
