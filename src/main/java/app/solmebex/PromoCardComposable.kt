/*
 * Composable lambda, run inside an MNSpaceScope, whose whole body draws one PromoCardComponent.
 */
package app.solmebex

import androidx.compose.runtime.Composable

import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

val PromoCardComposable: @Composable MNSpaceScope.() -> Unit = {
    PromoCardComponent()
}
