/*
 * Shows the frag_my_profile layout as a profile screen for the user whose id arrives in the
 * fragment arguments. onCreateView inflates the layout, makes its root swallow every touch, and
 * constructs a ProfilePresenter bound to this fragment. The ProfileContract.IView callbacks have
 * empty bodies here, and the lifecycle overrides only pass through to the base class.
 */
package com.sybenor.bucketlist.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.models.server.BrandSummary;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.profile.contract.ProfileContract;
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter;

import java.util.ArrayList;

public class MyProfileFragment extends BaseFragment implements ProfileContract.IView {
    @Override
    public final void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frag_my_profile, container, false);
        // consume touches so they do not reach the views below
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The presenter is held only in this local variable, not in a field.
        ProfilePresenter presenter = new ProfilePresenter(getContext(), this);
        Bundle bundle = getArguments();
        // getArguments() must be non-null: the fragment has to be created with an arguments
        // Bundle, or this line throws a NullPointerException. A missing "userId" key just yields
        // null.
        String userId = bundle.getString("userId");
        return view;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void showUser(ServerUser serverUser) {

    }

    @Override
    public final void showError(String errorString) {

    }

    @Override
    public final void showMessage(String message) {

    }

    @Override
    public final void showRetry() {

    }

    @Override
    public final void showEmptyView() {

    }

    @Override
    public final void onProfileLoaded() {

    }

    @Override
    public final void showBrands(ArrayList<BrandSummary> brandSummaryArrayList) {

    }
}
