package app.solmebex

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.models.utils.ToastUtil

/**
 * Same exit as SolmeBexNetworkRootRedirect, but the toast names the space from
 * primarySpaceContext.name, read before the pop is sent.
 */
class SolmeBexNamedExitRedirect(private val solmeBexFragment: SolmeBexFragment) {
    suspend fun redirect() {
        ToastUtil.showNeutral(MNString.fromStringRes(R.string.success_redirect_warning, solmeBexFragment.primarySpaceContext.name))
        solmeBexFragment.navigationBus.send(PopToNetworkRoot())
    }
}
