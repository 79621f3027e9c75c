/*
 * Lets the user view and edit the bank or UPI account used for redemption, then saves it to the
 * server. onCreate reads wallet data from the launching intent, works out the stored bank and UPI
 * accounts, prefills the fields and selects the matching radio button; the radio listener switches
 * between the bank fields and the UPI field and offers to discard unsaved edits. bankAc and upiAc
 * hold the last stored values and are shared by the change checks, the discard actions and
 * saveAcDetails, which takes the account id from them. Save checks the visible fields, then sends
 * a RedeemData request and closes the screen on a successful reply. Back and the back icon ask
 * before leaving with unsaved edits.
 */
package velnenix.com.flyy.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAccountDetails;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;

public class FlyyUpdateAcDetailsActivity extends FlyyBaseActivity {

    /**
     * Held as a field so the anonymous listeners and Retrofit callbacks can use the activity as
     * their Context.
     */
    public Context context = this;

    public FlyyWalletData flyyWalletData;
    public TextView redeemMessage, buttonText;

    public EditText acNumber, ifsc, acName, upiId;
    public RadioButton rbBank, rbUpi;
    public RadioGroup radioGroup;
    public ImageView back;
    public LinearLayout transfer;
    public LinearLayout llAcNumber, llIfsc, llAcName, llUpi;
    public FlyyAccountDetails userFlyyAccountDetails;

    public List<FlyyAccountDetails> allACsList = new ArrayList<>();
    /**
     * Last stored account of each type; the change checks compare the fields against these,
     * Discard restores from them, and saveAcDetails takes the account id from them.
     */
    public FlyyAccountDetails bankAc = null, upiAc = null;
    public String walletBalance;

    private ProgressDialog mProgressDialog;

    /**
     * Characters the UPI field rejects as they are typed or pasted.
     */
    public String upiBlockCharacterSet = "_`!'#$%&'()*+,‐/:;<=>?{|}~¡¢£¤¥¦§¨©ª«¬®ˉ°±²³´µ¶¸¹º»¼½¾¿ÀÁÂÃÄÅÆÇÈÉÊËÌÍÎÏÐÑÒÓÔÕÖ×ØÙÚÛÜÝÞßàáâãäåæçèéêëìíîïðñòóôõö÷øùúûüýþÿ \\'\"";
    /**
     * IFSC input also rejects '@', '.' and '-', which stay allowed in UPI ids.
     */
    public String ifscBlockCharacterSet = "@.-" + upiBlockCharacterSet;

