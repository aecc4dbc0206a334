/*
 * Draws a member's profile as a collapsing title bar over a vertically scrolling body.
 * ProfileScreen gives the same toolbar state to the title bar, which reads its progress, and to
 * the body builder. The same scroll state reaches the body column, and both states are what
 * showScrollTarget and syncProfileScroll later move. Profile picks the sections to show from the
 * loading state of the person, their supplemental data and the similarities: an empty state
 * triggers a fetch, an error shows a reload button, and only a success state draws cards. Most
 * clickable parts build their action object inside a remember keyed on the person, so recomposing
 * with the same person keeps it.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.callbacks.dispatch.DeferredAction2
import androidx.compose.ui.semantics.testTag
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import com.syrino.android.R
import app.callbacks2.MemberActions
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayout
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * The member profile screen: a collapsing title bar over the person's header, their supplemental
 * sections (custom fields, introduction, roles, location, links) and what they share with the
 * current user.
 */

/** Size of the avatar in the profile header. */
@JvmField
val avatarSize: AvatarSize = AvatarSize.LARGE

/** A sample member for previews. */
val previewPerson: Person = Person.create(PersonThinData().apply {
    // Only these five fields are set; every other field of the sample keeps whatever default
    // PersonThinData gives it.
    id = 1L
    firstName = "Alex"
    lastName = "Morgan"
    miniBio = "Runner, reader and weekend gardener."
    location = "Lisbon, Portugal"
})

/**
 * The profile of member [id]: the title bar collapses as the body scrolls, and the body shows what
 * [personState] holds. [onLoadPerson] loads the person while nothing is loaded.
 */
@Composable
fun MNUserScope.ProfileScreen(
    id: Long,
    toolbarState: CollapsingToolbarLayoutState,
    personState: PersonState,
    supplementalDataState: SupplementalDataState,
    similaritiesState: SimilaritiesState,
    followButtonState: FollowButtonState,
    currentUserGamificationSummaryState: CurrentUserGamificationSummaryState,
    scrollState: ScrollState,
    onLoadPerson: () -> Unit,
    isEditable: Boolean = false,
    onFollowClick: () -> Unit = {},
    onTabSelected: (Int) -> Unit = {},
) {
    // Bound to this composition: coroutines launched in it by the body are cancelled when
    // ProfileScreen leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // The MNUserScope receiver, named so the toolbar and body lambdas below can pass it on as an
    // ordinary argument.
    val userScope = this
    // The one toolbarState drives the layout's collapse and is also handed to showTitle and to the
    // body, so the title bar and any scroll to a section see the same collapse state.
    CollapsingToolbarLayout(
        state = toolbarState,
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Tests find the screen only once both the person and its supplemental data loaded.
                if (personState is PersonState.Success && supplementalDataState is SupplementalDataState.Success) {
                    testTag = "Profile Screen"
                }
            },
        toolbar = { showTitle(userScope, toolbarState.toolbarState, personState, followButtonState) }
    ) {
        // Not remembered, so each recomposition of the body builds a new content object from the
        // current states, callbacks and both scroll states.
        val content = ProfileScreenContent(
            personState, id, coroutineScope, onLoadPerson, userScope, scrollState,
            supplementalDataState, similaritiesState, followButtonState,
            currentUserGamificationSummaryState, toolbarState, isEditable, onFollowClick, onTabSelected
        )
        // with makes content the receiver, so invoke() calls the content object's own invoke and
        // draws it inside the toolbar layout's body.
        with(content) { invoke() }
    }
}

/**
 * The loaded profile: header, then the supplemental sections as their state allows, then the
 * similarities with the current user (other members only).
 */
