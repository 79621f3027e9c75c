/*
 * Screen with two buttons that both open WalkthroughActivity and close this one; pressing back
 * does the same.
 */
package com.sybenor.bucketlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;

public class ChangePassword extends AppCompatActivity {
    Button loginButton;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(ChangePassword.this, WalkthroughActivity.class);
                startActivity(startIntent);
                finish();
            }
        });
        loginButton = (Button) findViewById(R.id.btnLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(ChangePassword.this, WalkthroughActivity.class);
                startActivity(startIntent);
                // Only this button adds a fade transition to the switch.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the walkthrough is opened anyway, so back
        // never simply returns to the previous screen.
        super.onBackPressed();
        Intent intent = new Intent(ChangePassword.this, WalkthroughActivity.class);
        startActivity(intent);
        finish();
    }
}
