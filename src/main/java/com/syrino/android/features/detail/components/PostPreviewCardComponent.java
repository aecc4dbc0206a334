/*
 * Shows a post preview card: onPopulateView fills the title, the optional content and the optional
 * picture from the PostPreviewCardModel, and onRenderLayout paints the card according to style,
 * which holds one of the Style constants. The style starts as UNLOCKED and changes through
 * setStyle, often with a value from determineStyleForCourse, which reads a post's lock and
 * completion state in a course. PostPreviewCardComponent_ViewBinding fills the view fields, so
 * they stay null before binding and after unbind.
 */
package com.syrino.android.features.detail.components;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;

import butterknife.BindView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.extensions.ColorPainter;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.ui.components.todo.base.BaseComponent;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncRoundedImageView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class PostPreviewCardComponent
    extends BaseComponent<PostPreviewCardComponent, PostPreviewCardModel>
{
    public static final int CONTENT_MAX_LINES = 3;

    /**
     * The same model object handed to the base constructor, kept under its concrete type so
     * population code can call its card-specific getters.
     */
    public final PostPreviewCardModel cardModel;

    @BindView(R.id.icon_progress) IconView mProgressIcon;
    @BindView(R.id.spinner)       SpinnerView mSpinner;

    @BindView(R.id.picture_layout) FrameLayout    mPictureLayout;
    @BindView(R.id.img_picture)    AsyncRoundedImageView mImageView;
    @BindView(R.id.img_play_overlay) ImageView    mPlayButton;
    @BindView(R.id.img_overlay)    View           mImageOverlay;

    @BindView(R.id.text_title)   CustomTextView mTitleText;
    @BindView(R.id.text_content) CustomTextView mContentText;

    /**
     * Holds one of the Style constants, and only onRenderLayout reads it, so a change shows on the
     * next render.
     */
    public int style;

    public PostPreviewCardComponent(PostPreviewCardModel model)
    {
        super(model);
        cardModel = model;
        style = Style.UNLOCKED;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.component_post_preview_card;
    }

    @Override
    public void onInitializeLayout(@NotNull View rootView)
    {
    }

    @Override
    public void onPopulateView()
    {
        // Without an image URL nothing is loaded, and the picture frame, play overlay and root
        // height keep whatever the layout resource gives them.
        if (cardModel.hasImageUrl())
        {
            mImageView.load(cardModel.getImageUrl());

            // The existing params objects are changed in place and then passed back through
            // setLayoutParams below, which asks the views to lay out again with the new sizes.
            ViewGroup.LayoutParams pictureParams = mPictureLayout.getLayoutParams();
            ViewGroup.LayoutParams rootParams = getRootView().getLayoutParams();

            pictureParams.width = resolveDimen(R.dimen.post_list_item_picture_width);
            pictureParams.height = resolveDimen(R.dimen.post_list_item_picture_height);
            rootParams.height = resolveDimen(R.dimen.post_list_item_height);

            mPlayButton.setImageDrawable(resolveDrawable(R.drawable.ic_16_play));
            mPlayButton.setLayoutParams(new FrameLayout.LayoutParams(
                resolveDimen(R.dimen.standard_16), resolveDimen(R.dimen.standard_16), Gravity.BOTTOM | Gravity.START));

            mPictureLayout.setLayoutParams(pictureParams);
            getRootView().setLayoutParams(rootParams);

            ViewHelper.toggleViews(cardModel.hasPlayButton(), mPlayButton, mImageOverlay);
        }

        mTitleText.setTextAsHtml(cardModel.getPostTitle());

        // The content view is hidden first and then shown or hidden by hasPostContent, and its
        // text is set only when the post has content, so posts without content leave that text
        // untouched.
        ViewKt.gone(mContentText);
        ViewHelper.toggleViews(cardModel.hasPostContent(), mContentText);

        if (cardModel.hasPostContent())
        {
            mContentText.setText(cardModel.getPostContent());
        }


        // Once the title is laid out, the content gets the lines the title leaves (only when the
        // post has content).
        if (cardModel.hasPostContent())
        {
            ViewHelper.viewPost(mTitleText, new PostClickListener(this));
        }
    }

    //region Render

    @Override
    public void onRenderLayout()
    {
        // Reset default colors
        mTitleText.setTextColorRes(R.color.m7_title);
        mContentText.setTextColorRes(R.color.m7_text);
        mImageView.setAlpha(1.0f);
        mImageView.setColorFilter(null);
        ColorPainter.paint(mProgressIcon, R.color.m7_text_secondary);

        // Defaults are restored before this switch because each case sets only what its style
        // changes. LOCKED and UNLOCKED touch only the progress icon, so after a COMPLETE render
        // the dimmed image and text colours would otherwise carry over into another style. A value
        // matching no constant hits no case and leaves the icon's visibility as it was.
        switch (style)
        {
            case PostPreviewCardComponent.Style.UNLOCKED:
                ViewKt.gone(mProgressIcon);

                break;
            case PostPreviewCardComponent.Style.COMPLETE:
                // Show progress icon
                ViewKt.visible(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.ic_16_check_circle);
                ColorPainter.paintBackground(mProgressIcon, R.color.green_primary);

                // Set grayscale and alpha
                mTitleText.setTextColor(resolveColor(R.color.m7_text));
                mContentText.setTextColor(resolveColor(R.color.m7_text));
                AnimationHelper.setAlpha(0.6f, mImageView);
                ColorPainter.setSaturations(0f, mImageView);

                break;
            case PostPreviewCardComponent.Style.LOCKED:
                // Show progress icon
                ViewKt.visible(mProgressIcon);
                mProgressIcon.setImageResource(R.drawable.ic_16_lock_image);
                ColorPainter.paintBackground(mProgressIcon, R.color.orange);
                break;
        }
    }

    //endregion

    //region Spinner

    @Override
    public void onShowSpinner(@NotNull Boolean visible)
    {
        // The base handling runs first, then this card's own spinner view is shown or hidden to
        // match.
        super.onShowSpinner(visible);

        ViewHelper.toggleViews(visible, mSpinner);
    }

    //endregion

    //region Public Methods

    public PostPreviewCardComponent setStyle(@PostPreviewCardComponent.Style int style)
    {
        // Returns this so the call can be chained onto construction; it stores the value but does
        // not repaint.
        this.style = style;
        return this;
    }

    public static int determineStyleForCourse(long spaceId, long postId)
    {
        // Lock is checked before completion, so a post reported as both locked and completed gets
        // LOCKED. A post that is neither falls back to UNLOCKED and writes a debug log.
        if(SolmeBex.get(spaceId).getCourseFeature().isLocked(postId))
        {
            return Style.LOCKED;
        }
        else if (SolmeBex.get(spaceId).getCourseFeature().isCompleted(postId))
        {
            return Style.COMPLETE;
        }

        Timber.d("Could not determine style due to ambiguous course progress");
        return Style.UNLOCKED;
    }

    //endregion

    //region Annotations

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Style.LOCKED, Style.UNLOCKED, Style.COMPLETE})
    public @interface Style
    {
        // IntDef with source retention lets lint check the ints passed to setStyle against these
        // three values. The annotation is not kept in the class file, so nothing checks them at
        // run time.
        int LOCKED = 0;
        int UNLOCKED = 1;
        int COMPLETE = 2;
    }

    //endregion
}
