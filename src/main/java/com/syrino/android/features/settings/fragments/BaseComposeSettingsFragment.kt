/*
 * Lays out every Compose settings screen. A full-size column, padded on both sides by the scope's
 * default padding, holds the subclass's Header at the top. Below it sits a scrolling column with
 * the subclass's Content, followed by any extra content passed to Screen. Subclasses supply only
 * Header and Content, and both receive the same SettingsScope.
 */
package com.syrino.android.features.settings.fragments

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.features.settings.screens.SettingsScopeImpl
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * A settings screen drawn with Compose: its [Header] (the title row) over its scrolling
 * [Content], both drawn in a [SettingsScope] with the default padding.
 */
abstract class BaseComposeSettingsFragment<VM : BaseComposeFragmentModel<VM>> : BaseComposeFragment<VM>() {

    @Composable
    abstract fun SettingsScope.Header()

    @Composable
    abstract fun SettingsScope.Content()

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // remember keeps one SettingsScopeImpl across recompositions, so Header, Content and the
        // padding all read the same scope each time.
        val scope = remember { SettingsScopeImpl() }
        MNTheme {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = scope.DefaultPadding())
            ) {
                with(scope) { Header() }
                // Only this inner column scrolls; the header stays fixed above it while long
                // content moves.
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    with(scope) { Content() }
                    content?.invoke()
                }
            }
        }
    }
}
