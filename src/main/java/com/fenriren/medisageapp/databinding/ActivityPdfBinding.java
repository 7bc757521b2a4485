/*
 * Holds the PDF screen's toolbar, page list, progress bar and empty-state text. bind resolves them
 * and hands them to the private constructor, so every instance comes from bind.
 */
package com.fenriren.medisageapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.fenriren.medisageapp.R;

/**
 * Views of activity_pdf: the toolbar, the list of rendered pages, the download progress and the
 * message shown when the document cannot be opened.
 */
public final class ActivityPdfBinding {
  private final View rootView;
  public final Toolbar toolbarEditProfile;
  public final RecyclerView rvPdfPages;
  public final ProgressBar progressBar;
  public final TextView tvNoRecordFound;

  private ActivityPdfBinding(View rootView, Toolbar toolbarEditProfile, RecyclerView rvPdfPages,
      ProgressBar progressBar, TextView tvNoRecordFound) {
    this.rootView = rootView;
    this.toolbarEditProfile = toolbarEditProfile;
    this.rvPdfPages = rvPdfPages;
    this.progressBar = progressBar;
    this.tvNoRecordFound = tvNoRecordFound;
  }

  public View getRoot() {
    return rootView;
  }

  public static ActivityPdfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only to build the root's layout params, adds the root when
   * attachToParent is set, and throws on a null parent in that case.
   */
  public static ActivityPdfBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The toolbar is looked up as toolbar_EditProfile; any id missing from the layout gives a null
   * field, and a view of the wrong type throws ClassCastException.
   */
  public static ActivityPdfBinding bind(View rootView) {
    return new ActivityPdfBinding(rootView,
        rootView.findViewById(R.id.toolbar_EditProfile),
        rootView.findViewById(R.id.rvPdfPages),
        rootView.findViewById(R.id.progressBar),
        rootView.findViewById(R.id.tvNoRecordFound));
  }
}
