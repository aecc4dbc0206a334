/*
 * Shows one badge's details in a Compose popup. On creation the popup reads the badge id from its
 * arguments and, when the id parses as a number, asks the view model to load that badge. The
 * content collects the view model's popup model and draws a spinner, an error text, or the badge
 * with its member count and a members button. A dismiss button always comes last. Both buttons
 * hand off to BadgeDetailAction, each with its own selector.
 */
package com.syrino.android.features.badges.dialogs

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.badges.BadgeDetailAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * A badge's details (image, name, description, how many members hold it), with a button to the
 * members holding it.
 */
class BadgeDetailPopup : BaseComposePopup<BadgeDetailPopupFragmentModel>() {

    /**
     * The view model's factory is given GetBadgeUseCase and the IO dispatcher to load badges with.
     */
    override val viewModel: BadgeDetailPopupFragmentModel by viewModels {
        BadgeDetailPopupFragmentModel.Factory(GetBadgeUseCase(), Dispatchers.IO)
    }

    /** The badge's segment id; null when the popup was opened without a valid one. */
    val segmentId: Long?
        get() = arguments?.getString(BADGE_ID)?.toLongOrNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-numeric id starts no load, so the popup model stays in whatever state
        // it starts in.
        segmentId?.let { viewModel.loadBadge(it) }
    }

    @Composable
    override fun Content() {
        // Recomposes each time the view model publishes a new popup model.
        val model by viewModel.popupModel.collectAsState()
        // Remembered across recompositions and handed on to the content.
        val scope = rememberCoroutineScope()
        MNTheme {
            // Puts the current user in scope, which the content function needs as its receiver.
            MNUserScope(User.current()) {
                // Each tap builds a fresh BadgeDetailAction for this popup: selector 0 for the
                // members button and 1 for dismiss.
                BadgeDetailPopupContent(
                    model,
                    scope,
                    onShowMembers = { BadgeDetailAction(this@BadgeDetailPopup, 0).invoke() },
                    onDismiss = { BadgeDetailAction(this@BadgeDetailPopup, 1).invoke() },
                )
            }
        }
    }

    companion object {
        private const val BADGE_ID = "badge_id"

        /**
         * The id is stored as a string and parsed only when read, so an invalid id is accepted
         * here and then ignored in onCreate.
         */
        fun create(badgeId: String): BadgeDetailPopup = BadgeDetailPopup().apply {
            arguments = Bundle().apply { putString(BADGE_ID, badgeId) }
        }
    }
}

/** The badge detail popup's content for the member in scope; [coroutineScope] is the popup's. */
@Composable
fun MNUserScope.BadgeDetailPopupContent(
    model: BadgeDetailPopupModel,
    coroutineScope: CoroutineScope,
    modifier: Modifier = Modifier,
    onShowMembers: () -> Unit,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(MNTheme.spaces.spacing300),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        // Loading is checked before error, and error before content, so a model flagged as both
        // loading and failed still shows the spinner.
        when {
            model.isLoading -> CircularProgressIndicator(color = MNTheme.colors.fillButtonTheme)
            model.isError -> TextComponent(
                TextModel(MNString.fromStringRes(R.string.error_unexpected_description), textColor = MNTheme.colors.textSecondary),
                MNTheme.typography.body,
            )
            else -> {
                // No image is drawn when the model has no avatar.
                model.avatar?.let { AvatarComponent(it, BadgeAvatarStyle(AvatarSize.LARGE)) }
                TextComponent(TextModel(MNString.fromString(model.title)), MNTheme.typography.heading5)
                // A blank description is left out rather than shown as an empty line.
                if (model.description.isNotBlank()) {
                    TextComponent(
                        TextModel(MNString.fromString(model.description), textColor = MNTheme.colors.textSecondary),
                        MNTheme.typography.body,
                    )
                }
                // The member count is passed as the format argument of the badge_member_count
                // string.
                TextComponent(
                    TextModel(MNString.fromStringRes(R.string.badge_member_count, model.memberCount), textColor = MNTheme.colors.textSecondary),
                    MNTheme.typography.labelMedium,
                )
                SimpleButtonComponent(
                    SimpleButtonModel(text = MNString.fromStringRes(R.string.members).get(), onClick = onShowMembers),
                    SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    Modifier.fillMaxWidth(),
                )
            }
        }
        // This button sits outside the when, so dismiss shows in the loading, error and loaded
        // states alike.
        SimpleButtonComponent(
            SimpleButtonModel(text = MNString.fromStringRes(R.string.dismiss).get(), onClick = onDismiss),
            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            Modifier.fillMaxWidth(),
        )
    }
}
