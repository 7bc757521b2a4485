/*
 * Holds the community fragment layout's root, the wbHome WebView and simpleProgressBar, resolved
 * once by bind. The inflate overloads differ only in whether a parent is used.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout fragment_community: the root and the views the code reads, found by id.
 */
public final class FragmentCommunityBinding {
    private final View rootView;
    public final WebView wbHome;
    public final ProgressBar simpleProgressBar;

    private FragmentCommunityBinding(View rootView, WebView wbHome, ProgressBar simpleProgressBar) {
        this.rootView = rootView;
        this.wbHome = wbHome;
        this.simpleProgressBar = simpleProgressBar;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentCommunityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null; the root is added after inflation
     * rather than by the inflater.
     */
    public static FragmentCommunityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_community, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Absent ids yield null fields, and a mismatched widget type throws ClassCastException.
     */
    public static FragmentCommunityBinding bind(View rootView) {
        return new FragmentCommunityBinding(rootView, rootView.findViewById(R.id.wbHome), rootView.findViewById(R.id.simpleProgressBar));
    }
}
