/*
 * Collects payout details for a wallet redemption, either a bank account (number, IFSC, name) or a
 * UPI ID, and posts them to the server. onCreate binds the views and reads the wallet passed in
 * the intent. It prefills the form from the static flyyRedeemData, which locks the form to one
 * account type, or else from the wallet's saved account details. The radio group listener switches
 * which input rows are visible and rewrites the message with the balance. The transfer click
 * checks the required fields and calls redeemMoney, which shows a progress dialog, sends the
 * request and, on success, refreshes wallet data and leaves the screen.
 */
package velnenix.com.flyy.views;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAccountDetails;
import velnenix.com.flyy.model.FlyyRedemptionDetails;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;

public class FlyyRedemptionActivity extends FlyyBaseActivity {

    public Context context=this;
    public RadioButton rbUpi,rbBank;
    public TextView redeemMessage;
    public RadioGroup radioGroup;
    public EditText acNumber,ifsc,acName,upiId;
    public ImageView back;
    public LinearLayout transfer,llAcNumber,llIfsc,llAcName,llUpi;
    public FlyyAccountDetails userFlyyAccountDetails;
    /**
     * Set only when wallet data arrives in the intent; otherwise it stays 0, and that 0 is what
     * the redeem message shows.
     */
    public int walletBalance;
    /**
     * Static, so it is shared by every instance of this screen and outlives any single one. When
     * it is non-null it takes priority over the wallet's saved account details and makes the whole
     * form read-only.
     */
    public static FlyyRedemptionDetails flyyRedeemData;

    private ProgressDialog mProgressDialog;

    /**
     * Characters the UPI field refuses as they are entered. It includes space, backslash and quote
     * characters. '@', '.' and '-' are not in it, so a UPI ID may contain them.
     */
    public String upiBlockCharacterSet="_`!'#$%&'()*+,\u2010/:;<=>?{|}~\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00a9\u00aa\u00ab\u00ac\u00ae\u02c9\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00df\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ff \\'\"";
    /**
     * The IFSC set is the UPI set plus '@', '.' and '-'. Instance fields initialize in textual
     * order, so upiBlockCharacterSet must stay declared above this line; otherwise it would be
     * concatenated while still null.
     */
    public String ifscBlockCharacterSet="@.-"+upiBlockCharacterSet;

