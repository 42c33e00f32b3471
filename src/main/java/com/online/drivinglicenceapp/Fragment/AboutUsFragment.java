/*
 * Inflates fragment_about_us and returns it as the fragment's view; it holds no state and makes no
 * network or preference calls.
 */
package com.online.drivinglicenceapp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.drivinglicenceapp.R;

/**
 * Static "About Us" text.
 */
public class AboutUsFragment extends Fragment {

    public AboutUsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }
}