@Composable
fun Profile(
    userScope: MNUserScope,
    scrollState: ScrollState,
    personState: PersonState.Success,
    supplementalData: SupplementalDataState,
    similarities: SimilaritiesState,
    followButton: FollowButtonState,
    gamificationSummary: CurrentUserGamificationSummaryState,
    toolbarState: CollapsingToolbarLayoutState,
    isEditable: Boolean,
    onFollowClick: () -> Unit,
    onTabSelected: (Int) -> Unit,
) {
    // A scope of its own, separate from ProfileScreen's; it is passed to SuccessContent and to the
    // supplemental and badge sections.
    val coroutineScope = rememberCoroutineScope()
    val person = personState.person
    // verticalScroll comes before padding, so the horizontal padding lies inside the scrolled
    // content; this column is what scrollState measures and what syncProfileScroll moves.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = MNTheme.spaces.spacing200)
    ) {
        // Keyed on both inputs, so switching isEditable swaps the callback. When editing is off
        // the header gets a lambda that does nothing, and SuccessContent attaches the callback as
        // a click only on the current user's own header anyway.
        val onEdit = remember(personState, isEditable) { if (isEditable) ProfileCallbackAction(personState, 10) else ({}) }
        SuccessContent(userScope, personState, scrollState, toolbarState, coroutineScope, onEdit)
        // Other members get the follow, message and posts buttons; the current user's own profile
        // skips all three and goes straight to the sections.
        if (!person.isCurrentUser) {
            // This follow button is separate from the one in the title bar; both render the same
            // followButton state and carry the same test tag.
            showFollowButton(followButton, Modifier.fillMaxWidth())
            VerticalSpacer100()
            // A private chat with the member, where both allow it.
            if (person.canChatWithCurrentUser()) {
                // The click action is remembered per person, so recomposing with the same person
                // keeps the same action object.
                SimpleButtonComponent(
                    SimpleButtonModel(text = stringResource(R.string.message), onClick = remember(person) { ProfileMemberActions(person, 0) }),
                    SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                    Modifier.fillMaxWidth().semantics { ProfileScreenCallback(2)(this) },
                )
                VerticalSpacer100()
            }
            // The member's posts (their member feed).
            SimpleButtonComponent(
                SimpleButtonModel(text = stringResource(R.string.create_section_posts), onClick = { MemberActions(person, 5).run() }),
                SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
                Modifier.fillMaxWidth(),
            )
        }
        VerticalSpacer100()
        // Each supplemental state has its own outcome. Empty starts the fetch in an effect keyed
        // on the person id, so it runs once per member and again only if the id changes, not on
        // every recomposition. Loading draws placeholder blocks, Error draws a reload button,
        // Failure draws nothing and Success draws the cards below.
        when (supplementalData) {
            is SupplementalDataState.Empty -> LaunchedEffect(person.id) { supplementalData.onFetch() }
            SupplementalDataState.Loading -> showLoadingPersonShimmer(userScope, toolbarState.toolbarState)
            is SupplementalDataState.Error -> RetryButton(supplementalData.onRetry)
            is SupplementalDataState.Failure -> Unit
            SupplementalDataState.Success -> {
                // The role and location sections are asked for only when their text is not blank:
                // a role name of a single space gives showRole = false, and the role section is
                // dropped.
                showCard(
                    SupplementalDataContent2(
                        userScope, personState, person, scrollState, toolbarState, coroutineScope,
                        showRole = person.roleSiloName.isNotBlank(),
                        showLocation = person.location.isNotBlank()
                    )
                )
                // The member's ambassador level, who referred them and whom they referred.
                if (userScope.network.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR) &&
                    (!person.ambassadorLevel.isEmpty() || person.referredByUser != null || person.referredMembersList.isNotEmpty())) {
                    // Shown only with the flag on and at least one of a level, a referrer or
                    // referred members. AmbassadorSections checks each of the three again, so only
                    // the parts that are present appear inside the card.
                    VerticalSpacer100()
                    showCard({ AmbassadorSections(userScope, person) }, verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200))
                }
                // The member's badges: the segments they hold of the network's badge field.
                person.badgeCustomField?.takeIf { it.items.isNotEmpty() }?.let { badges ->
                    val badgeBar = BadgeBarModel(
                        badges.items.map { BadgeBarItemModel(it.id.toString(), ImageModel.simpleAvatarImageModel(it.avatarURL), it.title.toMNString()) },
                        showSeeMore = badges.hasMoreItems(),
                    )
                    // Reached only when the badge field exists and has items: a null field or an
                    // empty item list ends the chain at takeIf, and no card is drawn. Each badge
                    // id becomes a string key, and See more is asked for when hasMoreItems says
                    // so.
                    VerticalSpacer100()
                    showCard({ BadgesSectionContent(badgeBar, coroutineScope, person, userScope)(this) })
                }
                // The member's next events (the first three fetched), and See all when there are more.
                if (person.eventsList.isNotEmpty()) {
                    // With five events the card draws the first three mini cards; with one event,
                    // take(3) simply yields that one. EventsChipContent follows the cards in
                    // either case.
                    VerticalSpacer100()
                    showCard({
                        HeaderText(MNString.fromStringRes(R.string.events)) {
                            Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
                                person.eventsList.take(3).forEach { MiniEventCardItem(it) }
                                EventsChipContent(person)
                            }
                        }
                    })
                }
            }
        }
        // Another member with any non-error state gets the similarities card. Any Error gets a
        // reload button, even on the current user's own profile. The current user with any other
        // state gets nothing: for example, the own profile with Success draws no similarities at
        // all.
        if (!person.isCurrentUser && similarities !is SimilaritiesState.Error) {
            VerticalSpacer100()
            // The content object is invoked directly with the current composer, so it is composed
            // in place inside the card.
            showCard({ SimilaritiesContainerContent(similarities).invoke(currentComposer, 0) })
        } else if (similarities is SimilaritiesState.Error) {
            RetryButton(similarities.onRetry)
        }
    }
}

