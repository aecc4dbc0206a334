package com.syrino.android.features.profile.screens

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.syrino.android.features.peopleexplorer.components.PeopleGraphComponent

/**
 * The two halves of the profile's people graph host: kind 0 is the view factory (inflates the
 * component's view), any other kind the update block (redraws the component when its model
 * changed since the last pass).
 */
class PeopleGraphCallback(val component: PeopleGraphComponent, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> component.createView(LayoutInflater.from(value as Context))
        else -> {
            value as View
            component.renderAndPopulateIfDirty()
            Unit
        }
    }
}
