/*
 * Suspending indicators listener that ignores the Indicators value and refreshes the fragment's
 * tabs on every call.
 */
package app.solmebex

import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.indicators.api.Indicators

class SolmeBexRefreshLambda(private val fragment: SolmeBexFragment) : suspend (Indicators) -> Unit {
    override suspend operator fun invoke(indicators: Indicators) {
        fragment.updateTabs()
    }
}