    // Drops each inserted character that is in the block set
    private InputFilter ifscFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            return FlyyRedemptionActivity.removeBlocked(src, start, end, ifscBlockCharacterSet);
        }
    };

    /**
     * Uses only the UPI block set, so an id such as name@bank passes through unchanged.
     */
    private InputFilter upiFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
            return FlyyRedemptionActivity.removeBlocked(src, start, end, upiBlockCharacterSet);
        }
    };

    /**
     * Handles both the system back key and the back icon, which calls this method.
     */
    @Override
    public void onBackPressed() {
        if (anyChanges()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(FlyyUpdateAcDetailsActivity.this);
            builder.setMessage("Your changes will be discarded. Do you want to exit?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });

            // "No" only closes the dialog, so the user stays on the form with their edits.
            builder.setNegativeButton("No", new DismissClickListener());

            builder.show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Treats the form as changed whenever there are no saved details or the selected option
     * differs from the saved type. Example: saved type "bank" with Bank selected and all three
     * fields matching bankAc gives false, so back exits at once; selecting UPI instead gives true
     * without comparing any field.
     */
    private boolean anyChanges() {

        if ((userFlyyAccountDetails != null && rbBank.isChecked() && userFlyyAccountDetails.getAc_type().equalsIgnoreCase("bank"))
                || (userFlyyAccountDetails != null && rbUpi.isChecked() && userFlyyAccountDetails.getAc_type().equalsIgnoreCase("upi"))) {
            // Checks both types because the hidden option's fields can still hold edits.
            return (bankDataChanged() || upiDataChanged());
        } else
            return true;
    }

    /**
     * Compares case-insensitively, so "abcd0001234" against a stored "ABCD0001234" counts as
     * unchanged; with no stored bank account any text counts as unchanged.
     */
    private boolean bankDataChanged() {
        if (bankAc != null) {

            return !bankAc.getNumber().equalsIgnoreCase(acNumber.getText().toString()) || !bankAc.getIfsc().equalsIgnoreCase(ifsc.getText().toString()) || !bankAc.getName().equalsIgnoreCase(acName.getText().toString());
        } else {
            return false;
        }
    }

    private boolean upiDataChanged() {

        // With no stored UPI account this reports no change, whatever the field holds.
        if (upiAc != null) {
            return !upiAc.getUpi().equalsIgnoreCase(upiId.getText().toString());
        } else {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_redemption);
        // Reports the screen visit as a UI event.
        new FlyyUIEvent("update_redemption_screen_visited").sendCallback();

        ((TextView) findViewById(R.id.title)).setText("Redeem");
        buttonText = (TextView) findViewById(R.id.button_text);
        redeemMessage = (TextView) findViewById(R.id.redeem_message);

        acNumber = (EditText) findViewById(R.id.ac_number);
        ifsc = (EditText) findViewById(R.id.ifsc);
        acName = (EditText) findViewById(R.id.ac_name);
        upiId = (EditText) findViewById(R.id.upi_id);
        rbBank = (RadioButton) findViewById(R.id.rb_bank);
        rbUpi = (RadioButton) findViewById(R.id.rb_upi);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        back = (ImageView) findViewById(R.id.back);
        transfer = (LinearLayout) findViewById(R.id.transfer);

        llAcNumber = (LinearLayout) findViewById(R.id.ll_ac_number);
        llIfsc = (LinearLayout) findViewById(R.id.ll_ifsc);
        llAcName = (LinearLayout) findViewById(R.id.ll_ac_name);
        llUpi = (LinearLayout) findViewById(R.id.ll_upi);
        buttonText.setText("Save");

        // When this extra is absent, all prefill and radio handling below is skipped and only the
        // filters and click listeners are set.
        flyyWalletData = getIntent().getParcelableExtra("flyy_specific_wallet_data");

        if (flyyWalletData != null) {

            userFlyyAccountDetails = flyyWalletData.getFlyyAccountDetails();

            walletBalance = String.valueOf(flyyWalletData.getBalance());

            // Registered before any button is checked, so the initial setChecked calls below also
            // run it and set which fields are visible.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // By the time this runs the radio is already switched, but the field
                    // visibility changes only after the user chooses Discard or when there is
                    // nothing to lose.
                    if (i == R.id.rb_bank) {

                        if (upiAc != null && upiDataChanged()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Your changes will be discarded");

                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-checking UPI fires this listener again for rb_upi, which
                                    // brings back the UPI field or, if the bank fields were also
                                    // edited, asks again.
                                    rbUpi.setChecked(true);
                                    dialog.dismiss();
                                }
                            });
                            // Back or a tap outside cancels like the Cancel button.
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    rbUpi.setChecked(true);
                                }
                            });

                            builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (upiAc != null) {
                                        // Discard puts the stored UPI id back into the field
                                        // before the bank fields are shown.
                                        upiId.setText(upiAc.getUpi());
                                    }
                                    llAcNumber.setVisibility(View.VISIBLE);
                                    llIfsc.setVisibility(View.VISIBLE);
                                    llAcName.setVisibility(View.VISIBLE);
                                    llUpi.setVisibility(View.GONE);
                                }
                            });

                            builder.show();
                        } else {
                            llAcNumber.setVisibility(View.VISIBLE);
                            llIfsc.setVisibility(View.VISIBLE);
                            llAcName.setVisibility(View.VISIBLE);
                            llUpi.setVisibility(View.GONE);
                        }

                    } else if (i == R.id.rb_upi) {
                        if (bankAc != null && bankDataChanged()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Your changes will be discarded");

                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same as the UPI case: re-checking Bank fires this listener
                                    // again for rb_bank.
                                    rbBank.setChecked(true);
                                    dialog.dismiss();
                                }
                            });
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    rbBank.setChecked(true);
                                }
                            });

                            builder.setPositiveButton("Discard", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (bankAc != null) {
                                        // Discard restores all three bank fields from the stored
                                        // account before the UPI field is shown.
                                        acNumber.setText(bankAc.getNumber());
                                        ifsc.setText(bankAc.getIfsc());
                                        acName.setText(bankAc.getName());
                                    }
                                    llAcNumber.setVisibility(View.GONE);
                                    llIfsc.setVisibility(View.GONE);
                                    llAcName.setVisibility(View.GONE);
                                    llUpi.setVisibility(View.VISIBLE);
                                }
                            });

                            builder.show();
                        } else {

                            llAcNumber.setVisibility(View.GONE);
                            llIfsc.setVisibility(View.GONE);
                            llAcName.setVisibility(View.GONE);
                            llUpi.setVisibility(View.VISIBLE);
                        }

                    }

                }
            });


            // bankAc and upiAc are still null here, so this check only changes field visibility
            // and never opens a discard dialog. Only the exact value "bank" selects Bank; anything
            // else selects UPI.
            if (userFlyyAccountDetails != null) {
                if (userFlyyAccountDetails.getAc_type().equals("bank"))
                    rbBank.setChecked(true);
                else
                    rbUpi.setChecked(true);
            }

            // A later entry of the same type replaces an earlier one, and every type other than
            // "bank", compared ignoring case, is stored as the UPI account.
            for (int i = 0; i < allACsList.size(); i++) {

                if (allACsList.get(i).getAc_type().equalsIgnoreCase("bank")) {
                    bankAc = allACsList.get(i);
                } else {
                    upiAc = allACsList.get(i);
                }

            }

            // The wallet's saved details take precedence over any list entry of the same type.
            if (userFlyyAccountDetails != null) {
                if (userFlyyAccountDetails.getAc_type().equals("bank")) {
                    bankAc = userFlyyAccountDetails;
                } else
                    upiAc = userFlyyAccountDetails;
            }

            // Fields are prefilled only when the wallet has saved details; otherwise Bank is
            // preselected with empty fields.
            if (userFlyyAccountDetails != null) {

                if (bankAc != null) {

                    // Null values are skipped so a partly filled account leaves the remaining
                    // fields empty.
                    if (bankAc.getNumber() != null) {
                        if (acNumber != null)
                            acNumber.setText(bankAc.getNumber());
                    }

                    if (bankAc.getIfsc() != null)
                        if (ifsc != null)
                            ifsc.setText(bankAc.getIfsc());

                    if (bankAc.getName() != null)
                        if (acName != null)
                            acName.setText(bankAc.getName());

                }
                if (upiAc != null) {
                    if (upiId != null)
                        upiId.setText(upiAc.getUpi());

                }

                // While FlyyRedemptionActivity.flyyRedeemData is set, the form is locked to that
                // data's account type: the other option and the spacer are hidden and every input
                // is disabled, so Save can only resubmit the prefilled values.
                if (FlyyRedemptionActivity.flyyRedeemData != null) {

                    if (FlyyRedemptionActivity.flyyRedeemData.getAc_type().equals("bank")) {
                        rbBank.setChecked(true);
                        rbUpi.setVisibility(View.GONE);
                        findViewById(R.id.space_view).setVisibility(View.GONE);
                    } else {
                        rbUpi.setChecked(true);
                        rbBank.setVisibility(View.GONE);
                        findViewById(R.id.space_view).setVisibility(View.GONE);
                    }
                    rbBank.setEnabled(false);
                    rbUpi.setEnabled(false);

                    acNumber.setEnabled(false);
                    ifsc.setEnabled(false);
                    acName.setEnabled(false);
                    upiId.setEnabled(false);
                }

            } else {
                // Checking Bank here also fires the radio listener, which shows the bank fields.
                rbBank.setChecked(true);
            }

        }
        // Set after the prefill, so saved details are shown as they were stored.
        ifsc.setFilters(new InputFilter[]{ifscFilter});
        upiId.setFilters(new InputFilter[]{upiFilter});

        // The back icon goes through the same unsaved-changes prompt as the back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Click handling is wrapped in FlyyDebouncedOnClickListener with a 2000L argument.
        transfer.setOnClickListener(new FlyyDebouncedOnClickListener(2000L) {
            @Override
            public void onDebouncedClick(View v) {

                // Bank fields are checked in order, number, IFSC, then name, and only the first
                // empty one gets an error, so a tap with all three empty marks only the account
                // number.
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_bank) {
                    if (acNumber.getText().length() > 0) {
                        if (ifsc.getText().length() > 0) {
                            if (acName.getText().length() > 0) {
                                saveAcDetails();
                            } else {
                                acName.setError("Required");
                            }
                        } else {
                            ifsc.setError("Required");
                        }
                    } else {
                        acNumber.setError("Required");
                    }
                } else {
                    if (upiId.getText().length() > 0) {
                        // A UPI id without '@', such as "name", is marked Invalid and not sent.
                        if (upiId.getText().toString().contains("@")) {
                            saveAcDetails();
                        } else
                            upiId.setError("Invalid");
                    } else {
                        upiId.setError("Required");
                    }
                }

            }
        });


    }

    /**
     * Builds the request from the currently selected option, so only that option's fields are sent
     * and the hidden option's fields are ignored.
     */
    private void saveAcDetails() {
        showProgressDialog();
        HashMap<String, String> paramsHashMap = new HashMap<>();

        RedeemData redeemData;
        // Stays 0 when there is no stored account of the selected type.
        int id = 0;
        // Likewise 0 when the wallet has no pending transfer request.
        int trId = flyyWalletData.getFlyyTransferRequest() != null ? flyyWalletData.getFlyyTransferRequest().getId() : 0;
        if (rbBank.isChecked()) {
            if (bankAc != null)
                id = bankAc.getId();

            // The bank variant leaves upi_id null; the UPI variant below leaves number, ifsc and
            // name null.
            redeemData = new RedeemData("bank",
                    acNumber.getText().toString(),
                    ifsc.getText().toString(),
                    acName.getText().toString(), trId);
        } else {
            if (upiAc != null)
                id = upiAc.getId();

            redeemData = new RedeemData("upi",
                    upiId.getText().toString(), trId);
        }

        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        // The account id goes in as a separate argument next to the body, which carries the type,
        // the account fields and tr_id.
        Call<RedeemData> call = apiInterface.updateAccount(redeemData, id);
        call.enqueue(new Callback<RedeemData>() {
            @Override
            public void onResponse(Call<RedeemData> call, Response<RedeemData> response) {

                // Both callbacks dismiss the progress dialog first, because it cannot be cancelled
                // by the user.
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                if (response.isSuccessful() && response.body() != null) {
                    // The server's message is shown whether or not its success flag is set.
                    FlyyUtility.showToast(context, response.body().getMessage());

                    // When success is false the screen stays open with the user's input so they
                    // can correct it.
                    if (response.body().isSuccess()) {
                        // The cached account state is updated from the reply's ac_data before the
                        // screen closes.
                        userFlyyAccountDetails = response.body().getAcData();

                        if (rbBank.isChecked())
                            bankAc = response.body().getAcData();
                        else
                            upiAc = response.body().getAcData();

                        // Wallet data is requested again through FlyyUtility.fetchWalletData
                        // before this screen closes.
                        FlyyUtility.fetchWalletData(context, null);
                        finish();
                    }

                } else {
                    // A 422 shows the error body's message, or an empty toast if there is none.
                    // Other failure codes show a generic message.
                    if (response.code() == 422) {
                        RedeemData error = null;
                        // A body that cannot be parsed is logged and leaves error null.
                        try {
                            if (response.errorBody() != null)
                                error = new Gson().fromJson(response.errorBody().charStream(), RedeemData.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FlyyUtility.showToast(context, error != null && error.getMessage() != null ? error.getMessage() : "");
                    } else {
                        FlyyUtility.showToast(context, "Something went wrong");
                    }
                }
            }

            @Override
            public void onFailure(Call<RedeemData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                FlyyUtility.showToast(context, t.getMessage());

            }
        });
    }


    /**
     * Creates the dialog on first use and reuses it on later saves; setCancelable(false) keeps it
     * up until a callback dismisses it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            //Init
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        //Show
        mProgressDialog.show();
    }

      /**
       * Used both as the update request body and as the parsed reply, including the 422 error
       * body; the public fields carry the request and the annotated private fields hold the reply.
       */
      public class RedeemData {
        /**
         * Transfer request id sent with the update, 0 when the wallet has none.
         */
        public int tr_id;
        public String ac_type, number, ifsc, name, upi_id;

        /**
         * Account as stored by the server; on success it becomes the new userFlyyAccountDetails
         * and the cached account of the selected type.
         */
        @SerializedName("ac_data")
        @Expose
        private FlyyAccountDetails acData;

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("success")
        @Expose
        private boolean success;

        /**
         * Bank request: account number, IFSC and holder name.
         */
        public RedeemData(String ac_type, String number, String ifsc, String name, int tr_id) {
            this.tr_id = tr_id;
            this.ac_type = ac_type;
            this.number = number;
            this.ifsc = ifsc;
            this.name = name;
        }

        /**
         * UPI request: only the UPI id.
         */
        public RedeemData(String ac_type, String upi_id, int tr_id) {
            this.tr_id = tr_id;
            this.ac_type = ac_type;
            this.upi_id = upi_id;
        }

        public FlyyAccountDetails getAcData() {
            return acData;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }

        /**
         * Only the reply parsing fills success in the shown code; requests keep its default false.
         */
        public void setSuccess(boolean success) {
            this.success = success;
        }

    }
}
