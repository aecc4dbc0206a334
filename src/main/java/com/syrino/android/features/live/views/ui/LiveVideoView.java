package com.syrino.android.features.live.views.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.ui.dispatch.TaskDispatcher;

/**
 * A muted preview of a live room's stream. Setting the stream's address starts playing it once
 * the view is laid out; the player goes when the view leaves the window.
 */
public class LiveVideoView extends FrameLayout
{
    /**
     * Plays one stream address in the view's player.
     */
    public static final class Player
    {
        private final ExoPlayer exoPlayer;

        Player(ExoPlayer exoPlayer) { this.exoPlayer = exoPlayer; }

        public void load(Uri uri)
        {
            exoPlayer.setMediaItem(MediaItem.fromUri(uri));
            exoPlayer.setVolume(0f);
            exoPlayer.prepare();
            exoPlayer.play();
        }

        /** Silences the stream, or gives it its sound back. */
        public void setMuted(boolean muted) { exoPlayer.setVolume(muted ? 0f : 1f); }

        void release() { exoPlayer.release(); }
    }

    private final PlayerView playerView;
    @Nullable private Player player;
    @Nullable private Uri mediaUri;

    public LiveVideoView(Context context) { this(context, null); }

    public LiveVideoView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        playerView = new PlayerView(context);
        playerView.setUseController(false);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public Uri getMediaUri() { return mediaUri; }

    @Nullable
    public Player getPlayer() { return player; }

    /** Plays [uri], once the view is laid out. */
    public void setMediaUri(@Nullable Uri uri)
    {
        mediaUri = uri;
        if (player == null)
        {
            ExoPlayer exoPlayer = new ExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(exoPlayer);
            player = new Player(exoPlayer);
        }
        post(new TaskDispatcher(this, 3));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (player != null)
        {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
