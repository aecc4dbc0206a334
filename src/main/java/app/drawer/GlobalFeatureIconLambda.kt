/*
 * Draws a drawer row's icon from a composable lambda that takes an explicit composer: the stored
 * content draws the feature's icon with no content description, and invoke hands it the caller's
 * scope, composer and change flags.
 */
package app.drawer

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState

/**
 * Icon slot of a drawer row for a network-wide feature: the feature's icon in the secondary text
 * colour.
 */
class GlobalFeatureIconLambda(private val feature: GlobalFeatureState) : (BoxScope, Composer, Int) -> Unit {

    /**
     * Built once per instance, so every call draws the feature given at construction.
     */
    private val content: @Composable BoxScope.() -> Unit = {
        Icon(
            painter = painterResource(feature.iconRes),
            contentDescription = null,
            tint = MNTheme.colors.textSecondary,
        )
    }

    /**
     * Calls the composable content as a plain three-argument function, passing the caller's scope,
     * composer and change flags through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) {
        (content as (BoxScope, Composer, Int) -> Unit)(scope, composer, changed)
    }
}