/**
 * The member's place in the network's ambassador program: their level, the member who referred
 * them and the first members they referred, with all of them in their list.
 */
@Composable
private fun AmbassadorSections(userScope: MNUserScope, person: Person) {
    // The three parts are independent: a member with a referrer but no level shows only the
    // referred-by header.
    if (!person.ambassadorLevel.isEmpty()) {
        HeaderText(MNString.fromStringRes(R.string.profile_ambassador), Modifier.semantics { ProfileScreenCallback(10)(this) }) {
            AmbassadorChipContent(person, userScope).invoke(currentComposer, 0)
        }
    }
    // The referrer's chip action is remembered per referrer, so it changes only when a different
    // referrer arrives.
    person.referredByUser?.let { referrer ->
        HeaderText(MNString.fromStringRes(R.string.profile_referred_by), Modifier.semantics { ProfileScreenCallback(11)(this) }) {
            ChipComponent(
                ChipModel(ChipSize.Large, icon = UrlImage(referrer.avatarUrl), title = referrer.fullName.toMNString()),
                onClick = remember(referrer) { ProfileCallbackAction(referrer, 9) },
            )
        }
    }
    if (person.referredMembersList.isNotEmpty()) {
        // Resolved here as a plain string because it is needed twice, as the section title and as
        // the title handed to the members list, and the remember block that builds the opener is
        // not composable.
        val title = stringResource(R.string.profile_referred_members)
        // Only the first three referred members get chips, yet the View all chip is drawn whenever
        // the list is not empty. With two members both chips show and View all still follows; with
        // ten members, three chips show and View all follows.
        FlowRowWithTitle(title.toMNString(), null, person.referredMembersList.take(3), { ComposableMemberChip(it) }, {
            VerticalSpacer100()
            ChipComponent(ChipModel(ChipSize.Large, title = MNString.fromStringRes(R.string.view_all)), onClick = remember(person) { MembersListOpener(person, title, 0) })
        }, Modifier.semantics { ProfileScreenCallback(12)(this) })
    }
}

/** A reload button for a section that failed to load. */
@Composable
private fun RetryButton(onRetry: () -> Unit) {
    // onRetry is passed as it is: the button has no disabled or loading state, so every tap calls
    // it again.
    SimpleButtonComponent(
        model = SimpleButtonModel(text = stringResource(R.string.profile_content_reload), onClick = onRetry),
        style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
    )
}

/**
 * The header of a loaded profile; while the person is the current user, tapping the header opens
 * the editor. It redraws with its screen (a follow changes the person's counts in place).
 */
@Composable
@NonSkippableComposable
fun SuccessContent(
    userScope: MNUserScope,
    personState: PersonState.Success,
    scrollState: ScrollState,
    toolbarState: CollapsingToolbarLayoutState,
    coroutineScope: CoroutineScope,
    onClick: () -> Unit,
) {
    val isCurrentUser = personState.person.isCurrentUser
    // The click is added only for the current user; for anyone else the empty Modifier leaves the
    // header untappable, whatever onClick is.
    PersonHeader(userScope, isCurrentUser, personState.person, Modifier.fillMaxWidth().then(
        if (isCurrentUser) Modifier.clickable(onClick = onClick) else Modifier
    ))
}

