/*
 * Renders a Compose promo card for a space inside an MNSpaceScope, showing the avatar, name and
 * description, a status chip for members, and up to two call-to-action buttons.
 * computeInternalComponentState picks the button set and the chip action from the user's
 * membership and host flags and the space's bundle count and joinability. The result is held in a
 * single MutableState of InternalComponentState. Each click handler receives that MutableState and
 * the clicked ButtonState, marks the matching button busy through setButtonEnabled, starts a join,
 * navigation or about-page action, and clears the flag in its success and error callbacks. The
 * card's minimum height shrinks by one button row for members, whose state holds only default
 * ButtonState values.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNConsumer
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope
import app.suggestions.ButtonState
import app.suggestions.ButtonStyle
import app.suggestions.InternalComponentState

/**
 * Minimum card height for non-members, whose card carries a row of call-to-action buttons.
 */
val IS_NOT_MEMBER_CARD_HEIGHT = 240.dp
val CALL_TO_ACTION_BUTTON_STYLE = SimpleButtonSize.Medium
/**
 * The member height removes one button's minimum height plus its padding on both sides. For
 * instance, a minimum height of 40dp with 8dp padding would give 240 - 40 - 16 = 184dp.
 */
val IS_MEMBER_CARD_HEIGHT = IS_NOT_MEMBER_CARD_HEIGHT - CALL_TO_ACTION_BUTTON_STYLE.minimumHeight - CALL_TO_ACTION_BUTTON_STYLE.padding.times(2)

@Preview
@Composable
fun Price_isBundleTypeMultiplePreview(modifier: Modifier = Modifier) {
    // Preview data: a space with long subtitle text and a multiple-bundle suggested plan, viewed
    // by a user whose membership role is contributor.
    val solmeBexModel = SolmeBexData().apply {
        name = "The Art of Business"
        subtitle = "This is the Sales Pitch for a plan. Lorem ipsum dolor sit amet, beware the malevolent toast creatures of ChatToastModel. Suspendisse vitae fear the giant toast of ToastComponent placerat metus."
        avatarImageUrl = "http://anything can go here, to make the default avatar show... so hello \u2fba"
        suggestedPlanBundleMultiple = true
        suggestedPlan = PlanData().apply {
            id = Long.MAX_VALUE
        }
    }

    MNSpaceScope(
        SolmeBexImpl(solmeBexModel),
        User.from(UserData().apply { membership.role = UserRole.CONTRIBUTOR }),
        Network.from(NetworkData()),
        false
    ) {
        PromoCardComponent()
    }
}

@Composable
fun MNSpaceScope.PromoCardComponent() {
    val coScope = rememberCoroutineScope()
    // The click lambdas built here capture the throwaway state passed in. Until the effect in
    // PromoCardBody replaces the value, busy flags set by clicks land in that throwaway and not in
    // buttonsState.
    val buttonsState = remember {
        // The initial state is computed against a temporary state; the launched effect recomputes it
        // against the remembered one.
        mutableStateOf(
            computeInternalComponentState(
                mutableStateOf(
                    InternalComponentState(
                        primaryCallToActionButton = ButtonState(),
                        secondaryCallToActionButton = ButtonState(),
                        chip = {}
                    )
                ),
                this,
                coScope
            )
        )
    }

    PromoCardBody(this, buttonsState, coScope)
}

