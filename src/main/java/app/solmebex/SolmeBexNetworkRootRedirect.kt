/*
 * Shows a neutral toast from a fixed string resource, then sends PopToNetworkRoot on the host
 * fragment's navigation bus, which is why redirect is a suspend function.
 */
package app.solmebex

import com.syrino.android.R
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.models.utils.ToastUtil

class SolmeBexNetworkRootRedirect(private val solmeBexFragment: SolmeBexFragment) {
    suspend fun redirect() {
        ToastUtil.showNeutral(R.string.blank_destructured)
        solmeBexFragment.navigationBus.send(PopToNetworkRoot())
    }
}
