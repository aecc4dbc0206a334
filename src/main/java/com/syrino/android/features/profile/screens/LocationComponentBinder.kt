/*
 * Builds and fills the padded text rows of SearchLocationFragment's place list, one LocationData
 * per row.
 */
package com.syrino.android.features.profile.screens

import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.json.LocationData
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.ComponentBinder

/** The rows of [SearchLocationFragment]'s list: one place a row; a tap picks it. */
class LocationComponentBinder(private val fragment: SearchLocationFragment) :
    ComponentBinder<LocationData, ViewComponent<TextView>> {

    /**
     * Accepts every LocationData, so each item in the list is drawn with this row.
     */
    override fun canBind(data: LocationData): Boolean = true

    override fun createComponent(): ViewComponent<TextView> {
        // The tab_size_regular dimension pads all four sides. requireContext needs the fragment to
        // be attached when a row is created.
        val padding = fragment.resources.getDimensionPixelSize(R.dimen.tab_size_regular)
        return ViewComponent(TextView(fragment.requireContext()).apply { setPadding(padding, padding, padding, padding) })
    }

    override fun populateComponent(component: ViewComponent<TextView>, data: LocationData) {
        component.wrappedView.text = data.location
        // The listener is set on every bind, so a tap on a recycled row hands ActionConsumer kind
        // 9 the place that row shows now, not an earlier one.
        component.wrappedView.setOnClickListener { ActionConsumer(fragment, data, 9).accept(null) }
    }
}
