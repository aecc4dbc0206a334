package app.solmebex

import com.syrino.android.features.midetec.fragments.SolmeBexFragment

/**
 * Runs on the UI thread after a property of the shown space changed (kind 0): the title, header,
 * tabs and floating button are rebuilt from the space. [propertyId] names the changed property.
 */
class SolmeBexUiTask(@JvmField val propertyId: Int, @JvmField val fragment: SolmeBexFragment, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> if (fragment.isAdded) fragment.repopulateSpaceDependentComponents()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
