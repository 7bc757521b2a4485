/*
 * Wraps the inflated notification layout so callers reach its WebView and ProgressBar as fields
 * rather than by repeated id lookups. Both inflate overloads funnel into the three-argument one,
 * which hands the root to bind, where the lookups happen once.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout fragment_notification: the root and the views the code reads, found by id.
 */
public final class FragmentNotificationBinding {
    private final View rootView;
    public final WebView webView;
    public final ProgressBar progressBar;

    private FragmentNotificationBinding(View rootView, WebView webView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_notification, parent, false);
        // Inflating with attach false returns the layout root rather than the parent, and adding
        // it here keeps that return value; a true flag needs a non-null parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentNotificationBinding bind(View rootView) {
        return new FragmentNotificationBinding(rootView, rootView.findViewById(R.id.webView), rootView.findViewById(R.id.progressBar));
    }
}
