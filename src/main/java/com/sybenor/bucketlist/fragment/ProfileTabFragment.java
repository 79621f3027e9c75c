package com.sybenor.bucketlist.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One tab page of the older profile: 0 bucket list, 1 accomplished, 2 mutual, for a user (null:
 * the signed-in user).
 */
public class ProfileTabFragment extends Fragment {
    public static ProfileTabFragment newInstance(int tab, String uid) {
        ProfileTabFragment fragment = new ProfileTabFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }
}
