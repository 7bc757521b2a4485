/*
 * Holds the member type layout's root, a FrameLayout, with its arrow animation, list, button and
 * progress bar. inflate builds the tree detached, attaches it when asked, and calls bind, which
 * casts the root and lets the constructor find the four views by id.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.fenriren.medisageapp.R;

/**
 * View binding of activity_professionalnfo (the member type step).
 */
public final class ProfessionalInfoBinding {
    private final FrameLayout rootView;
    public final LottieAnimationView arrowAnimation;
    public final RecyclerView recyclerView;
    public final AppCompatButton button;
    public final ProgressBar progressBar;

    /**
     * The constructor does the lookups itself, so each field comes from this root; an id absent
     * from it leaves that field null.
     */
    private ProfessionalInfoBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.arrowAnimation = rootView.findViewById(R.id.arrowAnimation);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.button = rootView.findViewById(R.id.button);
        this.progressBar = rootView.findViewById(R.id.progressBar);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ProfessionalInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfessionalInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_professionalnfo, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ProfessionalInfoBinding bind(View view) {
        // Throws ClassCastException when the given view is not a FrameLayout.
        return new ProfessionalInfoBinding((FrameLayout) view);
    }
}
