/*
 * Manages a RecyclerView list that grows one page at a time, with an extra loading row at the end
 * while more pages may exist. Binding that extra row calls fetch(), which advances page, sets
 * loading and calls the subclass's fetchMoreItems(). The subclass then reports back through
 * onFetchSuccess or onFetchFail, which clear loading and decide through hasMore whether the extra
 * row stays. reset() and refresh() start the cycle over from an empty list.
 */
package com.syrino.android.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.network.CommandError;
import com.syrino.android.extensions.ViewKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PaginatedRecyclerViewAdapter<T, VH extends PaginatedRecyclerViewAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH>
{
    /**
     * While true, getItemCount reports one row past the items, and binding that row starts the
     * next fetch.
     */
    public boolean                              hasMore      = true;
    /**
     * Stops a second fetch from starting while one is outstanding; fetch sets it and
     * onFetchSuccess, onFetchFail and reset clear it.
     */
    public boolean                              loading      = false;
    public boolean                              spinnerVisible = true;
    /**
     * fetch increments this before fetchMoreItems runs, so the first fetch after reset sees 1
     * unless setInitialPage set another start.
     */
    public        int                           page         = 0;

    protected List<T> mItems = new ArrayList<>();

    public abstract void fetchMoreItems();
    public abstract void onBindPaginatedViewHolder(VH holder, int position);

    public abstract int getNumberPerPageForFetch();

    public void onFetchSuccess(List<T> result)
    {
        onFetchSuccess(result, true);
    }

    public void onFetchSuccess(List<T> passedItems, boolean notifyRecyclerView)
    {
        loading = false;

        if (passedItems != null)
        {
            // An empty page ends pagination, and a non-empty one keeps the loading row so another
            // fetch follows. Example: pages of 20, 20 and 0 items give three fetches, 40 items and
            // no loading row.
            hasMore = !passedItems.isEmpty();
            mItems.addAll(passedItems);
            if (notifyRecyclerView)
            {
                notifyDataSetChanged();
            }
        }
        else
        {
            hasMore = false;
        }
    }

    public void onFetchFail(CommandError error)
    {
        loading = false;
        hasMore = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // Example: 5 items with hasMore true gives 6 rows, and position 5 is the loading row.
        return hasMore ? mItems.size() + 1 : mItems.size();
    }

    public int getPage()
    {
        return page;
    }

    public List<T> getItems()
    {
        return mItems;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public void setItems(List<T> items)
    {
        mItems = items;
    }

    public void showSpinner(boolean show)
    {
        spinnerVisible = show;
    }

    @Override
    public void onBindViewHolder(@NotNull VH holder, int position)
    {
        // The extra row exists only while hasMore is true, so only it can match this test.
        if (hasMore && position == getItemCount() - 1)
        {
            ViewKt.gone(holder.getContentView());
            if (spinnerVisible)
            {
                ViewKt.visible(holder.getLoadingView());
            }
            else
            {
                ViewKt.gone(holder.getLoadingView());
            }

            // Rebinding the loading row while a fetch is running does not start a duplicate
            // request.
            if (!loading)
            {
                fetch();
            }
        }
        else
        {
            ViewKt.gone(holder.getLoadingView());
            ViewKt.visible(holder.getContentView());
            onBindPaginatedViewHolder(holder, position);
        }
    }

    public void removeItem(T item)
    {
        int index = mItems.indexOf(item);

        if (index != -1)
        {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void markNoMore()
    {
        hasMore = false;
    }

    public void refresh()
    {
        reset();
        notifyDataSetChanged();
    }

    public void reset()
    {
        hasMore = true;
        loading = false;
        mItems.clear();
        page = 0;
    }

    public void setInitialPage(int page)
    {
        this.page = page;
    }

    public void fetch()
    {
        // page is raised before fetchMoreItems so the subclass can read the page to request
        // through getPage.
        page++;
        loading = true;
        fetchMoreItems();
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        public abstract View getContentView();
        public abstract View getLoadingView();
    }
}
