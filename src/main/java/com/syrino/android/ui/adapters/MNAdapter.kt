package com.syrino.android.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.orFalse

/**
 * Adapter positions are an optional header at 0, then the items, then one trailing slot shared by
 * the infinite loader and the footer.
 */
@Deprecated(message = "This is deprecated, use ComponentAdapter instead!")
open class MNAdapter<T, U>(
  private val galteTroProvider: GalteTroProvider<U>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  val items = mutableListOf<T>()

  var isLoadingMore: Boolean = false
    private set

  var header: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
  var footer: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
  var itemClickListener: MNConsumer<T>? = null

  var bodyManager = AdapterDelegatesManager<List<T>>()

  val bodyItemCount: Int
    get() = items.size

  /**
   * The trailing slot is counted while more pages exist, a load is running, or a footer is set.
   */
  override fun getItemCount(): Int {
    var itemCount = items.size

    if (header.isNotNull()) {
      itemCount++
    }

    // If the adapter has more data, is loading or has a footer, we add an extra item to the list
    // to hold the infinite loader or the footer.
    if (galteTroProvider?.hasMore().orFalse() || isLoadingMore || footer.isNotNull()) {
      itemCount++
    }

    return itemCount
  }

  /**
   * Returns an index into items, not an adapter position: the header offset is not added. Gives
   * the first equal match, or -1 if absent.
   */
  fun getItemPosition(item: T): Int {
    items.forEachIndexed { index, it ->
      if (it == item)
        return index
    }
    return -1
  }

  /**
   * Appends the items of a loaded page (a page is a collection of items; anything else adds
   * nothing) after the current ones.
   */
  @Suppress("UNCHECKED_CAST")
  fun addItems(page: U) {
    val newItems = page as? Collection<T> ?: return
    val start = items.size + if (header.isNotNull()) 1 else 0
    items.addAll(newItems)
    notifyItemRangeInserted(start, newItems.size)
  }

  override fun getItemViewType(position: Int): Int {
    var adjustedBodyPosition = position

    // If we have a header, the first position is always the header;
    // after that, adjust the position for the body recycler
    if (header.isNotNull()) {
      if (position == 0) {
        return HEADER_TYPE
      } else {
        adjustedBodyPosition = position - 1
      }
    }

    // This is the position of the last body row. With a header and 3 items, rows are 1..3 and
    // footerPosition is 3. Without a header, rows are 0..2 and footerPosition is 2.
    val footerPosition = items.size + if (!header.isNotNull()) - 1 else 0
    if (position > footerPosition) {
      // The loader wins over the footer, so a footer only shows once paging is done.
      if (galteTroProvider?.hasMore().orFalse() || isLoadingMore) {
        return INFINITE_LOADER_TYPE
      }
      if (footer.isNotNull()) {
        return LAST_FOOTER_TYPE
      }
    }

    return bodyManager.getItemViewType(items, adjustedBodyPosition)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val indexAdjustment = if (header.isNotNull()) 1 else 0
    when (getItemViewType(position)) {
      INFINITE_LOADER_TYPE -> {
        // Guards against starting a second load when the loader row is bound again.
        if (!isLoadingMore) {
          isLoadingMore = true
          galteTroProvider?.loadMore({ mListItems, itemCount -> this.addItems(mListItems) }, Runnable {
            if (isLoadingMore) {
              // Clearing the flag lets a later bind of the loader row call loadMore again.
              isLoadingMore = false

              galteTroProvider?.lastError?.let {
                galteTroProvider.onError?.invoke(it)
              }

              // The trailing slot sits after the header and the items; it goes once nothing holds it.
              val trailingPosition = items.size + if (header.isNotNull()) 1 else 0
              if (galteTroProvider?.hasMore().orFalse() || footer.isNotNull()) notifyItemChanged(trailingPosition)
              else notifyItemRemoved(trailingPosition)
            }
          })
        }
        galteTroProvider?.onRender()
        return
      }
      LAST_FOOTER_TYPE -> {
        // Header and footer are bound with this adapter's position, not a position in their own
        // adapter.
        footer!!.onBindViewHolder(holder, position)
        return
      }
      HEADER_TYPE -> {
        header!!.onBindViewHolder(holder, position)
        return
      }
      else -> {
        // The item is looked up on each click, so the listener uses whatever sits at that index
        // then.
        itemClickListener?.let { listener ->
          holder.itemView.setOnClickListener { listener.accept(items[position - indexAdjustment]) }
        }
      }
    }

    bodyManager.onBindViewHolder(items, position - indexAdjustment, holder)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      INFINITE_LOADER_TYPE -> {
        // The provider supplies one view holder instance for the loader row.
        galteTroProvider?.viewHolder!!
      }

      LAST_FOOTER_TYPE -> {
        footer!!.onCreateViewHolder(parent, LAST_FOOTER_TYPE)
      }

      HEADER_TYPE -> {
        header!!.onCreateViewHolder(parent, HEADER_TYPE)
      }

      else -> {
        bodyManager.onCreateViewHolder(parent, viewType)
      }
    }
  }

  companion object {
    /**
     * Kept negative so they stay apart from the delegate view types, which start at 0.
     */
    private const val HEADER_TYPE = -1
    private const val LAST_FOOTER_TYPE = -3
    private const val INFINITE_LOADER_TYPE = -2
  }
}