@Composable
private fun PromoCardBody(
    scope: MNSpaceScope,
    buttonsState: MutableState<InternalComponentState>,
    coScope: CoroutineScope
) {
    // Keyed on Unit, so it runs once when the body enters composition and not on later
    // recompositions. It swaps in a state whose handlers write to buttonsState itself.
    LaunchedEffect(Unit) {
        buttonsState.value = computeInternalComponentState(buttonsState, scope, coScope)
    }

    // This membership check must agree with the one in CreateMembershipOrPriceTile, or the card
    // height will not match its content.
    // A tap on the card opens the space.
    Card(
        modifier = Modifier.heightIn(
            min = if (scope.user.isSolmeBexMember(scope.space.id)) IS_MEMBER_CARD_HEIGHT else IS_NOT_MEMBER_CARD_HEIGHT
        ).clickable { onOpenSpaceClicked(scope, buttonsState, ButtonState()) },
        shape = RoundedCornerShape(MNTheme.radii.medium),
        backgroundColor = MNTheme.colors.fill,
        border = BorderStroke(1.dp, MNTheme.colors.border),
    ) {
        // The weighted Spacer below takes any leftover height, so the chip and buttons sit at the
        // card's bottom edge when the minimum height exceeds the content.
        Column(modifier = Modifier.padding(MNTheme.spaces.spacing200)) {
            SingleAvatarComponent(
                SingleAvatarModel(ImageModel.simpleAvatarImageModel(scope.space.avatarUrl.get())),
                SpaceAvatarStyle(AvatarSize.LARGE),
            )
            // The name is capped at two lines and the description at three, both ending in an
            // ellipsis, which keeps the text block's height bounded.
            TextComponent(TextModel(MNString.fromString(scope.space.name), maxLines = 2, overflow = TextOverflow.Ellipsis),
                MNTheme.typography.heading3, Modifier.padding(top = MNTheme.spaces.spacing150))
            TextComponent(TextModel(MNString.fromString(scope.space.description), textColor = MNTheme.colors.textSecondary,
                maxLines = 3, overflow = TextOverflow.Ellipsis), MNTheme.typography.body, Modifier.padding(top = MNTheme.spaces.spacing050))
            Spacer(modifier = Modifier.weight(1f))
            // Renders nothing for non-members. For members, a chip tap runs the state's chip
            // lambda, which opens the about page.
            CreateMembershipOrPriceTile(scope, buttonsState.value.chip)
            // Blank buttons (a member's) are left out.
            Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
                // The primary button comes first in the row. Each kept button takes weight 1f, so
                // two buttons split the width evenly and a lone button fills it. The enabled flag
                // is passed as loading, and onClick hands the button its own state so the handler
                // knows which slot to mark busy.
                listOf(buttonsState.value.primaryCallToActionButton, buttonsState.value.secondaryCallToActionButton)
                    .filter { it.kind != ButtonStyle.NONE }
                    .forEach { button ->
                        SimpleButtonComponent(
                            SimpleButtonModel(text = button.title.get(), loading = button.enabled, onClick = { button.onClick(button) }),
                            if (button.kind == ButtonStyle.PRIMARY) SimplePrimaryButtonStyle(CALL_TO_ACTION_BUTTON_STYLE)
                            else SimpleSecondaryButtonStyle(CALL_TO_ACTION_BUTTON_STYLE),
                            Modifier.weight(1f),
                        )
                    }
            }
        }
    }
}

@Composable
private fun CreateMembershipOrPriceTile(scope: MNSpaceScope, onChipClick: () -> Unit) {
    // Hosts get a crown chip and other members a person chip. Both share one test tag, so tests
    // find the chip without knowing which variant is shown.
    if (scope.user.isSolmeBexMember(scope.space.id)) {
        if (scope.user.isHost) {
        ChipComponent(
            model = ChipModel(
                size = ChipSize.Medium,
                title = MNString.fromStringRes(R.string.promo_card_status_host),
                icon = ImageResourceId(
                    imageId = R.drawable.ic_crown_solid_18dp,
                    contentDescription = MNString.EMPTY
                )
            ),
            modifier = Modifier
                .wrapContentWidth(align = Alignment.End)
                .testTag("Membership to space status chip"),
            onClick = onChipClick,
        )
        } else {
            ChipComponent(
                model = ChipModel(
                    size = ChipSize.Medium,
                    title = MNString.fromStringRes(R.string.promo_card_status_member),
                    icon = ImageResourceId(
                        imageId = R.drawable.ic_person_new_25_svg,
                        contentDescription = MNString.EMPTY
                    )
                ),
                modifier = Modifier
                    .wrapContentWidth(align = Alignment.End)
                    .testTag("Membership to space status chip"),
                onClick = onChipClick,
            )
        }
    }
}

/**
 * Checks the cases in order and returns at the first match: membership first, so a host who is
 * also a member gets the member state, then host, then three bundle-count cases. For example, a
 * user who is neither member nor host, on a space with zero bundles that is not joinable, gets
 * only a secondary learn-more button.
 */
