/*
 * Shows the interest list through InterestAdapter2 in a vertical RecyclerView, with the back arrow
 * hidden. Submit moves forward to SignActivity, and the system back key returns to
 * WalkthroughActivity; both paths finish this screen.
 */
package com.sybenor.bucketlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.InterestAdapter2;

public class InterestThingsActivity extends AppCompatActivity {
    private RecyclerView interestRecyclerView;
    InterestAdapter2 interestAdapter;
    Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_things);

        ImageView backBtn = (ImageView) findViewById(R.id.backBtn);
        // The toolbar back arrow is hidden, so the system back key (handled in onBackPressed) is
        // the only way back from this screen.
        backBtn.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        interestRecyclerView = (RecyclerView) findViewById(R.id.reViewInteThing);

        interestAdapter = new InterestAdapter2(InterestThingsActivity.this);
        // Uses the application context with the default vertical orientation, one interest per
        // row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        interestRecyclerView.setLayoutManager(layoutManager);
        interestRecyclerView.setItemAnimator(new DefaultItemAnimator());
        interestRecyclerView.setAdapter(interestAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing after the start removes this screen from the back stack, so back from
                // SignActivity does not return here.
                Intent i = new Intent(InterestThingsActivity.this, SignActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * The default handling finishes this activity; then WalkthroughActivity is started so back
     * leads to the walkthrough rather than whatever was below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, WalkthroughActivity.class));
        finish();
    }
}
