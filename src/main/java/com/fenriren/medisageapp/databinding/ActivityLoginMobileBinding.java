/*
 * Binds the mobile sign-in layout, resolving eleven views once and then setting visibility on five
 * of them, two of which have no field. Both inflate overloads end in bind, and every bind repeats
 * the visibility changes, so binding an existing view again resets whatever the screen had shown
 * or hidden since.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import com.airbnb.lottie.LottieAnimationView;
import com.fenriren.medisageapp.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding of activity_login_mobile for ui/login_regi/LoginMobileActivity. The layout also
 * serves the older modules/login/LoginMobileActivity, so binding shows this screen's code label,
 * Next and Google buttons and hides the older screen's code field and Next.
 */
public final class ActivityLoginMobileBinding {
    private final FrameLayout rootView;
    public final LottieAnimationView animationView;
    public final Button btnGoogleLogin;
    public final AppCompatButton btnNext;
    public final TextInputEditText edtEmail;
    public final TextInputEditText edtMobileNo;
    public final ImageView ivServer;
    public final LinearLayout layoutEmail;
    public final ProgressBar progressBar;
    public final TextView tvCountryCode;
    public final TextView tvOr;
    public final TextView tvOtpMessage;

    /**
     * Fields whose ids are not in the layout come back null, but the visibility steps below
     * dereference inputCountryCode, btnMobileNext, tvCountryCode, btnNext and btnGoogleLogin
     * directly, so all five ids must exist or binding throws NullPointerException.
     */
    private ActivityLoginMobileBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.animationView = rootView.findViewById(R.id.animationView);
        this.btnGoogleLogin = rootView.findViewById(R.id.btnGoogleLogin);
        this.btnNext = rootView.findViewById(R.id.btnNext);
        this.edtEmail = rootView.findViewById(R.id.edtEmail);
        this.edtMobileNo = rootView.findViewById(R.id.edtMobileNo);
        this.ivServer = rootView.findViewById(R.id.ivServer);
        this.layoutEmail = rootView.findViewById(R.id.layoutEmail);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.tvCountryCode = rootView.findViewById(R.id.tvCountryCode);
        this.tvOr = rootView.findViewById(R.id.tvOr);
        this.tvOtpMessage = rootView.findViewById(R.id.tvOtpMessage);
        // inputCountryCode and btnMobileNext get no fields, so these calls are the only place this
        // class touches them; they are hidden before the kept views are made visible.
        rootView.findViewById(R.id.inputCountryCode).setVisibility(View.GONE);
        rootView.findViewById(R.id.btnMobileNext).setVisibility(View.GONE);
        // Set to VISIBLE explicitly rather than left to the layout's defaults, so these three show
        // even if the XML starts them hidden or gone.
        tvCountryCode.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        btnGoogleLogin.setVisibility(View.VISIBLE);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginMobileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginMobileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_mobile, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The cast requires a FrameLayout root; any other root type throws ClassCastException.
     */
    public static ActivityLoginMobileBinding bind(View view) {
        return new ActivityLoginMobileBinding((FrameLayout) view);
    }
}
