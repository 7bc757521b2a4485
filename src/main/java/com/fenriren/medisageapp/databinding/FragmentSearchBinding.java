/*
 * Holds the search layout's root with its WebView and ProgressBar, found once when the binding is
 * made. The one-argument inflate passes no parent and no attach, the three-argument one adds the
 * root to the parent on request, and both end in bind.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout fragment_search: the root and the views the code reads, found by id.
 */
public final class FragmentSearchBinding {
    private final View rootView;
    public final WebView webView;
    public final ProgressBar progressBar;

    private FragmentSearchBinding(View rootView, WebView webView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentSearchBinding bind(View rootView) {
        // An id missing from the inflated tree makes findViewById return null, leaving that field
        // null.
        return new FragmentSearchBinding(rootView, rootView.findViewById(R.id.webView), rootView.findViewById(R.id.progressBar));
    }
}