private fun computeInternalComponentState(
    buttonsState: MutableState<InternalComponentState>,
    scope: MNSpaceScope,
    coroutineScope: CoroutineScope,
): InternalComponentState {
    // Members get default ButtonState values for both slots; only the chip does anything, opening
    // the about page.
    if(scope.user.isSolmeBexMember(scope.space.id))
        return InternalComponentState(
            primaryCallToActionButton = ButtonState(),
            secondaryCallToActionButton = ButtonState(),
            chip = { onShowAboutClicked(scope, buttonsState) })

    // Both host buttons open the space; only their labels and styles differ.
    if(scope.user.isHost) {
        return InternalComponentState(
            primaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_edit,
                style = ButtonStyle.PRIMARY,
                onClick = { buttonState ->
                    onOpenSpaceClicked(scope, buttonsState, buttonState)
                }),
            secondaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_learn_more,
                style = ButtonStyle.SECONDARY,
                onClick = { buttonState ->
                    onOpenSpaceClicked(scope, buttonsState, buttonState)
                }),
            chip = { onShowAboutClicked(scope, buttonsState) }
        )
    }

    if(scope.space.bundleCount() == 0 && scope.space.isJoinable)
        return InternalComponentState(
            primaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_join,
                style = ButtonStyle.PRIMARY,
                onClick = { buttonState ->
                    onJoinClicked(scope, buttonsState, buttonState)
                }),
            secondaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_learn_more,
                style = ButtonStyle.SECONDARY,
                onClick = { buttonState ->
                    onShowAboutClicked(scope, buttonsState, buttonState)
                }),
            chip = { onShowAboutClicked(scope, buttonsState) })

    // With no bundles and no joining, the primary slot stays a default ButtonState and only
    // learn-more is offered.
    if(scope.space.bundleCount() == 0 && !scope.space.isJoinable)
        return InternalComponentState(
            primaryCallToActionButton = ButtonState(),
            secondaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_learn_more,
                style = ButtonStyle.SECONDARY,
                onClick = { buttonState ->
                    onShowAboutClicked(scope, buttonsState, buttonState)
                }),
            chip = { onShowAboutClicked(scope, buttonsState) })

    // Gives the same buttons as the joinable zero-bundle case, so any positive count shows join
    // whatever isJoinable says.
    if(scope.space.bundleCount() > 0)
        return InternalComponentState(
            primaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_join,
                style = ButtonStyle.PRIMARY,
                onClick = { buttonState ->
                    onJoinClicked(scope, buttonsState, buttonState)
                }),
            secondaryCallToActionButton = createButtonState(
                textRes = R.string.promo_card_learn_more,
                style = ButtonStyle.SECONDARY,
                onClick = { buttonState ->
                    onShowAboutClicked(scope, buttonsState, buttonState)
                }),
            chip = { onShowAboutClicked(scope, buttonsState) })

    // If we make it here, something is very wrong.
    Log.toServer(
        label = Log.Label.UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
        message = "Entered fallback clause. Unknown SolmeBex configuration encountered for: ${scope.space.id}."
    )
    // Reached when none of the checks above matched, which for a numeric count means bundleCount()
    // came back below zero. The card then falls back to the learn-more button alone, after the
    // space id has been logged.
    return InternalComponentState(
        primaryCallToActionButton = ButtonState(),
        secondaryCallToActionButton = createButtonState(
            textRes = R.string.promo_card_learn_more,
            style = ButtonStyle.SECONDARY,
            onClick = { buttonState ->
                onShowAboutClicked(scope, buttonsState, buttonState)
            }),
        chip = { onShowAboutClicked(scope, buttonsState) })
}

/**
 * The wrapper forwards whatever ButtonState the caller passes in. PromoCardBody passes each button
 * its own state, so the handler learns which kind to flag.
 */
private fun createButtonState(
    @StringRes textRes: Int,
    style: ButtonStyle,
    onClick: (buttonState: ButtonState) -> Unit,
): ButtonState = ButtonState(
    kind = style,
    title = MNString.fromStringRes(textRes),
    onClick = { onClick(it) }
)

/**
 * Limited members get a dialog instead of a join call. Anyone else triggers scope.space.join, with
 * the clicked button shown as loading.
 */
