package com.sybenor.bucketlist.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;

/** The older app's first screen for a signed-out user: it leads to the email sign-in. */
public class WalkthroughActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkthrough);
        findViewById(R.id.walkthrough_sign_in).setOnClickListener(v -> {
            startActivity(new Intent(this, Sign2Activity.class));
            finish();
        });
    }
}
