/*
 * Inflates item_orders and binds the views of one order card. These are the date, the status text
 * and image, the total amount, a product list, a more-products label, two separator views, and a
 * nested binding for the order-confirmation view. inflate walks ten ids in a fixed order and
 * throws a NullPointerException naming the first one absent. Only after every id is found does it
 * build the binding, so no field is left null. inflate never attaches the card to the parent.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemOrdersBinding {
    public final BoldTV dateText;
    public final MediumBoldTV statusText;
    /**
     * Nested binding built from the layout_order_confirmation view found inside the card.
     */
    public final LayoutOrderConfirmationBinding confirmationBinding;
    public final RecyclerView ordersList;
    public final RegTV moreProductsText;
    public final View dividerView;
    public final View separatorView;
    public final BoldTV totalAmountText;
    public final ImageView statusImage;
    public final CardView cardRoot;

    /**
     * Parameters follow lookup order, not field order. dividerView and separatorView are both
     * plain View, and dateText and totalAmountText are both BoldTV. Either pair can be swapped
     * without a compile error, so edit the call in inflate together with this signature.
     */
    public ItemOrdersBinding(CardView cardRoot, View dividerView, LayoutOrderConfirmationBinding
            confirmationBinding, RecyclerView ordersList,
                             BoldTV dateText, RegTV moreProductsText, MediumBoldTV statusText, BoldTV totalAmountText,
                             ImageView statusImage, View separatorView) {
        this.cardRoot = cardRoot;
        this.dividerView = dividerView;
        this.confirmationBinding = confirmationBinding;
        this.ordersList = ordersList;
        this.dateText = dateText;
        this.moreProductsText = moreProductsText;
        this.statusText = statusText;
        this.totalAmountText = totalAmountText;
        this.statusImage = statusImage;
        this.separatorView = separatorView;
    }

    public static ItemOrdersBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // The parent gives the card its layout params, but the card is not added to it here.
        View view = inflater.inflate(R.layout.item_orders, root, false);
        // Cast before any lookup, so a root of another type fails with ClassCastException before
        // any missing-id check.
        CardView cardRoot = (CardView) view;
        // divider must be present, but the view passed on as dividerView is divider1, found next.
        View divider = ViewBindings.findChildViewById(view, R.id.divider);
        if (divider == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.divider)));
        } else {
            View divider1 = ViewBindings.findChildViewById(view, R.id.divider1);
            if (divider1 == null) {
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.divider1)));
            } else {
                View layoutConfirmation = ViewBindings.findChildViewById(view, R.id.layout_order_confirmation);
                if (layoutConfirmation == null) {
                    throw new NullPointerException(
                            "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.layout_order_confirmation)));
                } else {
                    // The nested binding is built as soon as its view is found, ahead of the
                    // remaining lookups. If that bind throws, orders_list and the later ids are
                    // not searched.
                    LayoutOrderConfirmationBinding confirmationBinding = LayoutOrderConfirmationBinding.bind(layoutConfirmation);
                    // The product list is only located here. Its adapter and layout manager are
                    // not set by this binding.
                    RecyclerView ordersList = ViewBindings.findChildViewById(view, R.id.orders_list);
                    if (ordersList == null) {
                        throw new NullPointerException(
                                "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.orders_list)));
                    } else {
                        BoldTV dateText = ViewBindings.findChildViewById(view, R.id.tv_date);
                        if (dateText == null) {
                            throw new NullPointerException(
                                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_date)));
                        } else {
                            RegTV moreProductsText = ViewBindings.findChildViewById(view, R.id.tv_more_products);
                            if (moreProductsText == null) {
                                throw new NullPointerException(
                                        "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_more_products)));
                            } else {
                                MediumBoldTV statusText = ViewBindings.findChildViewById(view, R.id.tv_status);
                                if (statusText == null) {
                                    throw new NullPointerException(
                                            "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_status)));
                                } else {
                                    BoldTV totalAmountText = ViewBindings.findChildViewById(view, R.id.tv_total_amount);
                                    if (totalAmountText == null) {
                                        throw new NullPointerException(
                                                "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_total_amount)));
                                    } else {
                                        // The ImageView with id view becomes statusImage, and the
                                        // view with id view13 becomes separatorView.
                                        ImageView statusImage = ViewBindings.findChildViewById(view, R.id.view);
                                        if (statusImage == null) {
                                            throw new NullPointerException(
                                                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.view)));
                                        } else {
                                            View separatorView = ViewBindings.findChildViewById(view, R.id.view13);
                                            if (separatorView == null) {
                                                throw new NullPointerException(
                                                        "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.view13)));
                                            } else {
                                                // Argument order must match the constructor exactly:
                                                // card, dividerView, the confirmation binding, the
                                                // list, then the date, more-products, status and
                                                // total texts, the status image and the separator.
                                                return new ItemOrdersBinding(cardRoot, divider1, confirmationBinding,
                                                        ordersList, dateText, moreProductsText, statusText, totalAmountText,
                                                        statusImage, separatorView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