private fun onJoinClicked(
    scope: MNSpaceScope,
    buttonsState: MutableState<InternalComponentState>,
    buttonState: ButtonState,
) {
    // User is already a limited member.
    if (scope.user.isLimitedMember) {
        val isAccessGatedSpace = scope.space.isAccessGated
        DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
            spaceId = scope.space.id,
            spaceName = MNString.fromString(scope.space.name),
            showJoiningNeedsApprovalMessage = isAccessGatedSpace,
            showWelcomeBackMessage = scope.space.isJoinable,
            showJoinRequiredMessage = when(User.current().isLimitedMember) {
                // This reads User.current() rather than scope.user. If the current user is a
                // limited member, the message shows whenever the space lacks about-plan access;
                // otherwise it also requires the space not to be joinable.
                true -> scope.space.hasSpaceAboutPlanAccess.not()
                false -> scope.space.hasSpaceAboutPlanAccess.not() && scope.space.isJoinable.not()
            },
            onLearnMoreClicked = {},
            onJoinClicked = {}
        )

        /* User is a full member. */
    } else {
        // The flag is set before the join call and cleared in both outcome callbacks, so the
        // loading state ends whether joining succeeds or fails.
        setButtonEnabled(buttonsState, buttonState.kind, true)
        scope.space.join(
            subscriptionHandler = FragmentNavigator.subscriptionHandler,
            onSuccess = {
                setButtonEnabled(buttonsState, buttonState.kind, false)
            },
            onError = {
                setButtonEnabled(buttonsState, buttonState.kind, false)
            }
        )
    }
}

/**
 * Visible across the module. It follows the same pattern as the other handlers (set the flag, act,
 * clear the flag), with the flag cleared in both navigation outcomes. The card tap calls it with a
 * fresh ButtonState, and the host buttons call it with their own.
 */
internal fun onOpenSpaceClicked(
    scope: MNSpaceScope,
    buttonsState: MutableState<InternalComponentState>,
    buttonState: ButtonState,
) {
    setButtonEnabled(buttonsState, buttonState.kind, true)
    sendNavigationCommand(
        NavigateToSpace(
            spaceId = scope.space.id,
            onSuccess = {
                setButtonEnabled(buttonsState, buttonState.kind, false)
            },
            onError = MNConsumer {
                setButtonEnabled(buttonsState, buttonState.kind, false)
            }
        )
    )
}

/**
 * The defaults let the chip call this with only the scope and the state; showPicker is forwarded
 * unchanged. Every one of the three callbacks given to showSpaceAbout clears the flag, so any
 * outcome ends the loading state.
 */
private fun onShowAboutClicked(
    scope: MNSpaceScope,
    buttonsState: MutableState<InternalComponentState>,
    buttonState: ButtonState = ButtonState(),
    showPicker: Boolean = false
) {
    setButtonEnabled(buttonsState, buttonState.kind, true)
    scope.space.showSpaceAbout(
        {
            setButtonEnabled(buttonsState, buttonState.kind, false)
        },
        {
            setButtonEnabled(buttonsState, buttonState.kind, false)
        },
        {
            setButtonEnabled(buttonsState, buttonState.kind, false)
        },
        showPicker
    )
}

/**
 * Assigns a new InternalComponentState built by copy, which is what makes Compose see a change and
 * recompose the readers. For example, PRIMARY with true yields a state whose primary button has
 * enabled set to true while the secondary is untouched. A NONE kind leaves the state as it was.
 */
internal fun setButtonEnabled(
    buttonsState: MutableState<InternalComponentState>,
    kind: ButtonStyle,
    enabled: Boolean
) {
    when (kind) {
        ButtonStyle.PRIMARY -> buttonsState.value = buttonsState.value.copy(
            primaryCallToActionButton = buttonsState.value.primaryCallToActionButton.copy(enabled = enabled)
        )
        ButtonStyle.SECONDARY -> buttonsState.value = buttonsState.value.copy(
            secondaryCallToActionButton = buttonsState.value.secondaryCallToActionButton.copy(enabled = enabled)
        )
        ButtonStyle.NONE -> { /* Do nothing */ }
    }
}
