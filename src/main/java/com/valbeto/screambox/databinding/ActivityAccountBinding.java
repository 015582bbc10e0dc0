/*
 * Binds the account screen layout, whose root is a RelativeLayout, to typed references for its
 * profile, password and header views. inflate builds the view tree from R.layout.activity_account
 * and hands it to bind. bind looks up every required child by ID, stopping at the first one not
 * found and throwing a NullPointerException that names it. The private constructor runs only when
 * all thirty-two lookups succeed, so a binding object never holds a null view field. getRoot gives
 * callers the inflated tree.
 */
package com.valbeto.screambox.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valbeto.screambox.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityAccountBinding implements ViewBinding {
  /**
   * Every public view field is final and is assigned once in the constructor, from a view that
   * bind has already checked for null.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cPwdError;

  @NonNull
  public final ImageView cPwdImg;

  @NonNull
  public final ImageView cameraImg;

  @NonNull
  public final ImageView cfPwdImg;

  @NonNull
  public final LinearLayout changePasswordLl;

  @NonNull
  public final Button changePwdSubmitBtn;

  @NonNull
  public final TextView cnfError;

  @NonNull
  public final EditText confirmPwdEditText;

  @NonNull
  public final TextView confirmPwdTv;

  @NonNull
  public final EditText currentPwdEditText;

  @NonNull
  public final TextView currentPwdTv;

  @NonNull
  public final TextView deleteAccountTv;

  /**
   * Typed as plain View, so any widget carrying R.id.divider satisfies bind, and no narrower cast
   * can fail for it.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout editProfileLl;

  @NonNull
  public final Button editProfileSubmitBtn;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final TextView emailTv;

  @NonNull
  public final TextView nPwdError;

  @NonNull
  public final ImageView nPwdImg;

  /**
   * This TextView has its own ID, separate from nameEditText and nameTv, so all three must be
   * present for bind to succeed.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final TextView nameError;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final EditText newPwdEditText;

  @NonNull
  public final TextView newPwdTv;

  @NonNull
  public final RelativeLayout rlHeader;

  /**
   * Needs a ShapeableImageView from the Material library; a plain ImageView under R.id.user_img
   * would fail the cast in bind.
   */
  @NonNull
  public final ShapeableImageView userImg;

  @NonNull
  public final RelativeLayout userImgRl;

  @NonNull
  public final TextView userNameTxt;

  @NonNull
  public final TabLayout userProfileTab;

  /**
   * Private, so instances come only from bind, which passes every argument non-null. The parameter
   * order must match the call at the end of bind: many neighbouring parameters share a type, so
   * swapping two would still compile and bind the wrong views.
   */
  private ActivityAccountBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView cPwdError, @NonNull ImageView cPwdImg, @NonNull ImageView cameraImg,
      @NonNull ImageView cfPwdImg, @NonNull LinearLayout changePasswordLl,
      @NonNull Button changePwdSubmitBtn, @NonNull TextView cnfError,
      @NonNull EditText confirmPwdEditText, @NonNull TextView confirmPwdTv,
      @NonNull EditText currentPwdEditText, @NonNull TextView currentPwdTv,
      @NonNull TextView deleteAccountTv, @NonNull View divider, @NonNull LinearLayout editProfileLl,
      @NonNull Button editProfileSubmitBtn, @NonNull EditText emailEditText,
      @NonNull TextView emailError, @NonNull TextView emailTv, @NonNull TextView nPwdError,
      @NonNull ImageView nPwdImg, @NonNull TextView name, @NonNull EditText nameEditText,
      @NonNull TextView nameError, @NonNull TextView nameTv, @NonNull EditText newPwdEditText,
      @NonNull TextView newPwdTv, @NonNull RelativeLayout rlHeader,
      @NonNull ShapeableImageView userImg, @NonNull RelativeLayout userImgRl,
      @NonNull TextView userNameTxt, @NonNull TabLayout userProfileTab) {
    this.rootView = rootView;
    this.back = back;
    this.cPwdError = cPwdError;
    this.cPwdImg = cPwdImg;
    this.cameraImg = cameraImg;
    this.cfPwdImg = cfPwdImg;
    this.changePasswordLl = changePasswordLl;
    this.changePwdSubmitBtn = changePwdSubmitBtn;
    this.cnfError = cnfError;
    this.confirmPwdEditText = confirmPwdEditText;
    this.confirmPwdTv = confirmPwdTv;
    this.currentPwdEditText = currentPwdEditText;
    this.currentPwdTv = currentPwdTv;
    this.deleteAccountTv = deleteAccountTv;
    this.divider = divider;
    this.editProfileLl = editProfileLl;
    this.editProfileSubmitBtn = editProfileSubmitBtn;
    this.emailEditText = emailEditText;
    this.emailError = emailError;
    this.emailTv = emailTv;
    this.nPwdError = nPwdError;
    this.nPwdImg = nPwdImg;
    this.name = name;
    this.nameEditText = nameEditText;
    this.nameError = nameError;
    this.nameTv = nameTv;
    this.newPwdEditText = newPwdEditText;
    this.newPwdTv = newPwdTv;
    this.rlHeader = rlHeader;
    this.userImg = userImg;
    this.userImgRl = userImgRl;
    this.userNameTxt = userNameTxt;
    this.userProfileTab = userProfileTab;
  }

  /**
   * Returns the RelativeLayout that was passed to bind, the top of the inflated tree, as the
   * ViewBinding interface requires.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Declared below the methods but still assigned in the constructor. It is the root view itself,
   * not rlHeader, which is a child found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to build LayoutParams
   * from.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view afterwards, so the parent is still used
    // for layout parameters while attachment stays under this method's control. If attachToParent
    // is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view may already have been added to the parent, so a missing ID throws
    // while the view stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the ID of the view that was not found.
    int id;
    // Labeled block: any lookup that returns null breaks to the code after the block, which skips
    // the constructor.
    missingId: {
      id = R.id.back;
      // The generic result of findChildViewById is cast to the declared type at this assignment. A
      // view of the wrong class therefore throws ClassCastException here, not the missing-ID
      // exception.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.cPwdError;
      TextView cPwdError = ViewBindings.findChildViewById(rootView, id);
      if (cPwdError == null) {
        break missingId;
      }

      id = R.id.cPwdImg;
      ImageView cPwdImg = ViewBindings.findChildViewById(rootView, id);
      if (cPwdImg == null) {
        break missingId;
      }

      // Resource IDs mix naming styles: camera_img binds to the field cameraImg, while cPwdImg
      // keeps its ID name unchanged.
      id = R.id.camera_img;
      ImageView cameraImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraImg == null) {
        break missingId;
      }

      id = R.id.cfPwdImg;
      ImageView cfPwdImg = ViewBindings.findChildViewById(rootView, id);
      if (cfPwdImg == null) {
        break missingId;
      }

      id = R.id.change_password_ll;
      LinearLayout changePasswordLl = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordLl == null) {
        break missingId;
      }

      id = R.id.change_pwd_submit_btn;
      Button changePwdSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (changePwdSubmitBtn == null) {
        break missingId;
      }

      id = R.id.cnfError;
      TextView cnfError = ViewBindings.findChildViewById(rootView, id);
      if (cnfError == null) {
        break missingId;
      }

      id = R.id.confirm_pwd_edit_text;
      EditText confirmPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPwdEditText == null) {
        break missingId;
      }

      id = R.id.confirm_pwd_tv;
      TextView confirmPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmPwdTv == null) {
        break missingId;
      }

      id = R.id.current_pwd_edit_text;
      EditText currentPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPwdEditText == null) {
        break missingId;
      }

      id = R.id.current_pwd_tv;
      TextView currentPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (currentPwdTv == null) {
        break missingId;
      }

      id = R.id.delete_account_tv;
      TextView deleteAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_profile_ll;
      LinearLayout editProfileLl = ViewBindings.findChildViewById(rootView, id);
      if (editProfileLl == null) {
        break missingId;
      }

      id = R.id.edit_profile_submit_btn;
      Button editProfileSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (editProfileSubmitBtn == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailTv = ViewBindings.findChildViewById(rootView, id);
      if (emailTv == null) {
        break missingId;
      }

      id = R.id.nPwdError;
      TextView nPwdError = ViewBindings.findChildViewById(rootView, id);
      if (nPwdError == null) {
        break missingId;
      }

      id = R.id.nPwdImg;
      ImageView nPwdImg = ViewBindings.findChildViewById(rootView, id);
      if (nPwdImg == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameError;
      TextView nameError = ViewBindings.findChildViewById(rootView, id);
      if (nameError == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.new_pwd_edit_text;
      EditText newPwdEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPwdEditText == null) {
        break missingId;
      }

      id = R.id.new_pwd_tv;
      TextView newPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (newPwdTv == null) {
        break missingId;
      }

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.user_img;
      ShapeableImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.user_img_rl;
      RelativeLayout userImgRl = ViewBindings.findChildViewById(rootView, id);
      if (userImgRl == null) {
        break missingId;
      }

      id = R.id.user_name_txt;
      TextView userNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (userNameTxt == null) {
        break missingId;
      }

      id = R.id.user_profile_tab;
      TabLayout userProfileTab = ViewBindings.findChildViewById(rootView, id);
      if (userProfileTab == null) {
        break missingId;
      }

      // The cast to RelativeLayout means bind also throws ClassCastException when the tree's root
      // is another class, even if every child was found.
      return new ActivityAccountBinding((RelativeLayout) rootView, back, cPwdError, cPwdImg,
          cameraImg, cfPwdImg, changePasswordLl, changePwdSubmitBtn, cnfError, confirmPwdEditText,
          confirmPwdTv, currentPwdEditText, currentPwdTv, deleteAccountTv, divider, editProfileLl,
          editProfileSubmitBtn, emailEditText, emailError, emailTv, nPwdError, nPwdImg, name,
          nameEditText, nameError, nameTv, newPwdEditText, newPwdTv, rlHeader, userImg, userImgRl,
          userNameTxt, userProfileTab);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, for example one ending in id/back, and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
