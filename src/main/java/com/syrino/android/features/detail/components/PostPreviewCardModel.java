package com.syrino.android.features.detail.components;

import androidx.annotation.NonNull;

import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * Model of a post preview card (a course post in a course's content list): its title, a short
 * text, an image and whether the image gets a play button (video posts). Setters chain.
 */
public class PostPreviewCardModel extends BaseComponentModel<PostPreviewCardModel>
{
    @NonNull private String postTitle = "";
    @NonNull private String postContent = "";
    @NonNull private String imageUrl = "";
    private boolean hasPlayButton = false;

    @NonNull
    public String getPostTitle() { return postTitle; }

    @NonNull
    public String getPostContent() { return postContent; }

    @NonNull
    public String getImageUrl() { return imageUrl; }

    public boolean hasPostContent() { return !postContent.trim().isEmpty(); }

    public boolean hasImageUrl() { return !imageUrl.trim().isEmpty(); }

    public boolean hasPlayButton() { return hasPlayButton; }

    public PostPreviewCardModel setPostTitle(String title)
    {
        this.postTitle = title == null ? "" : title;
        return this;
    }

    public PostPreviewCardModel setPostContent(String content)
    {
        this.postContent = content == null ? "" : content;
        return this;
    }

    public PostPreviewCardModel setImageUrl(String url)
    {
        this.imageUrl = url == null ? "" : url;
        return this;
    }

    public PostPreviewCardModel setHasPlayButton(boolean hasPlayButton)
    {
        this.hasPlayButton = hasPlayButton;
        return this;
    }
}
