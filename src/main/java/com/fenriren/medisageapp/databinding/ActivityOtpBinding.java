/*
 * Binds the OTP layout, resolving eight views once and then hiding edtOTP and btnOtpResend while
 * showing inpuOtp. Both inflate overloads end in bind, and every bind repeats those changes, so
 * rebinding an existing view restores that state.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import com.airbnb.lottie.LottieAnimationView;
import com.fenriren.medisageapp.R;
import com.mukesh.OtpView;

/**
 * View binding of activity_otp for ui/login_regi/OtpActivity. The layout also serves the older
 * modules/login/OtpActivity, so binding shows this screen's OTP field and hides the older
 * screen's field and Resend button.
 */
public final class ActivityOtpBinding {
    private final FrameLayout rootView;
    public final LottieAnimationView animation;
    public final AppCompatButton btnOtpVerify;
    public final AppCompatButton btnResendotp;
    public final OtpView inpuOtp;
    public final LinearLayout layoutTimer;
    public final TextView tvOtpTimer;
    public final ProgressBar otpProgressBar;
    public final TextView textChangeNumber;

    /**
     * edtOTP and btnOtpResend must exist in the layout, and inpuOtp must resolve, or the
     * visibility calls below throw NullPointerException; other missing ids just leave null fields.
     */
    private ActivityOtpBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.animation = rootView.findViewById(R.id.animation);
        this.btnOtpVerify = rootView.findViewById(R.id.btnOtpVerify);
        this.btnResendotp = rootView.findViewById(R.id.btnResendotp);
        this.inpuOtp = rootView.findViewById(R.id.inpuOtp);
        this.layoutTimer = rootView.findViewById(R.id.layoutTimer);
        this.tvOtpTimer = rootView.findViewById(R.id.tvOtpTimer);
        this.otpProgressBar = rootView.findViewById(R.id.otpProgressBar);
        this.textChangeNumber = rootView.findViewById(R.id.textChangeNumber);
        // Only btnOtpResend is hidden; btnResendotp is a separate id and keeps whatever visibility
        // the layout gives it.
        rootView.findViewById(R.id.edtOTP).setVisibility(View.GONE);
        rootView.findViewById(R.id.btnOtpResend).setVisibility(View.GONE);
        inpuOtp.setVisibility(View.VISIBLE);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityOtpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated with the parent for its layout params but attached only on request;
     * attachToParent true with a null parent throws.
     */
    public static ActivityOtpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_otp, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Throws ClassCastException unless the root is a FrameLayout.
     */
    public static ActivityOtpBinding bind(View view) {
        return new ActivityOtpBinding((FrameLayout) view);
    }
}
