/*
 * Builds a three-tile shortcut bar from an inflated layout, styles it from the FlyyCustomWidget
 * XML attributes, and opens a Flyy screen when a tile is tapped. The constructor first calls
 * widgetInit, which inflates the layout, looks up the child views and creates two drawables. It
 * then reads the styled attributes, applies colors, shapes, icons, titles, text size and font,
 * recycles the array, and attaches the click listeners. That order is required because every
 * styling step writes to fields that widgetInit assigns.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;

public class FlyyWidget extends LinearLayout{

    // widget views
    public View widgetRootView;
    public LinearLayout widgetContainer;
    public LinearLayout widgetTile1;
    public LinearLayout widgetTile2;
    public LinearLayout widgetTile3;
    public ImageView widgetImg1;
    public ImageView widgetImg2;
    public ImageView widgetImg3;
    public TextView widgetTextRewards;
    public TextView widgetTextOffers;
    public TextView widgetTextWallet;

    // defined drawables
    public GradientDrawable widgetTileShape;
    public GradientDrawable widgetImageShape;

    // widget colors
    public int containerBgColor;
    public int widgetTileBgColor;

    /**
     * Valid only until the recycle call near the end of the constructor; no reads may follow it.
     */
    public TypedArray widgetArray;
    public FlyyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // widget init
        widgetInit();

        // attr
        widgetArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomWidget, 0, 0);

        // container properties
        containerBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_containerBackgroundColor, Color.parseColor("#F8F7FC"));
        // getColor falls back to the default only when the attribute is unset. A color explicitly
        // set to fully transparent (0) skips this line, so the layout's own container background
        // stays.
        if(containerBgColor != 0) {
            widgetContainer.setBackgroundColor(containerBgColor);
        }

        // background reader
        widgetTileBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBackgroundColor, Color.parseColor("#FFFFFF"));
        // Both defaults are raw pixels, not dp: 50 px corners and a 1 px border unless the
        // attributes are given. Given attributes are converted to pixels by getDimensionPixelSize.
        int cornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonCornerRadius, 50);
        int borderWidth = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonBorderWidth, 1);
        int borderColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBorderColor, Color.parseColor("#FFFFFF"));

        // implement changes
        widgetTileShape.setColor(widgetTileBgColor);
        widgetTileShape.setCornerRadius(cornerRadius);
        widgetTileShape.setStroke(borderWidth, borderColor);
        widgetTile1.setBackground(widgetTileShape);
        widgetTile2.setBackground(widgetTileShape);
        widgetTile3.setBackground(widgetTileShape);

        // image backgrounds
        int widgetImageBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconBackgroundColor, Color.parseColor("#654EA3"));
        int imageCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_iconCornerRadius, 100);
        int iconColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconColor, Color.parseColor("#FFFFFF"));
        // The int overload of setColorFilter tints the icon's pixels with iconColor in SRC_ATOP
        // mode, so a drawable supplied through the attributes below is recolored too.
        widgetImg1.setColorFilter(iconColor);
        widgetImg2.setColorFilter(iconColor);
        widgetImg3.setColorFilter(iconColor);
        widgetImageShape.setColor(widgetImageBgColor);
        widgetImageShape.setCornerRadius(imageCornerRadius);
        widgetImg1.setBackground(widgetImageShape);
        widgetImg2.setBackground(widgetImageShape);
        widgetImg3.setBackground(widgetImageShape);

        // getDrawable returns null for an unset attribute, and the null checks keep the icons that
        // the layout defines.
        Drawable rewardsIcon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_rewardsButtonIcon);
        Drawable offersIcon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_offersButtonIcon);
        Drawable walletIcon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_walletButtonIcon);
        if (rewardsIcon != null) {
            widgetImg1.setImageDrawable(rewardsIcon);
        }
        if (offersIcon != null) {
            widgetImg2.setImageDrawable(offersIcon);
        }
        if (walletIcon != null) {
            widgetImg3.setImageDrawable(walletIcon);
        }

        // Unset titles give null, so the layout's own text stays unless the attribute is present.
        String rewardsTitle = widgetArray.getString(R.styleable.FlyyCustomWidget_rewardsButtonTitle);
        String offersTitle = widgetArray.getString(R.styleable.FlyyCustomWidget_offersButtonTitle);
        String walletTitle = widgetArray.getString(R.styleable.FlyyCustomWidget_walletButtonTitle);
        if (rewardsTitle != null) {
            widgetTextRewards.setText(rewardsTitle);
        }
        if (offersTitle != null) {
            widgetTextOffers.setText(offersTitle);
        }
        if (walletTitle != null) {
            widgetTextWallet.setText(walletTitle);
        }

        // text attributes
        int textColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonTitleTextColor, Color.parseColor("#080808"));
        widgetTextRewards.setTextColor(textColor);
        widgetTextOffers.setTextColor(textColor);
        widgetTextWallet.setTextColor(textColor);

        // The 14sp default is turned into pixels with the display metrics, and the text size is
        // set in PX so it is not scaled a second time. For example, with a scaled density of 2,
        // 14sp becomes 28 px.
        int textSize = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        widgetTextRewards.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        widgetTextOffers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        widgetTextWallet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The typeface is changed only when the font attribute is present; otherwise the layout's
        // font stays.
        if (widgetArray.hasValue(R.styleable.FlyyCustomWidget_buttonTitleTextFont)) {
            Typeface font = null;
            // TypedArray.getFont needs API 26. Below that, the resource id is read and loaded
            // through ResourcesCompat instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                font = widgetArray.getFont(R.styleable.FlyyCustomWidget_buttonTitleTextFont);
            else {
                int fontId = widgetArray.getResourceId(R.styleable.FlyyCustomWidget_buttonTitleTextFont, -1);
                font = ResourcesCompat.getFont(context, fontId);
            }

            widgetTextRewards.setTypeface(font);
            widgetTextOffers.setTypeface(font);
            widgetTextWallet.setTypeface(font);
        }

        // recycle returns the array to a shared pool, so every attribute must already have been
        // read above this line.
        widgetArray.recycle();

        // add click actions
        widgetTile1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Flyy.navigateToRewardsActivity(context);
            }
        });

        widgetTile2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Flyy.navigateToOffersActivity(context);
            }
        });

        widgetTile3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Flyy.navigateToWalletActivity(context);
            }
        });
    }

    /**
     * inflate is given this widget as its root, so the layout's children are attached inside this
     * LinearLayout and the widget itself is returned as widgetRootView.
     */
    private void widgetInit() {
        // inflate the view and add to flyy widget
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // inflate the view
        widgetRootView = inflater.inflate(R.layout.flyy_custom_widget, this);

        // initialize gradient drawables
        widgetTileShape = new GradientDrawable();
        widgetImageShape = new GradientDrawable();

        // initialize all views
        widgetContainer = widgetRootView.findViewById(R.id.flyyWidget_container);
        widgetTile1 = widgetRootView.findViewById(R.id.widget_tile1);
        widgetTile2 = widgetRootView.findViewById(R.id.widget_tile2);
        widgetTile3 = widgetRootView.findViewById(R.id.widget_tile3);
        widgetImg1 = widgetRootView.findViewById(R.id.widget_img1);
        widgetImg2 = widgetRootView.findViewById(R.id.widget_img2);
        widgetImg3 = widgetRootView.findViewById(R.id.widget_img3);
        widgetTextRewards = widgetRootView.findViewById(R.id.widget_rewards);
        widgetTextOffers = widgetRootView.findViewById(R.id.widget_offers);
        widgetTextWallet = widgetRootView.findViewById(R.id.widget_wallet);
    }
}
