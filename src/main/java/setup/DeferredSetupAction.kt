package setup

import com.syrino.android.features.midetec.fragments.SolmeBexFragment

/**
 * Posted once the space's view pager and its adapter are attached (kind 7): the tabs are shown,
 * the selected feature's tab is selected and the tab strip is populated from the pager.
 */
class DeferredSetupAction(@JvmField val fragment: SolmeBexFragment, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            7 -> fragment.updateTabs()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
