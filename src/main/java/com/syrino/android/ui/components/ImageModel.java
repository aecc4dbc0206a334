package com.syrino.android.ui.components;

import com.syrino.android.R;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * What an ImageComponent shows: an image from a URL or a drawable, its size in pixels, an optional
 * tint, and an optional icon over it (such as a play button).
 */
public class ImageModel extends BaseComponentModel<ImageModel>
{
    @Nullable private String imageUrl;
    @DrawableRes private int imageResId = 0;
    private int imageWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    @ColorInt @Nullable private Integer imageColorTint;
    @DrawableRes private int iconResId = 0;

    @Nullable
    public String getImageUrl() { return imageUrl; }

    public ImageModel setImageUrl(@Nullable String imageUrl) { this.imageUrl = imageUrl; return this; }

    @DrawableRes
    public int getImageResId() { return imageResId; }

    public ImageModel setImageResId(@DrawableRes int imageResId) { this.imageResId = imageResId; return this; }

    /**
     * In pixels, or a ViewGroup.LayoutParams size such as MATCH_PARENT.
     */
    public int getImageWidth() { return imageWidth; }

    public ImageModel setImageWidth(int imageWidth) { this.imageWidth = imageWidth; return this; }

    public int getImageHeight() { return imageHeight; }

    public ImageModel setImageHeight(int imageHeight) { this.imageHeight = imageHeight; return this; }

    @ColorInt @Nullable
    public Integer getImageColorTint() { return imageColorTint; }

    public ImageModel setImageColorTint(@ColorInt @Nullable Integer tint) { this.imageColorTint = tint; return this; }

    @DrawableRes
    public int getIconResId() { return iconResId; }

    public ImageModel setIconResId(@DrawableRes int iconResId) { this.iconResId = iconResId; return this; }

    public ImageModel clearIcon() { iconResId = 0; return this; }

    /** Shows the play sign over the image, for an image that stands for a video. */
    public ImageModel setIconPlay() { return setIconResId(R.drawable.icn_play_video); }
}
