/*
 * Runs a report-a-user screen with ten reason options, each shown as a radio image plus a label,
 * and either view selects it. The selectedImage and selectedText fields hold the chosen pair. Each
 * select method resets the previous pair to unchecked and plain color, then checks the new one, so
 * at most one option looks chosen. Submit does nothing until a reason is chosen. It then builds a
 * JSON payload from the chosen label's text, sends it to the host activity as event 276, logs
 * analytics, shows a toast and goes back. onViewCreated must run before any select method, because
 * those methods use the views it binds.
 */
package com.sybenor.bucketlist.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUserFragment extends BaseFragment {

    /**
     * selectedImage and selectedText are both null until the first selection and then always point
     * at the same option's pair; the other fields are filled in onViewCreated.
     */
    public ImageView selectedImage, selfInjuryImageView, irrelevantImageView, harassmentImageView,
            saleImageView, nudityImageView, violenceImageView, intellectualImageView,
            saleFirearmsImageView, hateImageView, othersImageView;
    /**
     * The chosen label's displayed text is what gets sent as the report reason, so changing label
     * strings changes the reported value.
     */
    public RegTV selfInjuryTextView, irrelevantTextView, harassmentTextView, saleTextView, nudityTextView,
            violenceTextView, intellectualTextView, saleFirearmsTextView, hateTextView, othersTextView,
            selectedText;
    public static final int NO_VALUE = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.frag_report_user, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Selecting the option already chosen unchecks and then rechecks the same views, leaving it
     * checked.
     */
    public final void selectSelfInjury()
    {
        // Skipped on the first selection, when there is no previous pair to reset.
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }

        // The fields are reassigned only after the old pair is reset; doing it first would reset
        // the new option instead.
        selectedText = selfInjuryTextView;
        selectedImage = selfInjuryImageView;
        // Throws a NullPointerException if called before onViewCreated has bound this option's
        // views.
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);

    }

    /**
     * Same reset-then-check swap as selectSelfInjury, applied to the irrelevant pair.
     */
    public final void selectIrrelevant()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = irrelevantTextView;
        selectedImage = irrelevantImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the harassment pair.
     */
    public final void selectHarassment()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = harassmentTextView;
        selectedImage = harassmentImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the sale pair.
     */
    public final void selectSale()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = saleTextView;
        selectedImage = saleImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the nudity pair.
     */
    public final void selectNudity()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = nudityTextView;
        selectedImage = nudityImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the violence pair.
     */
    public final void selectViolence()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = violenceTextView;
        selectedImage = violenceImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the intellectual pair.
     */
    public final void selectIntellectual()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = intellectualTextView;
        selectedImage = intellectualImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the saleFirearms pair.
     */
    public final void selectSaleFirearms()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = saleFirearmsTextView;
        selectedImage = saleFirearmsImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the hate pair.
     */
    public final void selectHate()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = hateTextView;
        selectedImage = hateImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    /**
     * Same swap for the others pair.
     */
    public final void selectOthers()
    {
        if(selectedImage!=null && selectedText!=null)
        {
            selectedImage.setImageResource(R.drawable.radio_uncheck);
            selectedText.setTextColor(getResources().getColor(R.color.report_text_color));
        }
        selectedText = othersTextView;
        selectedImage = othersImageView;
        selectedText.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectedImage.setImageResource(R.drawable.radio_check);


    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {

        // getView() returns the view built by onCreateView, the same one passed in as the view
        // parameter.
        Button submitButton = getView().findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a selection nothing happens: no event, no analytics, no toast, and the
                // screen stays open.
                if (selectedText == null) {
                    return;
                }

                JSONObject data = new JSONObject();
                // A JSONException is only printed, so the submission still goes ahead with
                // whatever fields were put before it.
                try {
                    data.put("SCREEN_NAME", "REPORT_USER");
                    data.put("FEED_ID", null);
                    data.put("USER_ID", null);
                    data.put("REPORT_REASON", selectedText.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first element is the event name and the second is the serialized payload,
                // both sent as strings in the list passed with event 276.
                ArrayList typeAndData = new ArrayList();
                typeAndData.add("CLICK_SUBMIT_REPORT_USER");
                typeAndData.add(data.toString());

                ((SybenorEventListener)activity).onEvent(276, typeAndData);

                // Analytics gets the same reason text as the payload, with both id arguments null.
                Analytics.trackEvent("CLICK_SUBMIT_REPORT_USER", "REPORT_USER", null, null, selectedText.getText().toString());

                // The toast is shown straight after the event call returns; nothing in this
                // handler waits for a later result.
                Utility.showShortToastOnUiThread(activity, "User has been reported");

                // goBack comes last, after the event, analytics and toast have all been issued.
                goBack();
            }
        });

        // The back button leaves without reporting and without clearing the current selection.
        ImageButton backButton = getView().findViewById(R.id.backCta);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });



        // Each image view is bound to its field and calls the select method for its option, so
        // tapping the radio icon selects that reason.
        selfInjuryImageView = getView().findViewById(R.id.selfInjuryImageView);
        selfInjuryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSelfInjury();
            }
        });

        irrelevantImageView = getView().findViewById(R.id.irrelevantImageView);
        irrelevantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIrrelevant();
            }
        });


        harassmentImageView = getView().findViewById(R.id.harassmentImageView);
        harassmentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHarassment();
            }
        });



        saleImageView = getView().findViewById(R.id.saleImageView);
        saleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSale();
            }
        });



        nudityImageView = getView().findViewById(R.id.nudityImageView);
        nudityImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNudity();
            }
        });


        violenceImageView = getView().findViewById(R.id.violenceImageView);
        violenceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectViolence();
            }
        });


        intellectualImageView = getView().findViewById(R.id.intellectualImageView);
        intellectualImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIntellectual();
            }
        });


       saleFirearmsImageView = getView().findViewById(R.id.saleFirearmsImageView);
        saleFirearmsImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSaleFirearms();
            }
        });



        hateImageView = getView().findViewById(R.id.hateImageView);
        hateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHate();
            }
        });


        othersImageView = getView().findViewById(R.id.othersImageView);
        othersImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOthers();
            }
        });



        // Each label is bound to its field and calls the same select method as its image, so
        // tapping the text selects the reason as well; these fields also supply the reported
        // reason text.
        selfInjuryTextView = getView().findViewById(R.id.selfInjuryTextView);
        selfInjuryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSelfInjury();
            }
        });

        irrelevantTextView = getView().findViewById(R.id.irrelevantTextView);
        irrelevantTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIrrelevant();
            }
        });


        harassmentTextView = getView().findViewById(R.id.harassmentTextView);
        harassmentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHarassment();
            }
        });



        saleTextView = getView().findViewById(R.id.saleTextView);
        saleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSale();
            }
        });



        nudityTextView = getView().findViewById(R.id.nudityTextView);
        nudityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNudity();
            }
        });


        violenceTextView = getView().findViewById(R.id.violenceTextView);
        violenceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectViolence();
            }
        });


        intellectualTextView = getView().findViewById(R.id.intellectualTextView);
        intellectualTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectIntellectual();
            }
        });


        saleFirearmsTextView = getView().findViewById(R.id.saleFirearmsTextView);
        saleFirearmsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSaleFirearms();
            }
        });



        hateTextView = getView().findViewById(R.id.hateTextView);
        hateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectHate();
            }
        });


        othersTextView = getView().findViewById(R.id.othersTextView);
        othersTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOthers();
            }
        });

        // Found through the view parameter, unlike the other lookups, which go through getView().
        TextView title = view.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.report));

        // super.onViewCreated is called last, after every view on this screen has been bound and
        // wired.
        super.onViewCreated(view, savedInstanceState);
    }
}
