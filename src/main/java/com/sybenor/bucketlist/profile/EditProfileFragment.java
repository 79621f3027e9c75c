/*
 * Screen for editing the logged-in user's profile. onCreate builds a ProfilePresenter with this
 * fragment as its view. onViewCreated then reads the logged-in user from it, fills the name, bio,
 * location and date-of-birth fields, and focuses the name field with the keyboard shown. It also
 * attaches FragmentClickListener instances in modes 0 to 3 to the save button, the date field, the
 * root layout and the overlay. The presenter reports back through the ProfileContract.IView
 * methods, of which only showMessage and showEmptyView have bodies. The host activity must
 * implement SybenorEventListener, since events are sent to it through a cast.
 */
package com.sybenor.bucketlist.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.profile.actions.FragmentClickListener;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.BrandSummary;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.profile.contract.ProfileContract;
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;

public class EditProfileFragment extends BaseFragment implements ProfileContract.IView {
    public static String TAG = "EditProfileFragment";
    public RegET nameEditText;

    public RegET bioEditText;

    public RegET locationEditText;

    public RegET dobEditText;

    public ConstraintLayout rootLayout;

    public MediumBoldTV saveButton;

    public View overlayView;

    public ProfilePresenter presenter;

    public ServerUser user;

    public String pendingName;

    public String pendingAbout;

    public String pendingDob;

    public String pendingLocation = "";

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_new_edit_profile, container, false);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set here because fragIsVisible and showEmptyView cast it to
        // SybenorEventListener to send events.
        activity = getActivity();
        presenter = new ProfilePresenter(getContext(), this);
    }

    @Override
    public final void fragIsInvisible() {
        super.fragIsInvisible();
        Utility.hideKeyboard(getContext(), nameEditText);
        Utility.hideKeyboard(getContext(), bioEditText);
        Utility.hideKeyboard(getContext(), locationEditText);
        Utility.hideKeyboard(getContext(), dobEditText);
    }

    @Override
    public final void fragIsVisible() {
        super.fragIsVisible();
        ((SybenorEventListener) activity).onEvent(126, Boolean.TRUE);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user must be non-null, because the setText calls below dereference it directly. The
        // presenter already exists at this point, since onViewCreated follows onCreate in the
        // fragment lifecycle.
        user = presenter.getLoggedInUser();
        saveButton = view.findViewById(R.id.btnSave);
        nameEditText = view.findViewById(R.id.nameEditText);
        rootLayout = view.findViewById(R.id.cl_root);
        bioEditText = view.findViewById(R.id.bioEditText);
        locationEditText = view.findViewById(R.id.etLocation);
        overlayView = view.findViewById(R.id.overlay_view);
        dobEditText = view.findViewById(R.id.etDob);
        // Clickable but not focusable, so a tap on the date field fires its click listener (mode
        // 1) instead of taking focus and opening the keyboard.
        dobEditText.setClickable(true);
        dobEditText.setFocusable(false);
        // Focus moves to the name field before the keyboard is requested for it.
        Utility.requestFocus(nameEditText);

        Utility.showKeyboard(getContext(), nameEditText);

        nameEditText.setText(user.getDisplayName());
        locationEditText.setText(user.getLocationMetaData());
        bioEditText.setText(user.getAbout());

        // A null or empty stored date leaves the field as the layout defines it; otherwise the
        // stored value is reformatted as dd/MM/yyyy for display.
        if (user.getDob() != null && !user.getDob().isEmpty())
            dobEditText.setText(Utility.formatDate("dd/MM/yyyy", user.getDob()));
        saveButton.setOnClickListener(new FragmentClickListener(this, 0));

        dobEditText.setOnClickListener(new FragmentClickListener(this, 1));

        rootLayout.setOnClickListener(new FragmentClickListener(this, 2));

        overlayView.setOnClickListener(new FragmentClickListener(this, 3));

    }


    @Override
    public final void showMessage(String message) {
        // The loader is hidden before the toast, so any message from the presenter also ends the
        // loading state.
        showLoader(false);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showError(String errorString) {

    }

    @Override
    public final void showRetry() {

    }

    @Override
    public final void showEmptyView() {
        // Success path. The loader is hidden, the first event (with the saved user) goes out and
        // the toast shows, all before leaving; 332 sends the user again after goBack.
        showLoader(false);
        ((SybenorEventListener) activity).onEvent(177, user);
        Utility.showToast(activity, getResources().getString(R.string.profile_update_success));
        goBack();
        ((SybenorEventListener) activity).onEvent(332, user);
    }

    @Override
    public final void onProfileLoaded() {

    }

    @Override
    public final void showBrands(ArrayList<BrandSummary> brandSummaryArrayList) {

    }

    @Override
    public final void showUser(ServerUser serverUser) {

    }
}
