/*
 * Binds the registration layout. The constructor resolves thirty-three views, then switches five
 * container groups, hiding layoutLegacyHeader and layoutLegacyForm and showing
 * layoutCurrentHeader, layoutCurrentTop and layoutCurrentBottom. Both inflate overloads end in
 * bind, and bind always runs the constructor, so each binding of a view resets these five groups
 * to that state whatever the screen had changed. Field lookups do not check which group a view
 * sits in, so every field resolves whether or not its group is shown.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
 * View binding of activity_registration for ui/login_regi/RegistrationPersonalActivity. The
 * layout also serves the older modules/registration/RegistrationPersonalActivity, so binding
 * shows this screen's groups and hides the older screen's header and form.
 */
public final class ActivityRegistrationBinding {
    private final FrameLayout rootView;
    public final LottieAnimationView animationView;
    /**
     * backButton, an ImageView, and btnBack, an AppCompatButton, are separate ids and separate
     * fields.
     */
    public final ImageView backButton;
    public final TextView tvIAm;
    public final TextInputEditText edtFirstName;
    public final TextInputEditText edtLastName;
    public final TextInputEditText edtEmail;
    public final TextInputEditText edtMobileNo;
    public final LinearLayout layoutPincode;
    public final TextInputEditText edtPincode;
    public final TextView tvPincodeHelp;
    public final LinearLayout layoutPincodeInfo;
    public final TextInputEditText edtState;
    public final TextInputEditText edtLocality;
    public final TextInputEditText edtAddress;
    public final LinearLayout layoutCity;
    public final TextInputEditText edtCity;
    public final LinearLayout layoutDoctor;
    public final LinearLayout layoutSpeciality;
    public final TextInputEditText edtSpeciality;
    public final LinearLayout layoutCollegeSection;
    public final TextInputEditText edtCollege;
    public final LinearLayout otherCollegeLayout;
    public final TextInputEditText edtOtherCollege;
    public final LinearLayout layoutYear;
    /**
     * The view under spinnerYear must be an AutoCompleteTextView or a subclass, or the
     * constructor's assignment throws.
     */
    public final AutoCompleteTextView spinnerYear;
    public final LinearLayout layoutYearInfo;
    public final LinearLayout layoutOther;
    public final LinearLayout layoutGoogle;
    public final TextInputEditText edtReferral;
    public final LinearLayout loaderLayout;
    public final AppCompatButton btnBack;
    public final AppCompatButton btnNext;
    public final ProgressBar progressBar;

    /**
     * A field whose id is absent is left null without error, but each field typed more narrowly
     * than View throws ClassCastException if the layout puts a different widget under that id.
     */
    private ActivityRegistrationBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.animationView = rootView.findViewById(R.id.animationView);
        this.backButton = rootView.findViewById(R.id.backButton);
        this.tvIAm = rootView.findViewById(R.id.tvIAm);
        this.edtFirstName = rootView.findViewById(R.id.edtFirstName);
        this.edtLastName = rootView.findViewById(R.id.edtLastName);
        this.edtEmail = rootView.findViewById(R.id.edtEmail);
        this.edtMobileNo = rootView.findViewById(R.id.edtMobileNo);
        this.layoutPincode = rootView.findViewById(R.id.layoutPincode);
        this.edtPincode = rootView.findViewById(R.id.edtPincode);
        this.tvPincodeHelp = rootView.findViewById(R.id.tvPincodeHelp);
        this.layoutPincodeInfo = rootView.findViewById(R.id.layoutPincodeInfo);
        this.edtState = rootView.findViewById(R.id.edtState);
        this.edtLocality = rootView.findViewById(R.id.edtLocality);
        this.edtAddress = rootView.findViewById(R.id.edtAddress);
        this.layoutCity = rootView.findViewById(R.id.layoutCity);
        this.edtCity = rootView.findViewById(R.id.edtCity);
        this.layoutDoctor = rootView.findViewById(R.id.layoutDoctor);
        this.layoutSpeciality = rootView.findViewById(R.id.layoutSpeciality);
        this.edtSpeciality = rootView.findViewById(R.id.edtSpeciality);
        this.layoutCollegeSection = rootView.findViewById(R.id.layoutCollegeSection);
        this.edtCollege = rootView.findViewById(R.id.edtCollege);
        this.otherCollegeLayout = rootView.findViewById(R.id.otherCollegeLayout);
        this.edtOtherCollege = rootView.findViewById(R.id.edtOtherCollege);
        this.layoutYear = rootView.findViewById(R.id.layoutYear);
        this.spinnerYear = rootView.findViewById(R.id.spinnerYear);
        this.layoutYearInfo = rootView.findViewById(R.id.layoutYearInfo);
        this.layoutOther = rootView.findViewById(R.id.layoutOther);
        this.layoutGoogle = rootView.findViewById(R.id.layoutGoogle);
        this.edtReferral = rootView.findViewById(R.id.edtReferral);
        // loaderLayout and progressBar are separate fields, and nothing in this class shows or
        // hides either of them.
        this.loaderLayout = rootView.findViewById(R.id.loaderLayout);
        this.btnBack = rootView.findViewById(R.id.btnBack);
        this.btnNext = rootView.findViewById(R.id.btnNext);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        // The five group ids get no fields and their lookups are used directly, so if any of them
        // is missing from the layout this line or one of the next four throws NullPointerException
        // and binding fails.
        rootView.findViewById(R.id.layoutLegacyHeader).setVisibility(View.GONE);
        rootView.findViewById(R.id.layoutLegacyForm).setVisibility(View.GONE);
        // These three are forced VISIBLE whatever the layout XML sets, and only after the two
        // hides, so the screen need not show them itself.
        rootView.findViewById(R.id.layoutCurrentHeader).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layoutCurrentTop).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.layoutCurrentBottom).setVisibility(View.VISIBLE);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityRegistrationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with the parent to get fitting layout params but attaches only when asked;
     * attachToParent true with a null parent throws NullPointerException.
     */
    public static ActivityRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_registration, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The cast demands a FrameLayout root.
     */
    public static ActivityRegistrationBinding bind(View view) {
        return new ActivityRegistrationBinding((FrameLayout) view);
    }
}
