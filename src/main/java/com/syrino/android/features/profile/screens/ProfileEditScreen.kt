/*
 * Composes the editor from a UserState. ProfileEditScreen picks a branch by load state,
 * ProfileEditContent adds the scrolling column, and editContent fills that column in a fixed
 * order. Text edits are copied straight onto the loaded User object, so that object carries the
 * unsaved values; the about-me text state comes from userState. A scroll target in userState makes
 * LocationRow or the matching CustomFieldRow place a ScrollToTarget marker, which scrolls once
 * after layout.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleTertiaryButtonStyle
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/*
 * The current user's profile editor: avatar, names, mini bio, location, the about-me text with its
 * generated suggestions, and the network's custom fields.
 */

/** A sample user for previews. */
@JvmField
val previewUser: User = User.from(UserData().apply {
    // Only these fields are set; everything else keeps what UserData starts with.
    id = 1L
    firstName = "Alex"
    lastName = "Morgan"
    miniBio = "Runner, reader and weekend gardener."
})

/**
 * A text field state holding [text], for Java code, which can't call the state's constructor.
 */
fun textFieldStateOf(text: String): TextFieldState = TextFieldState(text)

/** The editor of [ProfileEditFragment], from its model. */
@Composable
fun ProfileEditFragment.ProfileEdit() {
    // Both states are read from the fragment's viewModel, so the scroll position is held there
    // rather than remembered in composition.
    ProfileEditScreen(viewModel.userState, viewModel.scrollState)
}

/** The editor's title bar: back, heading and the save button. */
@Composable
fun ProfileEditFragment.ProfileEditTitleComponent() {
    // The start and center slots are filled by separate objects. The end slot is built from the
    // fragment itself.
    TitleComponent(
        model = TitleModel(false, ColorStyle.DEFAULT),
        startContent = { with(ProfileEditBackIconButton) { invoke() } },
        centerContent = { with(ProfileHeadingText) { invoke() } },
        endContent = ProfileTitleButtonSlot(this),
    )
}

/**
 * The editor for [userState]: the form once the user loaded, a retry after a failed load.
 */
@Composable
fun ProfileEditScreen(userState: UserState, scrollState: ScrollState, modifier: Modifier = Modifier) {
    // rememberCoroutineScope ties this scope to the screen's composition, so a retry still running
    // is cancelled when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    when (userState) {
        // Nothing is drawn before the user loads, but the box still fills the available space.
        UserState.Empty, UserState.Loading -> Box(modifier.fillMaxSize())
        is UserState.Error -> Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // onRetry runs in a coroutine from the screen's scope, so a suspending reload does not
            // block the click.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.profile_content_reload),
                    onClick = { coroutineScope.launch { userState.onRetry() } }
                ),
                style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            )
        }
        is UserState.Success -> ProfileEditContent(userState, scrollState, modifier)
    }
}

/** The form of the loaded user. */
@JvmName("ProfileEditScreenContent")
@Composable
fun ProfileEditContent(userState: UserState.Success, scrollState: ScrollState, modifier: Modifier = Modifier) {
    // Padding after verticalScroll sits inside the scrolled content. spacedBy puts the same gap
    // between every top-level part that editContent emits, including each text field of
    // UserContent.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200)
    ) {
        // Called inside the Column scope, so every part it emits is stacked as a separate child of
        // this column.
        editContent(userState, scrollState)
    }
}