/**
 * Avatar, name, location and mini bio of [person]; [isCurrentUser] marks the member's own
 * profile. Not skipped: the follower counts are read from the person, which a follow changes in place.
 */
@Composable
@NonSkippableComposable
fun PersonHeader(userScope: MNUserScope, isCurrentUser: Boolean, person: Person, modifier: Modifier) {
    // Everything below is centred. Each optional line adds its own spacer inside its condition, so
    // a missing cover, location or bio leaves no gap.
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The cover photo and the avatar each open full size.
        if (person.backgroundImageUrl.isNotBlank()) {
            // Clip comes before background, so the grey fill behind the image keeps the rounded
            // corners. The cover is cropped to the full width at a fixed height of 120 dp.
            ImageComponent(
                ImageModel(UrlImage(person.backgroundImageUrl, ImageScale.CROP)),
                Modifier.fillMaxWidth().height(120.dp).clip(RoundedCornerShape(MNTheme.spaces.spacing150))
                    .background(MNTheme.colors.fillSecondary)
                    .semantics { ProfileScreenCallback(8)(this) }.clickable(onClick = remember(person) { ProfileMemberActions(person, 1) }),
                Modifier.fillMaxSize(),
            )
            VerticalSpacer100()
        }
        // Resolved outside the semantics block, which is not composable and cannot call
        // stringResource.
        val photo = stringResource(R.string.profile_photo)
        // The avatar's open action is remembered per person, like the cover's; the two pass
        // different codes to ProfileMemberActions.
        AvatarComponent(
            SingleAvatarModel(ImageModel.simpleAvatarImageModel(person.avatarUrl)),
            BasicAvatarStyle(avatarSize),
            Modifier.semantics { contentDescription = photo }.clickable(onClick = remember(person) { ProfileMemberActions(person, 2) })
        )
        VerticalSpacer100()
        TextComponent(TextModel(person.fullName.toMNString()), MNTheme.typography.heading2)
        if (person.location.isNotBlank()) {
            VerticalSpacer050()
            TextComponent(
                TextModel(person.location.toMNString(), textColor = MNTheme.colors.textTertiary),
                MNTheme.typography.bodySmall
            )
        }
        if (person.miniBio.isNotBlank()) {
            VerticalSpacer050()
            // The tag tells tests whether the bio belongs to the current user or to another
            // member.
            TextComponent(
                TextModel(person.miniBio.toMNString(), textColor = MNTheme.colors.textSecondary),
                MNTheme.typography.body,
                Modifier.testTag(if (isCurrentUser) "Own Mini Bio" else "Mini Bio Section")
            )
        }
        // Who follows the member and whom they follow, each opening its list.
        VerticalSpacer050()
        Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200)) {
            // Both titles are resolved here because the remember blocks that build the list
            // openers are not composable.
            val followers = stringResource(R.string.followers)
            val following = stringResource(R.string.following)
            // The follower count is passed twice: once to pick the plural form and once as the
            // number in the text. With 1 follower the singular form is chosen. The following count
            // uses a plain string, so its wording does not change with the number.
            TextComponent(
                TextModel(pluralStringResource(R.plurals.profile_followers_count, person.followers, person.followers).toMNString()),
                MNTheme.typography.bodySmall,
                Modifier.clickable(onClick = remember(person) { MembersListOpener(person, followers, 2) })
            )
            TextComponent(
                TextModel(stringResource(R.string.profile_following_count, person.following).toMNString()),
                MNTheme.typography.bodySmall,
                Modifier.clickable(onClick = remember(person) { MembersListOpener(person, following, 1) })
            )
        }
    }
}

/**
 * The title bar: the member's name once loaded and, for other members, the follow button and the
 * more menu (follow, block, report).
 */
