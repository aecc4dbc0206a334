/*
 * Item rows come from the items list, which callers fill through getItems; the adapter never adds
 * pages itself, so a loaded page is handled in the provider's onLoadSuccess. Binding the trailing
 * loader row calls loadMore, which sets loadingMore until the provider calls back; either callback
 * clears it and redraws the whole list. Whether the loader row is counted depends on hasMore and
 * loadingMore, so the item count changes as the provider's state does.
 */
package com.syrino.android.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.ui.adapters.holders.ComponentViewHolder;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are components: the handler makes a row's component and fills it with
 * an item. With a GalteTroProvider that has more pages, a loading row ends the list, and showing
 * it loads the next page into the list.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GenericListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /** Makes and fills the components of the rows. */
    public interface AdapterHandler<T>
    {
        BaseComponent<?, ?> onCreateComponent();

        void onPopulateComponent(BaseComponent<?, ?> component, T data);
    }

    // Any position at or past items.size() is the loader row, so only the final position can have
    // LOADER_TYPE.
    private static final int ITEM_TYPE = 0;
    private static final int LOADER_TYPE = 1;

    @Nullable private final GalteTroProvider<List<T>> galteTroProvider;
    @Nullable private AdapterHandler<T> callbacks;
    private final ArrayList<T> items = new ArrayList<>();
    // Keeps the loader row counted while a page is in flight, even if hasMore turns false, and
    // stops a second bind from starting another load.
    private boolean loadingMore = false;

    public GenericListAdapter()
    {
        this(null, null);
    }

    public GenericListAdapter(@Nullable GalteTroProvider<List<T>> galteTroProvider, @Nullable AdapterHandler<T> callbacks)
    {
        this.galteTroProvider = galteTroProvider;
        this.callbacks = callbacks;
    }

    @NonNull
    public ArrayList<T> getItems() { return items; }

    @Nullable
    public AdapterHandler<T> getCallbacks() { return callbacks; }

    public void setCallbacks(@Nullable AdapterHandler<T> callbacks) { this.callbacks = callbacks; }

    /** The item rows, without the loading row. */
    public int getBodyItemCount() { return items.size(); }

    public int getItemPosition(T item) { return items.indexOf(item); }

    private boolean showsLoader()
    {
        return galteTroProvider != null && (galteTroProvider.hasMore() || loadingMore);
    }

    @Override
    public int getItemCount() { return items.size() + (showsLoader() ? 1 : 0); }

    @Override
    public int getItemViewType(int position) { return position >= items.size() ? LOADER_TYPE : ITEM_TYPE; }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        if (viewType == LOADER_TYPE && galteTroProvider != null) return galteTroProvider.getViewHolder();
        if (callbacks == null) throw new IllegalStateException("GenericListAdapter has no AdapterHandler");
        // The component's view is created before the holder is built, because ComponentViewHolder
        // reads its root view in its constructor.
        BaseComponent component = callbacks.onCreateComponent();
        component.createView(LayoutInflater.from(parent.getContext()), parent);
        return new ComponentViewHolder(component);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // RecyclerView binding the loader row, that is the row coming into view, is what starts
        // the next page; the row itself is not filled.
        if (getItemViewType(position) == LOADER_TYPE)
        {
            loadMore();
            return;
        }
        // Without a handler, a component row is left as it was.
        if (callbacks != null) callbacks.onPopulateComponent(((ComponentViewHolder) holder).getComponent(), items.get(position));
    }

    private void loadMore()
    {
        // RecyclerView can bind the loader row again before the first load returns; this guard
        // keeps it to one load, so onRender runs once per started load, not once per bind.
        if (loadingMore || galteTroProvider == null) return;
        loadingMore = true;
        galteTroProvider.onRender();
        // Both callbacks clear loadingMore before notifyDataSetChanged, so a loader row bound
        // during the refresh can start the next page.
        galteTroProvider.loadMore(page -> {
            loadingMore = false;
            galteTroProvider.onLoadSuccess(page);
            notifyDataSetChanged();
        }, failure -> {
            loadingMore = false;
            galteTroProvider.onLoadFailed(failure);
            notifyDataSetChanged();
        });
    }
}
