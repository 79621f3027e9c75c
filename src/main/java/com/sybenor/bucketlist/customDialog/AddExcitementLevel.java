/*
 * Activity that inflates the add-excitement-level layout and looks up its cancel icon, title, text
 * field, icon, item container and add button by id.
 */
package com.sybenor.bucketlist.customDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Medium;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;

public class AddExcitementLevel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below; without it every lookup
        // returns null.
        setContentView(R.layout.activity_add_excitement_level);

        // Each cast assumes the layout gives that id the matching view type. A missing id yields
        // null, and the setOnClickListener call on cancel_dialog would then throw
        // NullPointerException.
        ImageView cancel_dialog = (ImageView)findViewById(R.id.cancel_dialog);
        MyTextView_Roboto_Medium title = (MyTextView_Roboto_Medium)findViewById(R.id.titleAddbucketDialog);
        MyEditText_Roboto_Medium search_text_dialog = (MyEditText_Roboto_Medium)findViewById(R.id.search_text_dialog);
        ImageView bucket_icon = (ImageView)findViewById(R.id.bucket_icon);
        LinearLayout items_lini = (LinearLayout)findViewById(R.id.items_lini);
        TextView addBtnDialog = (TextView)findViewById(R.id.addBtnDialog);


        cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
