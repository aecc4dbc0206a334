package com.syrino.android.features.profile.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.ui.components.recycler.ComponentAdapter

/**
 * Suppliers used by [SearchLocationFragment]: type 0 reads the "save_on_server" argument,
 * any other type builds the adapter for the location list.
 */
class SearchLocationSupplier(
    private val fragment: SearchLocationFragment,
    private val type: Int
) : () -> Any {

    override fun invoke(): Any = when (type) {
        // Returns false when the argument is missing.
        0 -> fragment.getArgumentSafe("save_on_server", false)
        else -> {
            // Each call builds a new adapter; requireContext throws if the fragment is not
            // attached.
            val adapter = ComponentAdapter.create(
                fragment.lifecycleScope,
                fragment.locationLoader,
                fragment.requireContext()
            )
            adapter.registerComponentBinder(LocationComponentBinder(fragment))
            adapter
        }
    }
}
