/*
 * Wraps the intro layout's FrameLayout root and resolves the pager, tab strip, three buttons and
 * progress bar once, in the constructor; both inflate overloads end in bind.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewpager.widget.ViewPager;
import com.fenriren.medisageapp.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding of activity_intro (the intro pager).
 */
public final class ActivityIntroBinding {
    private final FrameLayout rootView;
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final Button nextButton;
    public final Button startButton;
    public final Button skipButton;
    public final ProgressBar progressBar;

    /**
     * Each lookup returns null for an id absent from the layout, and the assignment throws
     * ClassCastException if the view there has another type.
     */
    private ActivityIntroBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.viewPager = rootView.findViewById(R.id.viewPager);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.nextButton = rootView.findViewById(R.id.nextButton);
        this.startButton = rootView.findViewById(R.id.startButton);
        this.skipButton = rootView.findViewById(R.id.skipButton);
        this.progressBar = rootView.findViewById(R.id.progressBar);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityIntroBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater and calling addView separately keeps parent-based layout
     * params while leaving attaching to the caller; a null parent with attachToParent true throws.
     */
    public static ActivityIntroBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The cast requires the layout's root to be a FrameLayout.
     */
    public static ActivityIntroBinding bind(View view) {
        return new ActivityIntroBinding((FrameLayout) view);
    }
}