    /**
     * Copies the characters in [start, end) that are not in blocked. It returns null when nothing
     * was dropped, which an InputFilter reads as "accept the source unchanged"; otherwise it
     * returns the kept characters as the replacement. Example: pasting "ab_c" into the UPI field
     * drops '_', so kept is "abc" with length 3, not 4, and "abc" is inserted. Typing "a" keeps
     * length 1 == 1 and returns null.
     */
    static CharSequence removeBlocked(CharSequence source, int start, int end, String blocked) {
        if (source == null) return null;
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (blocked.indexOf(c) < 0) kept.append(c);
        }
        return kept.length() == end - start ? null : kept;
    }

    private InputFilter ifscFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Each inserted character is tested against the block set and blocked ones are
            // dropped. A deletion has an empty source, so nothing is dropped and it goes through.
            return removeBlocked(source, start, end, ifscBlockCharacterSet);
        }
    };

    /**
     * Same as the IFSC filter but checks the UPI set, so '@', '.' and '-' are let through here.
     */
    private InputFilter upiFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return removeBlocked(source, start, end, upiBlockCharacterSet);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_redemption);
        TextView title=findViewById(R.id.title);
        title.setText("Redeem");
        // Sent on every onCreate, so a recreated activity reports the visit again.
        new FlyyUIEvent("redemption_screen_visited")
                .sendCallback();
        redeemMessage=findViewById(R.id.redeem_message);
        acNumber=findViewById(R.id.ac_number);
        ifsc=findViewById(R.id.ifsc);
        acName=findViewById(R.id.ac_name);
        upiId=findViewById(R.id.upi_id);
        rbBank=findViewById(R.id.rb_bank);
        rbUpi=findViewById(R.id.rb_upi);
        radioGroup=findViewById(R.id.radioGroup);
        back=findViewById(R.id.back);
        transfer=findViewById(R.id.transfer);
        llAcNumber=findViewById(R.id.ll_ac_number);
        llIfsc=findViewById(R.id.ll_ifsc);
        llAcName=findViewById(R.id.ll_ac_name);
        llUpi=findViewById(R.id.ll_upi);
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));
        FlyyUtility.changeBackgroundThemeColor(transfer);
        // May be null when the extra is absent. Everything that depends on it is inside the null
        // check further down.
        FlyyWalletData specificWalletData=getIntent().getParcelableExtra("flyy_specific_wallet_data");
        // Registered before any setChecked call below, so the prefill's setChecked fires this
        // listener and sets the rows and message for the initial account type.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                if(checkedId == R.id.rb_bank){
                    llAcNumber.setVisibility(View.VISIBLE);
                    llIfsc.setVisibility(View.VISIBLE);
                    llAcName.setVisibility(View.VISIBLE);
                    llUpi.setVisibility(View.GONE);
                    // The message is built from the balance and the destination label. Bank shows
                    // the three bank rows and hides UPI; the UPI branch does the reverse.
                    redeemMessage.setText(getString(R.string.redeem_message_flyy,FlyyUtility.setRewardText(walletBalance,"Cash"),getString(R.string.bank_account_flyy)));
                }
                else if(checkedId == R.id.rb_upi){
                    llAcNumber.setVisibility(View.GONE);
                    llIfsc.setVisibility(View.GONE);
                    llAcName.setVisibility(View.GONE);
                    llUpi.setVisibility(View.VISIBLE);
                    redeemMessage.setText(getString(R.string.redeem_message_flyy,FlyyUtility.setRewardText(walletBalance,"Cash"),getString(R.string.upi_id_caps_flyy)));
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without wallet data, only the bank option is checked. The transfer view gets no
        // click listener in that case.
        if (specificWalletData!=null){
            userFlyyAccountDetails=specificWalletData.getFlyyAccountDetails();
            walletBalance=specificWalletData.getBalance();
            // Redeem data wins over saved account details. The form shows the stored values, and
            // the other radio button and the spacer are hidden so the type cannot change.
            if (flyyRedeemData!=null){
                // getAc_type() must not be null here. Any value other than "bank" selects UPI.
                if (flyyRedeemData.getAc_type().equals("bank")){
                    rbBank.setChecked(true);
                    rbUpi.setVisibility(View.GONE);
                    findViewById(R.id.space_view).setVisibility(View.GONE);
                }
                else{
                    rbUpi.setChecked(true);
                    rbBank.setVisibility(View.GONE);
                    findViewById(R.id.space_view).setVisibility(View.GONE);
                }
                if (flyyRedeemData.getNumber()!=null){
                    acNumber.setText(flyyRedeemData.getNumber());
                    // Moves the cursor to the end of the prefilled number.
                    acNumber.setSelection(flyyRedeemData.getNumber().length());
                }
                if (flyyRedeemData.getIfsc()!=null){
                    ifsc.setText(flyyRedeemData.getIfsc());
                }
                if (flyyRedeemData.getName()!=null){
                    acName.setText(flyyRedeemData.getName());
                }
                if (flyyRedeemData.getUpi_id()!=null){
                    upiId.setText(flyyRedeemData.getUpi_id());
                }
                // With every input and radio button disabled, the transfer sends exactly the
                // stored values.
                rbBank.setEnabled(false);
                rbUpi.setEnabled(false);
                acNumber.setEnabled(false);
                ifsc.setEnabled(false);
                acName.setEnabled(false);
                upiId.setEnabled(false);
            }
            else if (userFlyyAccountDetails!=null){
                if (userFlyyAccountDetails.getAc_type().equals("bank")){
                    rbBank.setChecked(true);
                }
                else{
                    rbUpi.setChecked(true);
                }
                if (userFlyyAccountDetails.getNumber()!=null){
                    acNumber.setText(userFlyyAccountDetails.getNumber());
                    acNumber.setSelection(userFlyyAccountDetails.getNumber().length());
                }
                if (userFlyyAccountDetails.getIfsc()!=null){
                    ifsc.setText(userFlyyAccountDetails.getIfsc());
                }
                if (userFlyyAccountDetails.getName()!=null){
                    acName.setText(userFlyyAccountDetails.getName());
                }
                if (userFlyyAccountDetails.getUpi()!=null){
                    upiId.setText(userFlyyAccountDetails.getUpi());
                }


            }
            else {
                rbBank.setChecked(true);
            }
            // Created with 2000 ms. The field checks run only in onDebouncedClick.
            transfer.setOnClickListener(new FlyyDebouncedOnClickListener(2000L) {
                @Override
                public void onDebouncedClick(View v) {
                    // Bank checks run in the order number, IFSC, name. Only the first empty field
                    // gets "Required" and the rest are not checked. Only length is tested, so a
                    // field holding just spaces counts as filled.
                    if (radioGroup.getCheckedRadioButtonId()==R.id.rb_bank){
                        if (acNumber.getText().length()>0){
                            if (ifsc.getText().length()>0){
                                if (acName.getText().length()>0){
                                    redeemMoney();

                                }
                                else {
                                    acName.setError("Required");
                                }
                            }
                            else {
                                ifsc.setError("Required");
                            }
                        }
                        else {
                            acNumber.setError("Required");
                        }
                    }
                    else {
                        // Any selection other than bank is treated as UPI and needs only the UPI
                        // ID.
                        if (upiId.getText().length()>0){
                            redeemMoney();

                        }
                        else {
                            upiId.setError("Required");
                        }
                    }

                }
            });
        }
        else {
            rbBank.setChecked(true);
        }
        // Set after the prefill, so saved details are shown and sent as they were stored.
        ifsc.setFilters(new InputFilter[]{ifscFilter});
        upiId.setFilters(new InputFilter[]{upiFilter});


    }

    /**
     * The account type comes from rbBank. All four field values are sent whatever the type, so
     * text in hidden rows goes along too.
     */
    private void redeemMoney(){
        new FlyyUIEvent("redeem_clicked")
                .sendCallback();
        showProgressDialog();
        RedeemData data;
        if (rbBank.isChecked()){
            data=new RedeemData("bank",acNumber.getText().toString(),ifsc.getText().toString(),
                    acName.getText().toString(),upiId.getText().toString());
        }
        else {
            data=new RedeemData("upi",acNumber.getText().toString(),ifsc.getText().toString(),
                    acName.getText().toString(),upiId.getText().toString());
        }
        // The response is parsed into RedeemData as well; only message and success are read from
        // it.
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).redeemWalletAmount(data).enqueue(new Callback<RedeemData>() {
            @Override
            public void onResponse(Call<RedeemData> call, Response<RedeemData> response) {
                // The dialog is dismissed first in both callbacks, so it does not stay on screen
                // whatever the outcome.
                if (mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body()!=null){
                    // On success the wallet data is refreshed and the screen closed. The body's
                    // message is toasted whether success is true or false.
                    if (response.body().getSuccess()){
                        FlyyUtility.fetchWalletData(context,null);
                        onBackPressed();
                    }
                    FlyyUtility.showToast(context,response.body().getMessage());
                }
                else {
                    // Reached for a non-2xx status or an empty body.
                    FlyyUtility.showToast(context,"Something went wrong");
                }
            }

            @Override
            public void onFailure(Call<RedeemData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog!=null && mProgressDialog.isShowing()){
                    mProgressDialog.dismiss();
                }
                // The toast shows the Throwable's own message for network or parsing failures.
                FlyyUtility.showToast(context,t.getMessage());
            }
        });
    }

    /**
     * Created once and reused on later calls. Non-cancelable, so the user cannot dismiss it while
     * the request is running.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public class RedeemData{
        public String ac_type,number,ifsc,name,upi_id;

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("success")
        @Expose
        private boolean success;

        public String getMessage() {
            return message;
        }

        public boolean getSuccess() {
            return success;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public RedeemData(String ac_type, String number, String ifsc, String name, String upi_id) {
            this.ac_type = ac_type;
            this.number = number;
            this.ifsc = ifsc;
            this.name = name;
            this.upi_id = upi_id;
        }
    }
}
