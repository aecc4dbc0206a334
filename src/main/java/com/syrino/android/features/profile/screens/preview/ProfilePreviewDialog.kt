package com.syrino.android.features.profile.screens.preview

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks.dispatch.DeferredAction
import app.dispatch.DeferredFactory
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import kotlinx.coroutines.launch

/**
 * A member's profile in brief, in a popup over the current screen: avatar, name and mini bio,
 * with a button to the full profile, and one to send them a gift where the network has points.
 * The member is fetched on opening. Closing the popup (by its
 * backdrop or back) first runs [onPrimaryButtonClicked], what the opener wants done then
 * (DeferredFactory kind 18). [card] says where it was opened from, if given.
 */
class ProfilePreviewDialog : BaseComposePopup<ProfilePreviewDialogModel>() {

    override val viewModel: ProfilePreviewDialogModel by viewModels {
        ProfilePreviewDialogModel.Factory(MembersServiceImpl())
    }

    @JvmField
    internal val popupLayoutState = PopupLayoutState(true)

    /** What runs when the preview is closed; nothing unless the opener sets it. */
    var onPrimaryButtonClicked: () -> Unit = {}

    val memberId: Long
        get() = getArgumentSafe(ARG_MEMBER_ID, -1L)

    /** The line saying where the preview was opened from (a gift sent from here shows it), or null. */
    val card: String?
        get() = getArgumentSafe(ARG_CARD, null as String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch { viewModel.fetchPerson(memberId) }
    }

    @Composable
    override fun Content() {
        MNTheme {
            @Suppress("UNCHECKED_CAST")
            PopupLayout(
                state = popupLayoutState,
                onDismiss = DeferredFactory(this, 18) as () -> Unit,
                coroutineScope = lifecycleScope,
            ) {
                // A card of its own over the popup's dim, as the gift popup's.
                Column(
                    Modifier.padding(MNTheme.spaces.spacing300).fillMaxWidth()
                        .clip(RoundedCornerShape(MNTheme.radii.large)).background(MNTheme.colors.background)
                ) {
                    ProfilePreviewContent(viewModel.personState) { openProfile() }
                    // Another member can be sent one of the network's gifts, paid for with points.
                    val person = viewModel.person
                    if (person != null && !person.isCurrentUser && Network.current().isGamificationPointsEnabled) {
                        SimpleButtonComponent(
                            SimpleButtonModel(text = MNString.fromStringRes(R.string.send_gift_title, person.firstName).get(), onClick = { sendGift(person) }),
                            SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                            Modifier.fillMaxWidth().padding(start = MNTheme.spaces.spacing300, end = MNTheme.spaces.spacing300, bottom = MNTheme.spaces.spacing300),
                        )
                    }
                }
            }
        }
    }

    /** Closes the preview and opens the popup in which the current member sends [person] a gift. */
    private fun sendGift(person: Person) {
        dismiss()
        DeferredAction(User.current().toPerson(), person, 1, this).run()
    }

    /** Closes the preview and opens the member's full profile. */
    internal fun openProfile() {
        dismiss()
        MBApplication.navigationBus.send(NavigateToProfile(memberId))
    }

    companion object {
        private const val ARG_MEMBER_ID = "member_id"
        private const val ARG_CARD = "card"

        /** The preview of member [memberId], opened where [card] says when given. */
        @JvmStatic
        @JvmOverloads
        fun create(memberId: Long, card: String? = null): ProfilePreviewDialog = ProfilePreviewDialog().apply {
            arguments = Bundle().apply {
                putLong(ARG_MEMBER_ID, memberId)
                putString(ARG_CARD, card)
            }
        }
    }
}

/** The preview's body for [state]: a spinner while loading, the member once loaded. */
@Composable
internal fun ProfilePreviewContent(state: PersonState, onViewProfile: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing300),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
    ) {
        when (state) {
            is PersonState.Success -> {
                val person = state.person
                AvatarComponent(
                    SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
                    BasicAvatarStyle(previewAvatarSize),
                )
                TextComponent(TextModel(MNString.fromString(person.fullName)), MNTheme.typography.heading5)
                if (person.miniBio.isNotBlank()) {
                    TextComponent(
                        TextModel(MNString.fromString(person.miniBio), textColor = MNTheme.colors.textSecondary),
                        MNTheme.typography.body,
                    )
                }
                SimpleButtonComponent(
                    SimpleButtonModel(text = MNString.fromStringRes(R.string.view_profile).get(), onClick = onViewProfile),
                    SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                    Modifier.fillMaxWidth(),
                )
            }
            is PersonState.Error -> TextComponent(
                TextModel(MNString.fromStringRes(R.string.error_unexpected_description), textColor = MNTheme.colors.textSecondary),
                MNTheme.typography.body,
            )
            else -> CircularProgressIndicator(color = MNTheme.colors.fillButtonTheme)
        }
    }
}
