/*
 * Both inflate overloads funnel into bind, which resolves the listContacts text and the
 * loadContacts button once, so later reads are plain field accesses.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.fenriren.medisageapp.R;

/**
 * View binding of layout activity_contact_list: the root and the views the code reads, found by id.
 */
public final class ActivityContactListBinding {
    private final View rootView;
    public final TextView listContacts;
    public final Button loadContacts;

    private ActivityContactListBinding(View rootView, TextView listContacts, Button loadContacts) {
        this.rootView = rootView;
        this.listContacts = listContacts;
        this.loadContacts = loadContacts;
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityContactListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching, so the root's layout params are built for that
     * parent, then adds it only when asked; attachToParent true with a null parent throws.
     */
    public static ActivityContactListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_contact_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * A missing id leaves the field null, while a view of another type throws ClassCastException
     * here.
     */
    public static ActivityContactListBinding bind(View rootView) {
        return new ActivityContactListBinding(rootView, rootView.findViewById(R.id.listContacts), rootView.findViewById(R.id.loadContacts));
    }
}