@Composable
fun showTitle(
    userScope: MNUserScope,
    toolbarState: CollapsingToolbarState,
    personState: PersonState,
    followButtonState: FollowButtonState,
) {
    // SpaceBetween puts the name at the start and the follow and more controls at the end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(MNTheme.spaces.spacing200),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Until the person loads, the bar holds an empty box of fixed height, which keeps the
        // bar's height before a name exists.
        when (personState) {
            is PersonState.Success -> {
                TextComponent(TextModel(personState.person.fullName.toMNString()), MNTheme.typography.heading4)
                if (!personState.person.isCurrentUser) {
                    // The more menu's action is remembered on both the person and the follow
                    // state, so after a follow or an unfollow the menu gets a new action built
                    // with the current state.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The bar's follow button depends on the collapse progress: at 0.4 it is
                        // drawn, and at 0.5 or more it is hidden and only the more menu remains.
                        if (toolbarState.progress < 0.5f) {
                            showFollowButton(followButtonState, Modifier)
                        }
                        // More: follow, block or report the member.
                        IconButtonComponent(IconButtonModel(
                            R.drawable.icon_more, MNString.fromStringRes(R.string.more_options), IconButtonSize.Small, IconButtonStyle.Default,
                            remember(personState.person, followButtonState) { DeferredAction2(personState.person, userScope, 22, followButtonState) },
                        ))
                    }
                }
            }
            else -> Box(Modifier.height(MNTheme.spaces.spacing500))
        }
    }
}

/**
 * Follow or unfollow; nothing can be tapped while the follow state is being changed.
 */
@Composable
fun showFollowButton(state: FollowButtonState, modifier: Modifier) {
    val model = when (state) {
        // While loading, the button keeps the Follow text but is disabled and shows a spinner, and
        // its click does nothing.
        FollowButtonState.Loading -> SimpleButtonModel(text = stringResource(R.string.follow), enabled = false, loading = true, onClick = {})
        is FollowButtonState.Following -> SimpleButtonModel(text = stringResource(R.string.following), onClick = state.onClick)
        is FollowButtonState.NotFollowing -> SimpleButtonModel(text = stringResource(R.string.follow), onClick = state.onClick)
    }
    // Only Following gets the secondary style; Loading and NotFollowing share the primary one.
    val style = if (state is FollowButtonState.Following) {
        SimpleSecondaryButtonStyle(SimpleButtonSize.Medium)
    } else {
        SimplePrimaryButtonStyle(SimpleButtonSize.Medium)
    }
    // The tag is appended to the caller's modifier, so both the header button and the title-bar
    // button carry it.
    SimpleButtonComponent(model = model, style = style, modifier = modifier.testTag("Follow Button"))
}

/**
 * Grey placeholder blocks shown while the profile's sections load.
 */
@Composable
fun showLoadingPersonShimmer(userScope: MNUserScope, toolbarState: CollapsingToolbarState) {
    // One circle the size of the header avatar stands in for the avatar, followed by three
    // full-width bars.
    Column(verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
        Box(
            Modifier
                .size(avatarSize.diameter)
                .clip(CircleShape)
                .background(MNTheme.colors.fillSecondary)
        )
        repeat(3) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(MNTheme.spaces.spacing300)
                    .clip(RoundedCornerShape(MNTheme.spaces.spacing050))
                    .background(MNTheme.colors.fillSecondary)
            )
        }
    }
}

/**
 * A card on the profile holding [content].
 */
@Composable
fun showCard(
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    paddingValues: PaddingValues = PaddingValues(MNTheme.spaces.spacing200),
) {
    // The caller's modifier comes first, then width, clip, surface colour and finally padding, so
    // the padding lies inside the coloured, rounded card.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MNTheme.spaces.spacing150))
            .background(MNTheme.colors.surface)
            .padding(paddingValues),
        verticalArrangement = verticalArrangement,
        content = content
    )
}

/**
 * The custom fields of the person that have answers, each under its question.
 */
