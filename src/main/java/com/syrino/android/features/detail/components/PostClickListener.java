package com.syrino.android.features.detail.components;

/**
 * Runs once the preview card's title is laid out: the content gets the lines the title leaves
 * of the card's CONTENT_MAX_LINES (at least one), so title and content together keep the card's
 * height.
 */
final public class PostClickListener
        implements Runnable
{
    public final PostPreviewCardComponent component;

    public PostClickListener(PostPreviewCardComponent component)
    {
        this.component = component;
    }

    @Override
    public final void run()
    {
        int titleLines = component.mTitleText.getLineCount();
        component.mContentText.setMaxLines(Math.max(1, PostPreviewCardComponent.CONTENT_MAX_LINES - titleLines));
    }
}
