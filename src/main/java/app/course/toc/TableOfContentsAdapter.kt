/*
 * Lists a course's table of contents with up to two header rows before the items: a custom header
 * when the composite has one, then a progress card when the model shows current progress. The item
 * count, the view type for each position, and the position offset used when binding all follow
 * that same order. Both header rows reuse single component instances held by the composite. Each
 * item row gets its own component, and its content comes from the composite's item consumer, which
 * receives the model index with the header rows subtracted.
 */
package app.course.toc

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.syrino.android.extensions.inflater
import com.syrino.android.features.course.components.HeightManipulationListener
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentItemModel
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.ui.adapters.holders.ComponentViewHolder

class TableOfContentsAdapter(val composite: TableOfContentsComposite) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Set once and never reset, so only the first item bound by this adapter gets the height
     * listener.
     */
    private var listenerAttached = false

    override fun getItemCount(): Int {
        // Example: 5 model items with both a custom header and a progress card gives 7 rows.
        var items = composite.model.itemCount
        if (composite.hasRecyclerHeader()) {
            items++
        }
        if (composite.model.showCurrentProgress) {
            items++
        }
        return items
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Position 0 is the custom header when there is one, otherwise the progress card,
            // otherwise the first item.
            0 -> when {
                composite.hasRecyclerHeader() -> CUSTOM_HEADER
                composite.model.showCurrentProgress -> PROGRESS_CARD_HEADER
                else -> ITEM
            }
            // The progress card sits at position 1 only when a custom header is above it; with no
            // custom header, position 1 is an item.
            1 -> when {
                composite.hasRecyclerHeader() && composite.model.showCurrentProgress -> PROGRESS_CARD_HEADER
                else -> ITEM
            }
            else -> ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            CUSTOM_HEADER -> {
                // The non-null assertion relies on CUSTOM_HEADER being returned only when
                // hasRecyclerHeader() is true.
                val component = composite.recyclerHeader!!
                component.createView(parent.inflater, parent)
                ComponentViewHolder(component)
            }
            PROGRESS_CARD_HEADER -> {
                // The same composite-owned component is used each time, which holds because this
                // view type occupies only one row.
                val component = composite.progressCardHeader
                component.createView(parent.inflater, parent)
                ComponentViewHolder(component)
            }
            else -> {
                // Starts with an empty item model; the row's content is filled in by the item
                // consumer during binding.
                val component: TableOfContentItemComponent = TableOfContentItemComponent(TableOfContentItemModel())
                component.createView(parent.inflater, parent)
                ComponentViewHolder(component)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        val componentHolder: ComponentViewHolder<*> = holder as ComponentViewHolder<*>
        // The component is rendered again on every attach, which is the only step that refreshes
        // the header rows, since binding skips them.
        componentHolder.component.renderAndPopulate()
        super.onViewAttachedToWindow(holder)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val componentHolder: ComponentViewHolder<*> = holder as ComponentViewHolder<*>
        // Only ITEM rows do work here, so header rows are left as created and rendered.
        when (getItemViewType(position)) {
            ITEM -> {
                val component: TableOfContentItemComponent = componentHolder.component as TableOfContentItemComponent
                // The height listener is attached only once, to the first bound item.
                if (!listenerAttached) {
                    val listener: HeightManipulationListener = HeightManipulationListener(component)
                    listenerAttached = true
                    component.rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
                // Example: position 2 with both headers present becomes model index 0.
                var modifiedPosition: Int = position
                if (composite.hasRecyclerHeader()) {
                    modifiedPosition--
                }
                if (composite.model.showCurrentProgress) {
                    modifiedPosition--
                }
                // When no item consumer is set, the row keeps its empty model.
                composite.itemConsumer?.accept(component, modifiedPosition)
            }
        }
    }

    companion object {
        const val CUSTOM_HEADER = 0
        const val PROGRESS_CARD_HEADER = 1
        const val ITEM = 2
    }
}
