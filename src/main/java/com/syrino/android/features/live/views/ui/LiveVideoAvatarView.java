package com.syrino.android.features.live.views.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.syrino.android.app.models.colors.MNColor;

import coil.Coil;
import coil.request.ImageRequest;

/**
 * A space header's avatar while the space is live: the live stream's preview in a framed box of
 * the stream's shape, showing the space's avatar until the stream plays.
 */
public class LiveVideoAvatarView extends LiveVideoView
{
    private final ImageView fallbackAvatar;
    private final GradientDrawable frame = new GradientDrawable();
    private float aspectRatio = 16f / 9f;
    private int fixedHeight = 0;
    private boolean shouldUseLowDefinition = false;
    private long livespaceId = -1L;

    public LiveVideoAvatarView(Context context) { this(context, null); }

    public LiveVideoAvatarView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        fallbackAvatar = new ImageView(context);
        fallbackAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(fallbackAvatar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frame.setStroke(4, 0);
        setForeground(frame);
    }

    /** Width over height of the stream. */
    public float getAspectRatio() { return aspectRatio; }

    public void setAspectRatio(float aspectRatio)
    {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public int getFixedHeight() { return fixedHeight; }

    /** The height the view keeps; its width follows from the aspect ratio. */
    public void setFixedHeight(int fixedHeight)
    {
        this.fixedHeight = fixedHeight;
        requestLayout();
    }

    public boolean getShouldUseLowDefinition() { return shouldUseLowDefinition; }

    public void setShouldUseLowDefinition(boolean shouldUseLowDefinition) { this.shouldUseLowDefinition = shouldUseLowDefinition; }

    public void setSurfaceBackgroundColor(MNColor color) { setBackgroundColor(color.get(getContext())); }

    public void setBorderColor(MNColor color) { frame.setStroke(4, color.get(getContext())); }

    /** The live space whose stream this avatar shows. */
    public void setLivespaceId(long livespaceId) { this.livespaceId = livespaceId; }

    /** Starts playing [uri] now, in a new player if the view has none yet. */
    public void initializePlayer(Uri uri)
    {
        Player player = getPlayer();
        if (player != null) player.load(uri);
        else setMediaUri(uri);
    }

    /** Silences the stream, or gives it its sound back. */
    public void setMute(boolean muted)
    {
        Player player = getPlayer();
        if (player != null) player.setMuted(muted);
    }

    /** Measures again, after the fixed height or the aspect ratio changed. */
    public void updateLayout() { requestLayout(); }

    public void setFallbackAvatar(String avatarUrl)
    {
        Coil.imageLoader(getContext()).enqueue(new ImageRequest.Builder(getContext()).data(avatarUrl).target(fallbackAvatar).build());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (fixedHeight > 0)
        {
            int width = (int) (fixedHeight * aspectRatio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
