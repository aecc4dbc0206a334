/*
 * Composable MNSpaceScope extension lambda whose only content is a single PromoCardComponent.
 */
package app.solmebex

import androidx.compose.runtime.Composable

import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

val PromoCardComposableAlt: @Composable MNSpaceScope.() -> Unit = {
    PromoCardComponent()
}
