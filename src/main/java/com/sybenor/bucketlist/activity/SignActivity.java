/*
 * Shows a sign screen whose sign-up panel is visible at first. The sign-up button swaps it for the
 * sign-in panel, forgot-password opens ForgotPassword with a fade, and both the back button and
 * system back return to the walkthrough.
 */
package com.sybenor.bucketlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;

public class SignActivity extends AppCompatActivity {

    Button signUpButton,loginButton;
    MyTextView_Roboto_Medium forgotPasswordText;
    View signUpLayout,signInLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SignActivity.this, WalkthroughActivity.class));
                finish();
            }
        });

        signInLayout = findViewById(R.id.layout_sign_in);
        signUpLayout = findViewById(R.id.layout_sign_up);
        signUpButton = findViewById(R.id.signupBtn);
        loginButton = findViewById(R.id.loginbtn);
        forgotPasswordText = findViewById(R.id.forgot_passwd);

        // Only the sign-up panel is made visible here; the sign-in panel's starting visibility
        // comes from the layout.
        signUpLayout.setVisibility(View.VISIBLE);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the sign-up panel and reveals the sign-in panel in its place.
                signUpLayout.setVisibility(View.GONE);
                signInLayout.setVisibility(View.VISIBLE);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignActivity.this,ForgotPassword.class));
                // Applies a fade in place of the default transition before this screen finishes.
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Starts the walkthrough again and finishes this screen.
        startActivity(new Intent(this,WalkthroughActivity.class));
        finish();
    }
}
