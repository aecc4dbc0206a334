/*
 * Connects each view field of a PostPreviewCardComponent to its view inside a root view. The
 * constructor looks up every ID and assigns the matching field, and unbind sets all of them back
 * to null and releases the target.
 */
package com.syrino.android.features.detail.components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

public class PostPreviewCardComponent_ViewBinding implements Unbinder {
  public PostPreviewCardComponent target;

  @UiThread
  public PostPreviewCardComponent_ViewBinding(PostPreviewCardComponent target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is missing from source or, for the typed calls, if the
    // view has another class, so a layout that lacks one of these views fails at bind time rather
    // than at first use.
    target.mProgressIcon = Utils.findRequiredViewAsType(source, R.id.icon_progress, "field 'mProgressIcon'", IconView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", SpinnerView.class);
    target.mPictureLayout = Utils.findRequiredViewAsType(source, R.id.picture_layout, "field 'mPictureLayout'", FrameLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_picture, "field 'mImageView'", AsyncRoundedImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.img_play_overlay, "field 'mPlayButton'", ImageView.class);
    // Fetched without a class check because the field is a plain View.
    target.mImageOverlay = Utils.findRequiredView(source, R.id.img_overlay, "field 'mImageOverlay'");
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleText'", CustomTextView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContentText'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPreviewCardComponent target = this.target;
    // Clearing this.target before the fields means a second unbind call hits this exception
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressIcon = null;
    target.mSpinner = null;
    target.mPictureLayout = null;
    target.mImageView = null;
    target.mPlayButton = null;
    target.mImageOverlay = null;
    target.mTitleText = null;
    target.mContentText = null;
  }
}
