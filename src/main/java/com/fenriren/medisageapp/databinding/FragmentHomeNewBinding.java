/*
 * Holds the home fragment layout's root, the wbHome WebView, simpleProgressBar and the videoFrame
 * FrameLayout, all resolved once by bind and kept in final fields.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout fragment_home_new: the root and the views the code reads, found by id.
 */
public final class FragmentHomeNewBinding {
    private final View rootView;
    public final WebView wbHome;
    public final ProgressBar simpleProgressBar;
    public final FrameLayout videoFrame;

    private FragmentHomeNewBinding(View rootView, WebView wbHome, ProgressBar simpleProgressBar, FrameLayout videoFrame) {
        this.rootView = rootView;
        this.wbHome = wbHome;
        this.simpleProgressBar = simpleProgressBar;
        this.videoFrame = videoFrame;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentHomeNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The one-argument overload passes a null parent, so the root's layout params are dropped;
     * attachToParent true with a null parent throws.
     */
    public static FragmentHomeNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * videoFrame must be a FrameLayout and wbHome a WebView, or this throws ClassCastException; a
     * missing id leaves the field null.
     */
    public static FragmentHomeNewBinding bind(View rootView) {
        return new FragmentHomeNewBinding(rootView, rootView.findViewById(R.id.wbHome), rootView.findViewById(R.id.simpleProgressBar), rootView.findViewById(R.id.videoFrame));
    }
}
