/*
 * Lists the products of a bundle that arrives serialized in the fragment arguments, one settings
 * button per product. forBundle is how the fragment gets that argument; each button sends a
 * navigation command with its space's id.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.utils.sendNavigationCommand

/**
 * The spaces a bundle gives access to, one row each; a row opens its space.
 */
class SettingsProductsFragment : BaseSettingsFragment<SettingsProductsFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        // An empty BundleThinData is given as the default, so a missing argument is meant to
        // produce an empty list.
        val bundle: BundleThinData = getArgumentSafe(ARG_BUNDLE, BundleThinData())
        setTitle(R.string.label_bundle_products)
        addSpacer()
        // Each product's avatar URL is resolved against this fragment and passed as the row's only
        // image.
        for (space in bundle.getProducts()) {
            addButton(
                MNString.fromString(space.name),
                arrayListOf(space.avatarUrl.get(this)),
                onClick = MNConsumer { sendNavigationCommand(NavigateToSpace(space.id)) }
            )
        }
    }

    companion object {
        private const val ARG_BUNDLE = "bundle"

        @JvmStatic
        fun forBundle(bundle: BundleThinData): SettingsProductsFragment = SettingsProductsFragment().apply {
            // Existing arguments are kept and the bundle is added to them; putSerializable needs
            // BundleThinData to be Serializable.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_BUNDLE, bundle) }
        }
    }
}
