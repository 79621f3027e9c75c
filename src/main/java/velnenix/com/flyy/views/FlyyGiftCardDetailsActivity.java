/*
 * Shows a single gift card passed in through the intent and lets the user buy it when their active
 * currency balance covers its token cost. The card's value, validity, image, token cost and an
 * expandable terms section are filled in by onCreate, which also wires the buy and redeem clicks.
 * Redeem only forwards to buy. The buy form is opened through FlyyUtility.showBuyForm with this
 * activity as both the purchase callback and the network callback. onGiftCardBought then lowers
 * the shown balance, and onSuccess opens the transactions screen with the matching wallet entry.
 * currentTokenBalance is the running balance that onCreate sets and onGiftCardBought reduces.
 */
package velnenix.com.flyy.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterExpandableListGiftCardDetails;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyOnFlyyGiftCardBought;
import velnenix.com.flyy.helpers.FlyyOnNetworkCallCompleted;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

public class FlyyGiftCardDetailsActivity extends FlyyBaseActivity implements FlyyOnFlyyGiftCardBought, FlyyOnNetworkCallCompleted {
    public Context context = this;
    public FlyyGiftCardData giftCard;
    public TextView name, about, tokenBalance, validity;
    public TextView title, value, tokens;
    public ImageView back, image, currency_icon, ivIcon;
    public LinearLayout buy, llValue;
    public Button redeem;
    public ExpandableListView expandableList;
    public Toolbar toolbar;
    public Dialog buyFormDialog;
    public ProgressDialog progressDialog;
    public int currentTokenBalance;
    public FlyyWalletData flyyWalletData;

    /**
     * Looks up every view field from the layout, so it must run after setContentView and before
     * any field is used, as onCreate does.
     */
    private void initializeUiElements() {
        title = findViewById(R.id.title);
        toolbar = findViewById(R.id.toolbar_flyy);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
        expandableList = findViewById(R.id.expandable_list);
        value = findViewById(R.id.value);
        validity = findViewById(R.id.validity);
        tokens = findViewById(R.id.tokens);
        buy = findViewById(R.id.buy);
        about = findViewById(R.id.about);
        tokenBalance = findViewById(R.id.token_balance);
        back = findViewById(R.id.back);
        ivIcon = findViewById(R.id.iv_icon);
        currency_icon = findViewById(R.id.currency_icon);
        llValue = findViewById(R.id.ll_value);
        redeem = findViewById(R.id.button_redeem);
    }

