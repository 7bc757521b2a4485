/*
 * Routes Android data binding requests for this app's twelve layouts to their concrete binding
 * classes. A static table turns each layout resource id into an index from 1 to 12. getDataBinder
 * switches on that index, checks the root view's tag against the expected "layout/<name>_0" string
 * and constructs the matching binding. getLayoutId does the reverse, mapping a tag string back to
 * its resource id. collectDependencies supplies the base adapters mapper, so lookups this class
 * answers with null or 0 can still be served by another mapper.
 */
package com.fenriren.medisageapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.ActivityIntroBinding2;
import databinding.ActivityLoginMobileBinding2;
import databinding.ActivityOtpBinding;
import databinding.ActivityPdfBinding;
import databinding.ActivityProfessionalInfoBinding;
import databinding.ActivityRegistrationBinding;
import databinding.ActivitySplashBinding;
import databinding.ActivityWebAppBinding;
import databinding.ActivityWebPageBinding;
import databinding.CountryCellBinding;
import databinding.FragmentProfileBinding;
import databinding.RowMemberTypeBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps each layout resource id to the internal index used by getDataBinder.
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
    // reads 0 as "not one of these layouts". Each index must equal its case label in
    // getDataBinder. Adding a layout therefore needs an entry here, a case there and a tag case in
    // getLayoutId.
    layoutIds.put(R.layout.activity_intro, 1);
    layoutIds.put(R.layout.activity_login_mobile, 2);
    layoutIds.put(R.layout.activity_otp, 3);
    layoutIds.put(R.layout.activity_pdf, 4);
    layoutIds.put(R.layout.activity_professionalnfo, 5);
    layoutIds.put(R.layout.activity_registration, 6);
    layoutIds.put(R.layout.activity_splash, 7);
    layoutIds.put(R.layout.activity_web_app, 8);
    layoutIds.put(R.layout.activity_web_page, 9);
    layoutIds.put(R.layout.country_cell, 10);
    layoutIds.put(R.layout.fragment_profile, 11);
    layoutIds.put(R.layout.row_member_type, 12);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, passing R.layout.activity_otp yields 3 and reaches case 3. An id absent from
    // the table yields 0, skips the whole block and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root carries no tag fails here with an exception rather than quietly
      // returning null, which would look like an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the literal tolerates a tag of any type. A non-String tag, or one
          // with another suffix, falls through to the IllegalArgumentException, which reports the
          // tag actually received.
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_login_mobile_0".equals(tag)) {
            return new ActivityLoginMobileBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_mobile is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_otp_0".equals(tag)) {
            return new ActivityOtpBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_pdf_0".equals(tag)) {
            return new ActivityPdfBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_professionalnfo_0".equals(tag)) {
            return new ActivityProfessionalInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_professionalnfo is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_registration_0".equals(tag)) {
            return new ActivityRegistrationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_web_app_0".equals(tag)) {
            return new ActivityWebAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_app is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_web_page_0".equals(tag)) {
            return new ActivityWebPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_page is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/country_cell_0".equals(tag)) {
            return new CountryCellBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for country_cell is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/row_member_type_0".equals(tag)) {
            return new RowMemberTypeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_member_type is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, so the result means this mapper has no
    // binding for it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // None of the mapped layouts has a merge root, so there is no multi-view binding here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The null check must come first, because a switch on a null String throws
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_intro_0": return R.layout.activity_intro;
      case "layout/activity_login_mobile_0": return R.layout.activity_login_mobile;
      case "layout/activity_otp_0": return R.layout.activity_otp;
      case "layout/activity_pdf_0": return R.layout.activity_pdf;
      case "layout/activity_professionalnfo_0": return R.layout.activity_professionalnfo;
      case "layout/activity_registration_0": return R.layout.activity_registration;
      case "layout/activity_splash_0": return R.layout.activity_splash;
      case "layout/activity_web_app_0": return R.layout.activity_web_app;
      case "layout/activity_web_page_0": return R.layout.activity_web_page;
      case "layout/country_cell_0": return R.layout.country_cell;
      case "layout/fragment_profile_0": return R.layout.fragment_profile;
      case "layout/row_member_type_0": return R.layout.row_member_type;
      // Unknown tags give 0, the same "not found" value the layoutIds table returns for unmapped
      // ids.
      default: return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Binding ids are resolved by the dependency mappers listed in collectDependencies.
    return null;
  }
}