@Composable
fun showCustomFields(userScope: MNUserScope, personState: PersonState.Success) {
    // A field is kept when its text is not blank or it has segments; through == true, null
    // segments count as none. Blank text with null segments drops the field, while blank text with
    // one segment keeps it and shows only chips.
    val fields = personState.person.customFields.items.filter {
        it.textAnswer.isNotBlank() || it.segments?.items?.isNotEmpty() == true
    }
    fields.forEach { field ->
        HeaderText(field.title.toMNString()) {
            // Text and chips are each optional under the same title, so a field can show either
            // one or both.
            if (field.textAnswer.isNotBlank()) {
                BodyText(field.textAnswer.toMNString(), isExpandable = true)
            }
            val segments = field.segments?.items.orEmpty()
            // Each segment chip's tap builds a new ProfileActionHandler with userScope and passes
            // the tapped value to it.
            if (segments.isNotEmpty()) {
                FlowRowWithTitle(MNString.EMPTY, null, segments, { segment ->
                    CustomFieldChips(userScope) { ProfileActionHandler(userScope, 5).invoke(it) }(segment)
                }, null)
            }
        }
        // The spacer follows every kept field, the last one included.
        VerticalSpacer100()
    }
}

/** The person's personal links, when there are any. */
@Composable
fun showPersonalLinks(person: Person) {
    // An empty list draws nothing, not even the header.
    if (person.personalLinksList.isNotEmpty()) {
        HeaderText(
            MNString.fromStringRes(R.string.personal_links_title),
            Modifier.semantics(properties = { ProfileScreenCallback(0).invoke(this) })
        ) {
            PersonalLinksContent(person).invoke(currentComposer, 0)
        }
    }
}

/** The person's location under its header. */
fun PersonLocationContent(person: Person, personState: PersonState.Success): @Composable () -> Unit = {
    BodyText(person.location.toMNString())
}

/**
 * Marks where [target] sits in the profile: when the screen was opened for that section, the
 * body scrolls to it once it has been laid out.
 */
@Composable
fun showScrollTarget(
    scrollState: ScrollState,
    toolbarState: CollapsingToolbarLayoutState,
    target: ProfileScrollTarget,
    scrollTargetState: ProfileScrollTargetState?,
    coroutineScope: CoroutineScope,
) {
    // Only the marker whose target matches the requested one adds a box to the layout; the other
    // markers draw nothing.
    if (scrollTargetState?.scrollTarget == target) {
        // A one-slot holder remembered across recompositions, so the layout callback can store the
        // running job without triggering a recomposition.
        val scrollJob = remember { arrayOfNulls<Job>(1) }
        // The position callback fires on each layout pass, including while the body scrolls. A new
        // scroll is launched only when no job is stored or the stored one is no longer active, so
        // callbacks during the animation do not start a second scroll.
        Box(Modifier.onGloballyPositioned { coordinates ->
            if (scrollJob[0]?.isActive != true) {
                scrollJob[0] = coroutineScope.launch {
                    syncProfileScroll(coordinates, scrollState, toolbarState, scrollTargetState)
                }
            }
        })
    }
}

/**
 * Collapses the title bar and scrolls the body so that [coordinates] come to the top, then tells
 * [scrollTargetState] that the scroll is done.
 */
suspend fun syncProfileScroll(
    coordinates: LayoutCoordinates,
    scrollState: ScrollState,
    toolbarState: CollapsingToolbarLayoutState,
    scrollTargetState: ProfileScrollTargetState,
) {
    // The order matters: the bar collapses first, so the height read for the body scroll is the
    // collapsed height.
    val toolbar = toolbarState.toolbarState
    // The delta is the minimum height minus the current height: a bar 300 high with a minimum of
    // 100 is scrolled by -200.
    toolbar.scrollBy((toolbar.minHeight - toolbar.height).toFloat())
    // The distance is the marker's y in the root minus the bar's height: a marker at 900 under a
    // bar 100 high gives a scroll of 800. animateScrollBy suspends until the animation ends.
    scrollState.animateScrollBy(coordinates.positionInRoot().y - toolbar.height)
    // Reached only after both scrolls return; if the coroutine is cancelled during the animation,
    // the target is never reported as reached.
    scrollTargetState.onScrolledToTarget()
}

/** Loads the profile once the screen shows it with nothing loaded. */
suspend fun refreshProfileCoroutine(coroutineScope: CoroutineScope, onRefresh: () -> Unit) {
    // launch returns at once, so this function does not wait for onRefresh to run.
    coroutineScope.launch { onRefresh() }
}