/** Every part of the form, top to bottom. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun editContent(userState: UserState.Success, scrollState: ScrollState) {
    // Every part below reads and writes this same User instance.
    val user = userState.user
    // A second scope, shared by the location row and the suggestion button.
    val coroutineScope = rememberCoroutineScope()
    // remember without keys creates the click lambda once, so each recomposition passes the same
    // callback to the avatar; each click builds a new ProfileScreenActions of kind 5.
    profileAvatar(user, remember { { ProfileScreenActions(5).invoke(); Unit } })
    UserContent(user)
    LocationRow(userState, scrollState, coroutineScope)
    // The about-me text state is taken from userState.textFieldValues and not remembered here, so
    // its text lives in the model.
    profileTextField(user, userState.textFieldValues.aboutMeTextFieldValue)
    // Emits nothing once suggestions are Complete.
    AboutMeSuggestionButton(userState.aboutMeState, coroutineScope)
    HeaderText(MNString.fromStringRes(R.string.personal_links_title)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) { PersonalLinksContent(user) }
    }
    // One row per custom field, in the order of user.customFields.items; responseType picks the
    // editor shown inside the row.
    user.customFields.items.forEach { field ->
        CustomFieldRow(scrollState, userState, field) {
            when (field.responseType) {
                ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT ->
                    DropdownCustomFieldContent(field, userState).invoke(currentComposer, 0)
                ResponseType.LONG_TEXT -> LongTextCustomFieldContent(field, userState).invoke(currentComposer, 0)
                ResponseType.SHORT_TEXT -> ShortTextCustomFieldContent(field).invoke(currentComposer, 0)
                // A null responseType falls through to the same generic content as badges and
                // tags, so the when needs no else branch.
                ResponseType.BADGE, ResponseType.TAG, null -> CustomFieldContent(field, userState)()
            }
        }
    }
}

/** The user's avatar; [onClick] changes it. */
@Composable
fun profileAvatar(user: User, onClick: () -> Unit) {
    // The avatar and its edit button are centred under each other across the full width.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        AvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(user.avatarUrl)),
            BasicAvatarStyle(avatarSize)
        )
        SimpleButtonComponent(
            model = SimpleButtonModel(text = stringResource(R.string.edit), onClick = onClick),
            style = SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
        )
    }
}

/** First name, last name and mini bio of [user]; each edit is kept on the user until saved. */
@Composable
fun UserContent(user: User) {
    // Keyed on the user: a new User object gets fresh states seeded from its values, while
    // recompositions with the same object keep what was typed.
    val firstName = remember(user) { TextFieldState(user.firstName) }
    val lastName = remember(user) { TextFieldState(user.lastName) }
    val miniBio = remember(user) { TextFieldState(user.miniBio) }
    // Each change is copied to user.firstName, so the User holds the typed text before saving.
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromStringRes(R.string.first_name),
            state = firstName,
            onValueChange = { user.firstName = it }
        ),
        Modifier.testTag("First Name")
    )
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromStringRes(R.string.last_name),
            state = lastName,
            onValueChange = { user.lastName = it }
        ),
        Modifier.testTag("Last Name")
    )
    // The mini bio field shows at most three lines.
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromStringRes(R.string.prompt_mini_bio),
            state = miniBio,
            onValueChange = { user.miniBio = it },
            maxLines = 3
        ),
        Modifier.testTag("Mini Bio")
    )
}

/** The about-me text of [user], edited in [state]. */
@Composable
fun profileTextField(user: User, state: TextFieldState) {
    // Shows between three and ten lines. The caller owns the state, and each change is also copied
    // to introductionText.
    TextFieldComponent(
        TextFieldModel(
            label = MNString.fromStringRes(R.string.profile_introduction),
            state = state,
            onValueChange = { user.introductionText = it },
            minLines = 3,
            maxLines = 10
        ),
        Modifier.testTag("About Me")
    )
}

/** Asks for generated about-me suggestions, or opens the ones already fetched. */
@Composable
private fun AboutMeSuggestionButton(state: GeneratedAboutMeState, coroutineScope: CoroutineScope) {
    // Returning early emits nothing, so a Complete state removes the button from the form.
    if (state is GeneratedAboutMeState.Complete) return
    // While Loading, the button shows progress and is disabled, so a second request cannot start.
    SimpleButtonComponent(
        model = SimpleButtonModel(
            text = stringResource(R.string.profile_introduction),
            loading = state is GeneratedAboutMeState.Loading,
            enabled = state !is GeneratedAboutMeState.Loading,
            onClick = {
                when (state) {
                    is GeneratedAboutMeState.Default -> coroutineScope.launch { state.getSuggestions() }
                    is GeneratedAboutMeState.Success -> state.onClick()
                    // Listed only so the when is exhaustive. Complete never gets here because of
                    // the early return, and the Loading button is disabled.
                    GeneratedAboutMeState.Loading, GeneratedAboutMeState.Complete -> Unit
                }
            }
        ),
        style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
    )
}

