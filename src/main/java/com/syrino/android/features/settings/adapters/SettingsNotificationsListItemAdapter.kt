package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.SwitchConsumer
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment

/**
 * The rows of the notification settings list: one switch per space (its label, description and
 * whether its notifications are on). Flipping a switch saves the new setting (SwitchConsumer kind
 * 28). While the fragment has more pages, its loading row ends the list, and showing it loads the
 * next page.
 */
class SettingsNotificationsListItemAdapter(
    private val fragment: SettingsNotificationsListFragment
) : ListDelegationAdapter<MutableList<NotificationSettingsData>>() {

    init {
        items = mutableListOf()
        delegatesManager.addDelegate(BodyAdapter())
        delegatesManager.addDelegate(LOADER_TYPE, LoaderAdapter())
    }

    private var loading = false

    override fun getItemCount(): Int = items!!.size + if (fragment.hasMore() || loading) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= items!!.size) LOADER_TYPE else super.getItemViewType(position)

    /** The fragment's loading row; binding it loads the next page once. */
    private inner class LoaderAdapter : AdapterDelegate<MutableList<NotificationSettingsData>>() {
        override fun isForViewType(items: MutableList<NotificationSettingsData>, position: Int): Boolean = position >= items.size

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = fragment.getViewHolder()

        override fun onBindViewHolder(items: MutableList<NotificationSettingsData>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            if (loading) return
            loading = true
            fragment.onRender()
            fragment.loadMore(
                { page -> loading = false; fragment.onLoadSuccess(page) },
                { error -> loading = false; fragment.onLoadFailed(error); notifyDataSetChanged() }
            )
        }
    }

    /**
     * Draws each notification setting as a settings switch.
     */
    class BodyAdapter : AbsListItemAdapterDelegate<NotificationSettingsData, NotificationSettingsData, BodyAdapter.BodyViewHolder>() {

        override fun isForViewType(item: NotificationSettingsData, items: MutableList<NotificationSettingsData>, position: Int): Boolean = true

        override fun onCreateViewHolder(parent: ViewGroup): BodyViewHolder = BodyViewHolder(parent)

        override fun onBindViewHolder(item: NotificationSettingsData, holder: BodyViewHolder, payloads: MutableList<Any>) {
            holder.component.model
                .setTitle(item.label)
                .setDescription(item.description)
                .setToggled(item.value)
                .setOnClickHandler(SwitchConsumer(item, holder, 28))
                .markDirty()
        }

        /**
         * A row holding one settings switch component.
         */
        class BodyViewHolder private constructor(
            @JvmField val component: SettingsSwitchComponent,
            parent: ViewGroup,
        ) : RecyclerView.ViewHolder(component.createView(LayoutInflater.from(parent.context), parent)) {

            constructor(parent: ViewGroup) : this(SettingsSwitchComponent(SettingsSwitchModel()), parent)

            fun getComponent(): SettingsSwitchComponent = component
        }
    }

    private companion object {
        const val LOADER_TYPE = 1000
    }
}
