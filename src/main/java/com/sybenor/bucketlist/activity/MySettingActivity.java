/*
 * Settings screen with three clickable rows: back, change password and logout, all routed through
 * one onClick that switches on the view id. Change password opens SetPasswordActivity with a
 * "page" extra of "2". Logout clears the saved session and restarts the app at WalkthroughActivity
 * in a fresh task. The activity keeps itself in a static Context field, set in onCreate and
 * cleared in onDestroy.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.prefs.SessionPrefs;

public class MySettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives the instance. onDestroy clears it to keep a destroyed activity from
     * being held.
     */
    private static Context settingContext;
    MyTextView_Roboto_Bold toolbarText;
    TextView logoutText;
    ImageView backButton;
    LinearLayout logoutButton;
    RelativeLayout changePasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        settingContext=this;
        toolbarText=findViewById(R.id.toolbar_text);
        logoutText=findViewById(R.id.logout_text);
        backButton=findViewById(R.id.backBtn);
        logoutButton=findViewById(R.id.logout_btn);
        changePasswordButton=findViewById(R.id.change_password);

        toolbarText.setText("My Settings");

        MainApplication.applyTextStyle(settingContext,logoutText);

        backButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance that already
        // replaced the reference keeps it.
        if (settingContext == this) {
            settingContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_password:
                // The extra "page" is set to "2" for SetPasswordActivity. This screen stays on the
                // back stack, so back returns here.
                Intent changePass=new Intent(settingContext,SetPasswordActivity.class).putExtra("page","2");
                startActivity(changePass);
                break;
            case R.id.backBtn:
                finish();
                break;
            case R.id.logout_btn:
                // The session is cleared before the walkthrough starts, so the next screen sees a
                // logged-out state.
                SessionPrefs.clearSession(settingContext);
                Intent logout=new Intent(settingContext,WalkthroughActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // back from the walkthrough cannot reach a logged-in screen.
                logout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logout);
                finish();
                break;
        }
    }
}
