package com.syrino.android.features.settings.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks4.SwitchConsumer
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.features.settings.components.SettingsSwitchComponent
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment

/**
 * The rows of the notification settings list: one switch per space (its label, description and
 * whether its notifications are on). Flipping a switch saves the new setting (SwitchConsumer kind
 * 28).
 */
class SettingsNotificationsListItemAdapter(
    @Suppress("unused") private val fragment: SettingsNotificationsListFragment
) : ListDelegationAdapter<MutableList<NotificationSettingsData>>() {

    init {
        items = mutableListOf()
        delegatesManager.addDelegate(BodyAdapter())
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
}