/** The user's location, with edit and clear; the editor can open scrolled to it. */
@Composable
private fun LocationRow(userState: UserState.Success, scrollState: ScrollState, coroutineScope: CoroutineScope) {
    val user = userState.user
    // Keyed on the location too: a place picked in the location picker comes back on the same user.
    val hasLocation = remember(user, user.getLocation()) { mutableStateOf(user.hasRealLocation()) }
    // Any pending target is passed on, but ScrollToTarget returns at once unless that target is
    // the location picker.
    userState.scrollTargetState?.let {
        ScrollToTarget(scrollState, ProfileEditScrollTarget.LocationPicker, it, coroutineScope)
    }
    HeaderText(MNString.fromStringRes(R.string.label_location)) {
        // The location text and the delete button read the same state, so they appear and vanish
        // together.
        if (hasLocation.value) {
            BodyText(user.getLocation().toMNString())
        }
        Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
            // Edit is shown with or without a location; its handler comes from the state.
            SimpleButtonComponent(
                model = SimpleButtonModel(text = stringResource(R.string.edit), onClick = userState.onLocationEdit),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
            )
            if (hasLocation.value) {
                SimpleButtonComponent(
                    model = SimpleButtonModel(
                        text = stringResource(R.string.delete),
                        onClick = remember(user) { ProfileEditActions(user, hasLocation, 0) }.let { action -> { action.invoke(); Unit } }
                    ),
                    style = SimpleTertiaryButtonStyle(SimpleButtonSize.Small),
                )
            }
        }
    }
}

/**
 * One custom field of the form. The field is highlighted while it is the highlighted scroll
 * target, and the form scrolls to it when the editor was opened for it.
 */
@Composable
fun CustomFieldRow(
    scrollState: ScrollState,
    userState: UserState.Success,
    field: CustomField,
    content: @Composable () -> Unit,
) {
    // This row's own scope, used for its scroll.
    val coroutineScope = rememberCoroutineScope()
    // Only custom-field targets count; any other target, or none, gives null.
    val target = userState.scrollTargetState?.scrollTarget as? ProfileEditScrollTarget.CustomField
    // Both the id match and the HIGHLIGHTED state are needed. For example, a highlighted target
    // for field 7 colours only the row whose field.id is 7.
    val highlighted = target?.customFieldId == field.id && target.state is CustomFieldScrollTargetState.HIGHLIGHTED
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (highlighted) MNTheme.colors.fillSelected else MNTheme.colors.surface)
    ) {
        // The marker is placed for the matching row whatever the highlight state, so scrolling
        // does not depend on highlighting.
        if (target?.customFieldId == field.id) {
            userState.scrollTargetState?.let {
                // Emitted before content, so the marker's position is the top of the row.
                ScrollToTarget(scrollState, target, it, coroutineScope)
            }
        }
        content()
        // The spacer is inside the coloured column, so a highlight covers the gap below the field
        // too.
        VerticalSpacer100()
    }
}

/**
 * Placed where [target] sits in the form: when the editor was opened for that target, scrolls
 * there once it has been laid out and reports the scroll to [scrollTargetState].
 */
@Composable
fun ScrollToTarget(
    scrollState: ScrollState,
    target: ProfileEditScrollTarget,
    scrollTargetState: ScrollTargetState,
    coroutineScope: CoroutineScope,
) {
    // Guards on equality. Only the part built for the pending target places a marker; a
    // LocationPicker target, for example, leaves every custom field row without one.
    if (scrollTargetState.scrollTarget != target) return
    // Keyed on target, so the flag resets only for a new target and later relayouts of the same
    // one do not scroll again.
    val scrolled = remember(target) { mutableStateOf(false) }
    // The empty Box takes no space; its layout callback is the first point where the target's
    // position is known.
    Box(Modifier.onGloballyPositioned { coordinates ->
        if (!scrolled.value) {
            // The flag is set before launching, so another layout pass before the coroutine starts
            // cannot queue a second scroll.
            scrolled.value = true
            // ScrollToTargetAction does the scrolling, using the marker's coordinates and the
            // state that receives the report.
            coroutineScope.launch { ScrollToTargetAction(coordinates, scrollState, scrollTargetState) }
        }
    })
}

/** Preview of the editor with the sample user. */
@Composable
fun ProfileEditScreenFirstPreview() {
    // Composes the preview function object in the current composer.
    ProfileEditPreviewLambda().invoke(currentComposer, 0)
}

/** Preview of the editor after loading the user failed. */
@Composable
fun ProfileEditScreenSecondPreview() {
    // An error with an empty retry, so the preview shows only the reload button.
    ProfileEditScreen(
        UserState.Error(com.syrino.android.app.network.CommandError.badApplicationState()) {},
        rememberScrollState()
    )
}
