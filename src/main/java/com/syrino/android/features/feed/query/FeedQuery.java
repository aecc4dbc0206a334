package com.syrino.android.features.feed.query;

import androidx.annotation.NonNull;

import com.syrino.android.data.query.Paginator;
import com.syrino.android.features.feed.models.FeedCard;

import java.io.Serializable;

/**
 * What a feed shows: its key in Feed's cache of instances, how it pages, and which cards made
 * elsewhere (a new post) belong in it.
 */
public abstract class FeedQuery implements Serializable
{
    @NonNull
    private Paginator paginator;

    protected FeedQuery(@NonNull Paginator paginator)
    {
        this.paginator = paginator;
    }

    /** The key under which Feed keeps this query's instance. */
    @NonNull
    public abstract String getFeedKey();

    /** Whether a card made outside this feed's pages belongs in it. */
    public abstract boolean isCardContextual(@NonNull FeedCard card);

    @NonNull
    public Paginator getPaginator()
    {
        return paginator;
    }

    /** Replaces the paginator (a new sort may page differently); the next fetch starts over. */
    public void setPaginator(@NonNull Paginator paginator)
    {
        this.paginator = paginator;
    }
}
