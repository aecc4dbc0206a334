/*
 * Lists a fragment's purchases as navigation button rows. The adapter starts with an empty mutable
 * list that its owner fills, and it registers a single delegate that accepts every item, so all
 * rows share one view type. Each holder builds its own settings navigation button. Binding sets
 * that button's title and click handler, then marks it idle and dirty to redraw.
 */
package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.SwitchConsumer
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel

/**
 * The rows of a purchases list: one settings button per purchase, showing its title. A tap opens
 * the purchase's plan (SwitchConsumer's purchase branch).
 */
class SettingsPurchaseListItemAdapter(
    @Suppress("unused") private val fragment: SettingsPurchasesListFragment
) : ListDelegationAdapter<MutableList<SettingsPurchase>>() {

    /**
     * Starts empty, so the list shows no rows until purchases are added to items.
     */
    init {
        items = mutableListOf()
        delegatesManager.addDelegate(BodyAdapter())
    }

    /**
     * Draws each purchase as a settings navigation button.
     */
    class BodyAdapter : AbsListItemAdapterDelegate<SettingsPurchase, SettingsPurchase, BodyAdapter.BodyViewHolder>() {

        /**
         * Always true, so this delegate claims every position and no other view type appears.
         */
        override fun isForViewType(item: SettingsPurchase, items: MutableList<SettingsPurchase>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder = BodyViewHolder(parent)

        /**
         * The cast assumes the component's model is a NavigationButtonModel and throws
         * ClassCastException otherwise. A new click handler is made on each bind, so a tap on a
         * recycled row acts on the purchase it shows now.
         */
        override fun onBindViewHolder(item: SettingsPurchase, holder: BodyViewHolder, payloads: MutableList<Any>) {
            val model = holder.component.model as NavigationButtonModel
            // The title needs a context to resolve, and it is taken from this row's own view.
            model.setTitle(item.getTitle().get(holder.itemView.context))
            model.setOnClickHandler(SwitchConsumer(holder, item, PURCHASE_BRANCH))
            // markIdle runs on every bind before markDirty, so the new title and handler are drawn
            // with the button in its idle state.
            model.markIdle()
            model.markDirty()
        }

        /**
         * A row holding one navigation button component.
         */
        class BodyViewHolder private constructor(
            @JvmField val component: NavigationButtonComponent,
            parent: ViewGroup,
        ) : RecyclerView.ViewHolder(component.createView(LayoutInflater.from(parent.context), parent)) {

            /**
             * The button is created with an empty title and an empty list; the real title arrives
             * in onBindViewHolder.
             */
            constructor(parent: ViewGroup) : this(NavigationButtonComponent.forSettings("", arrayListOf()), parent)

            fun getComponent(): NavigationButtonComponent = component
        }

        private companion object {
            /** SwitchConsumer kinds outside 0 to 28 open the purchase's plan. */
            const val PURCHASE_BRANCH = 29
        }
    }
}
