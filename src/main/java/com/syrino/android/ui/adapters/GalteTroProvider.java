package com.syrino.android.ui.adapters;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNBiConsumer;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The source of an endlessly loading list: whether more pages exist, how to load the next one,
 * what to do with a loaded page or a failure, and the row shown while a page loads.
 * U is one page of results.
 */
public interface GalteTroProvider<U>
{
    /** The row shown at the end of the list while the next page loads. */
    RecyclerView.ViewHolder getViewHolder();

    boolean hasMore();

    void loadMore(MNConsumer<U> onSuccess, MNConsumer<CommandError> onFailure);

    void onLoadSuccess(U result);

    void onLoadFailed(CommandError failure);

    /** Called each time the loading row shows. */
    default void onRender() {}

    /**
     * The failure of the last load that the list should still report; this provider reports its
     * failures itself (onLoadFailed), so none is left.
     */
    @Nullable
    default CommandError getLastError() { return null; }

    /** What the list does with getLastError(); none by default. */
    @Nullable
    default Function1<CommandError, Unit> getOnError() { return null; }

    /**
     * Loads the next page for a list adapter: a loaded page goes to onLoadSuccess and then to
     * onPage (with the page, and 1 as it is one page), a failure to onLoadFailed; onDone runs
     * after either.
     */
    default void loadMore(MNBiConsumer<U, Integer> onPage, Runnable onDone)
    {
        loadMore(result -> {
            onLoadSuccess(result);
            onPage.accept(result, 1);
            onDone.run();
        }, failure -> {
            onLoadFailed(failure);
            onDone.run();
        });
    }
}
