/*
 * Holds the web-page layout's root, WebView, progress bar, two image controls and a FrameLayout
 * container. All are resolved once in bind and passed to the private constructor, so instances
 * only come from bind.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout activity_web_page: the root and the views the code reads, found by id.
 */
public final class ActivityWebPageBinding {
    private final View rootView;
    public final WebView mWebViewWeb;
    public final ProgressBar progressBartWeb;
    public final ImageView ivClsBack;
    public final ImageView ivClose;
    public final FrameLayout customViewContainerCC;

    private ActivityWebPageBinding(View rootView, WebView mWebViewWeb, ProgressBar progressBartWeb, ImageView ivClsBack, ImageView ivClose, FrameLayout customViewContainerCC) {
        this.rootView = rootView;
        this.mWebViewWeb = mWebViewWeb;
        this.progressBartWeb = progressBartWeb;
        this.ivClsBack = ivClsBack;
        this.ivClose = ivClose;
        this.customViewContainerCC = customViewContainerCC;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityWebPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only to build the root's layout params unless attachToParent is true, in
     * which case a null parent throws.
     */
    public static ActivityWebPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_page, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each lookup is cast to its field type, so a different widget under mWebViewWeb,
     * progressBartWeb, ivClsBack, ivClose or customViewContainerCC throws ClassCastException,
     * while an absent id leaves the field null.
     */
    public static ActivityWebPageBinding bind(View rootView) {
        return new ActivityWebPageBinding(rootView, rootView.findViewById(R.id.mWebViewWeb), rootView.findViewById(R.id.progressBartWeb), rootView.findViewById(R.id.ivClsBack), rootView.findViewById(R.id.ivClose), rootView.findViewById(R.id.customViewContainerCC));
    }
}