    /****** resizes the list to fit its groups, counting the clicked group as toggled *********/
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // The width spec is EXACTLY the list's current width so wrapped rows measure at their real
        // height, and UNSPECIFIED height lets each row report its full natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Every group header is counted, whether its group is open or not.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // The group click listener runs before the list toggles the group, so the clicked
            // group is counted in its coming state. Open groups other than the clicked one keep
            // their children, and the clicked group adds its children only if it is closed now and
            // about to open.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))
            ) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between groups, so there are groupCount − 1 of them. With one group
        // whose header is 60 px and no open children, the height is 60 + divider × 0 = 60.
        int height = totalHeight + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10 px falls back to a fixed 200 px height.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flyy_gift_card_details);
        initializeUiElements();
        // Needs the views looked up just above, because it reads the back view.
        initializeOnClickListener();
        setSupportActionBar(toolbar);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_below_appbar));
        redeem.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));

        // Kept only to hand on to the transactions screen in onSuccess; onSuccess copes with it
        // being null.
        flyyWalletData = (FlyyWalletData) getIntent().getParcelableExtra("flyy_specific_wallet_data");
        // Every detail shown below comes from this Serializable extra.
        giftCard = (FlyyGiftCardData) getIntent().getSerializableExtra("gift_card");
        // The starting balance comes from FlyyUtility's stored active balance, not from the wallet
        // extra, and purchases then subtract from it locally.
        currentTokenBalance = FlyyUtility.getActiveCurrencyBalance(context);
        tokenBalance.setText(FlyyUtility.setActiveRewardText(context, currentTokenBalance, currency_icon, false));

        new FlyyUIEvent(giftCard.getName(), "gift_card_details_screen_visited").sendCallback();

        // Built once and not cancellable by the user; onGiftCardBought cancels it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait_flyy));
        progressDialog.setTitle(getString(R.string.processing_flyy));
        progressDialog.setCancelable(false);

        if (giftCard != null) {
            // The list has no width before its first layout, so the indicator bounds are set in a
            // global layout listener that removes itself on its first call and does not rerun on
            // every later layout.
            final ViewTreeObserver observer = expandableList.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    expandableList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int listViewWidth = expandableList.getWidth();
                    // Places the expand indicator in the rightmost 35 dip of the list. If 35
                    // converts to 105 px, a 1000 px wide list gets bounds 895 to 1000.
                    expandableList.setIndicatorBoundsRelative(listViewWidth - FlyyUtility.convertDip2Pixels(context, 35), listViewWidth - FlyyUtility.convertDip2Pixels(context, 0));
                }
            });

            if (giftCard.isShowRupeeValue())
                llValue.setVisibility(View.VISIBLE);
            else
                llValue.setVisibility(View.GONE);

            title.setText(getString(R.string.card_details_flyy));
            name.setText(giftCard.getName());
            about.setText(giftCard.getDescription());
            value.setText("₹" + giftCard.getValue());
            // A null or empty expiry falls back to the one-year string resource.
            validity.setText(giftCard.getExpiry() != null && giftCard.getExpiry().length() > 0 ? giftCard.getExpiry() : getString(R.string.one_year_flyy));
            // Index 1 holds the icon URL passed to setGlide, and the icon view is hidden when it
            // is null or empty.
            String currencyLabelAndIcon[] = FlyyUtility.getActiveCurrencyLabelAndIcon(context);
            if (currencyLabelAndIcon[1] != null && currencyLabelAndIcon[1].length() > 0) {
                ivIcon.setVisibility(View.VISIBLE);
                FlyyUtility.setGlide(context, currencyLabelAndIcon[1], ivIcon);
            } else
                ivIcon.setVisibility(View.GONE);
            tokens.setText(String.valueOf(giftCard.getCurrencyReq()));
            FlyyUtility.setGlide(context, giftCard.getImageUrl(), image);

            // The list has a single group, the terms heading. Its one child text is the terms
            // content, with the terms link appended after two HTML line breaks as an anchor whose
            // text is the link itself, but only when a link is present.
            ArrayList<String> listDataHeader = new ArrayList<>();
            listDataHeader.add(getString(R.string.terms_and_conditions_flyy));
            HashMap<String, String> listDataChild = new HashMap<>();
            listDataChild.put(listDataHeader.get(0),
                    giftCard.getTncContent() + (giftCard.getTncLink() != null && giftCard.getTncLink().length() > 0 ? "<br><br><a href=" + giftCard.getTncLink() + ">" + giftCard.getTncLink() + "</a>" : ""));
            expandableList.setAdapter(new FlyyAdapterExpandableListGiftCardDetails(context, expandableList, listDataChild, listDataHeader));
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, android.view.View view, int i, long l) {
                    // Returning false lets the list still expand or collapse the group after the
                    // height has been recomputed.
                    setListViewHeight(expandableListView, i);
                    return false;
                }
            });

            FlyyUtility.changeBackgroundThemeStrokeColor(1, buy);

            // Redeem triggers buy's listener, so both buttons pass through the same balance check.
            redeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buy.performClick();
                }
            });

            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The balance is read again from FlyyUtility at click time instead of using
                    // currentTokenBalance, and a cost equal to the balance passes. With a balance
                    // of 500, a cost of 500 opens the form and a cost of 501 shows the not-enough
                    // toast.
                    if (giftCard.getCurrencyReq() <= FlyyUtility.getActiveCurrencyBalance(context))
                        FlyyUtility.showBuyForm(context, giftCard, buyFormDialog, FlyyGiftCardDetailsActivity.this, FlyyGiftCardDetailsActivity.this);
                    else
                        FlyyUtility.showToast(context, context.getString(R.string.not_enough_tokens_flyy));
                }
            });

            FlyyUtility.setTextInsideLLTouchListener(FlyyGiftCardDetailsActivity.this, buy, tokens);
        }
    }

    /**
     * The progress dialog is closed on every result. Only a successful order closes the buy form
     * and, when it carries an order, lowers the balance. Any exception is printed and swallowed,
     * which leaves the screen unchanged.
     */
    @Override
    public void onGiftCardBought(FlyyGiftCardOrder flyyGiftCardOrder) {
        try {
            if (progressDialog != null)
                progressDialog.cancel();

            if (flyyGiftCardOrder.getSuccess()) {
                if (buyFormDialog != null)
                    buyFormDialog.dismiss();
                if (flyyGiftCardOrder.getGiftCardOrder() != null) {
                    if (flyyGiftCardOrder.getGiftCardOrder() != null) {
                        // The shown balance is the running balance minus the tokens used, e.g.
                        // 500 − 120 = 380.
                        currentTokenBalance -= flyyGiftCardOrder.getGiftCardOrder().getTokensUsed().intValue();
                        tokenBalance.setText(FlyyUtility.setActiveRewardText(context, currentTokenBalance, currency_icon, false));
                    }
                }
            }
            // The server message is shown for both success and failure.
            FlyyUtility.showToast(context, flyyGiftCardOrder.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null body does nothing, and an unsuccessful body shows its message. On success, the entry
     * whose reward type matches the current one, ignoring case, replaces flyyWalletData. If no
     * entry matches or the current data is null, the old object is passed on unchanged, and the
     * flag asks the transactions screen to show the last bought card.
     */
    @Override
    public void onSuccess(Response response) {
        FlyyWalletModel walletModel = (FlyyWalletModel) response.body();

        if (walletModel != null) {
            if (walletModel.isSuccess()) {
                for (FlyyWalletData walletData : walletModel.getFlyyWalletData()) {
                    if (walletData != null && flyyWalletData != null) {
                        if (walletData.getRewardType().equalsIgnoreCase(flyyWalletData.getRewardType())) {
                            flyyWalletData = walletData;
                            break;
                        }
                    }
                }
                Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                intent.putExtra("flyy_show_last_bought_gift_card", true);
                intent.putExtra("flyy_specific_wallet_data", flyyWalletData);
                context.startActivity(intent);
            } else
                FlyyUtility.showToast(context, walletModel.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Network failures only show the throwable's message.
        FlyyUtility.showToast(context, t.getMessage());
    }

    private void initializeOnClickListener() {

        // Back closes this screen through a debounced listener created with 1000.
        back.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });


    }
}
