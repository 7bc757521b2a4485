/*
 * Holds the web-app layout's root, its wbPdf WebView, a progress bar and loadingView, all resolved
 * once in bind. loadingView is typed as a plain View, so any widget can sit under that id.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout activity_web_app: the root and the views the code reads, found by id.
 */
public final class ActivityWebAppBinding {
    private final View rootView;
    public final WebView wbPdf;
    public final ProgressBar progressBar;
    public final View loadingView;

    private ActivityWebAppBinding(View rootView, WebView wbPdf, ProgressBar progressBar, View loadingView) {
        this.rootView = rootView;
        this.wbPdf = wbPdf;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityWebAppBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws; otherwise the parent is used only to build
     * the root's layout params.
     */
    public static ActivityWebAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_app, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Missing ids give null fields, and a wbPdf or progressBar of another type throws
     * ClassCastException here.
     */
    public static ActivityWebAppBinding bind(View rootView) {
        return new ActivityWebAppBinding(rootView, rootView.findViewById(R.id.wbPdf), rootView.findViewById(R.id.progressBar), rootView.findViewById(R.id.loadingView));
    }
}
