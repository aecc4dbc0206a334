/*
 * Implements the composable lambda shape, a composer plus changed flags, as a class. The link's
 * inputs are then held as fields, and the object fits any slot typed that way. Calling invoke
 * composes Content in the given composer. The link's click sends a collection navigation command
 * on the app's navigation bus, tied to the scope given at construction.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.util.runComposable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.CoroutineScope

/**
 * What follows the spaces of one collection on a person's profile: a "See more" link that opens
 * the whole collection [collectionId], sent on the navigation bus in [coroutineScope].
 */
class MideTecSectionLambda(
    private val person: Person,
    private val userScope: MNUserScope,
    private val collectionId: Long,
    private val coroutineScope: CoroutineScope,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Content is composed through the composer that the caller passes in.
        composer.runComposable { Content() }
    }

    /**
     * Kept private, so the link is only reached through invoke.
     */
    @Composable
    private fun Content() {
        // The click handler reads collectionId and coroutineScope from the fields, so every tap
        // sends the same command in the same scope.
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.see_more), textColor = MNTheme.colors.textLink),
            MNTheme.typography.bodySmall,
            onClick = {
                MBApplication.navigationBus.send(NavigateToSolmeBexCollection(collectionId), coroutineScope)
            }
        )
    }
}
