/*
 * Describes a small label-like badge as an immutable, serializable set of text, avatar URL, left
 * and right drawable icons with optional color and size overrides, an accent bar color, foreground
 * and background colors, style and size, plus a mutable click callback. The companion's factory
 * methods take a space, tag, bundle, segment or fixed purpose, pick strings, icons and colors from
 * it, and call the constructor with only the fields they need. Fields nobody sets keep an "unset"
 * marker: -1 for ids and icon resources, EMPTY colors and strings, and null style, size and tag.
 * The has… methods test for those markers, so a renderer can skip absent parts. Several factories
 * read global state through Network.current() or User.current(), so a current network or user must
 * exist when they run.
 */
package com.syrino.android.models.view

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.GeneratedSegmentData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.theme.data.ThemeData
import java.io.Serializable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import timber.log.Timber

/**
 * Each constructor parameter is copied into a read-only property of the same name, and every
 * parameter has a default, so callers name only what they set. Because the class implements
 * java.io.Serializable and tag is typed Any?, serializing an instance succeeds only if the object
 * stored in tag is itself serializable.
 */
class BadgeModel(
    id: Long = NONE_LONG,
    viewId: Int = NONE_INT,
    text: MNString = MNString.EMPTY,
    avatarUrl: String = "",
    isAvatarRound: Boolean = true,
    @DrawableRes leftIconResId: Int = NONE_INT,
    leftIconColorOverride: MNColor = MNColor.EMPTY,
    leftIconSizeOverride: IconSize? = null,
    @DrawableRes rightIconResId: Int = NONE_INT,
    rightIconColorOverride: MNColor = MNColor.EMPTY,
    rightIconSizeOverride: IconSize? = null,
    barColor: MNColor = MNColor.EMPTY,
    foregroundColor: MNColor = MNColor.EMPTY,
    backgroundColor: MNColor = MNColor.EMPTY,
    style: BadgeStyle? = null,
    size: BadgeSize? = null,
    removeIconOnlyPadding: Boolean = false,
    tag: Any? = null,
    shouldAnimate: Boolean = false,
) : Serializable
{
    // Defaults to NONE_LONG (-1) when the badge is not tied to anything; factories built from a
    // tag or space pass that object's id instead.
    val id = id
    // Stays NONE_INT unless a caller passes one; among the factories, only createSimpleIconBadge
    // and createBasicUnifiedFilter forward a viewId.
    val viewId = viewId
    // hasText uses isNotBlank, so text made only of whitespace counts the same as no text.
    val text: MNString = text
    // hasAvatarUrl also uses isNotBlank, so an empty or all-space URL means the badge has no
    // avatar.
    val avatarUrl: String = avatarUrl
    // Only createAvatarBadge passes this through; every other badge keeps the default of true.
    val isAvatarRound = isAvatarRound

    // NONE_INT (-1) means no left icon, and hasLeftIcon compares against exactly that marker.
    @DrawableRes
    val leftIconResId: Int = leftIconResId
    // MNColor.EMPTY is the default and means no override was supplied; the has… helpers do not
    // check this field.
    val leftIconColorOverride: MNColor = leftIconColorOverride
    // A null value means no size override was given for the left icon.
    val leftIconSizeOverride: IconSize? = leftIconSizeOverride

    // The right-hand slot holds selection and removal marks, status icons, and the single icon of
    // icon-only badges; NONE_INT means the slot is empty.
    @DrawableRes
    val rightIconResId: Int = rightIconResId
    val rightIconColorOverride: MNColor = rightIconColorOverride
    val rightIconSizeOverride: IconSize? = rightIconSizeOverride

    // hasBarColor tests this with isNotEmpty; the tag and space factories set it from a theme
    // color to draw an accent bar.
    val barColor: MNColor = barColor
    // No constructor parameter feeds this field, so every instance holds the empty string.
    @Deprecated("Only used to display the ambassador status temporarily, until it is redesigned")
    val barText: String = ""
    val foregroundColor: MNColor = foregroundColor
    val backgroundColor: MNColor = backgroundColor

    // A null style means unset, and hasStyle reports that case; only the tag factories and
    // createInvitedBadge choose a style.
    val style: BadgeStyle? = style
    val size: BadgeSize? = size
    // createSimpleIconBadge also passes this flag to IconSize.getIconSizeForIconOnlyBadge, so it
    // changes both the padding flag and the chosen icon size.
    val removeIconOnlyPadding: Boolean = removeIconOnlyPadding
    // An opaque value chosen by the caller, unrelated to the Tag model that the tag factories
    // read; hasTag only checks whether it is non-null.
    val tag: Any? = tag
    // Only createLiveBadge sets this to true by default; all other factories leave it false.
    val shouldAnimate: Boolean = shouldAnimate

    /** What a tap on the badge (or on its right icon) does; nothing unless a screen sets it. */
    var onClick: () -> Unit = {}

    // Each has… check compares a field with its unset marker: a blank string, an empty color, -1
    // for icon ids, or null.
    fun hasAvatarUrl(): Boolean = avatarUrl.isNotBlank()
    fun hasBackgroundColor(): Boolean = backgroundColor.isNotEmpty()
    fun hasBarColor(): Boolean = barColor.isNotEmpty()
    fun hasForegroundColor(): Boolean = foregroundColor.isNotEmpty()
    fun hasLeftIcon(): Boolean = leftIconResId != NONE_INT
    fun hasRightIcon(): Boolean = rightIconResId != NONE_INT
    fun hasSize(): Boolean = size != null
    fun hasStyle(): Boolean = style != null
    fun hasTag(): Boolean = tag != null
    fun hasText(): Boolean = text.isNotBlank()

    companion object
    {
        // Shared "absent" markers: -1 for icon resource ids and viewId, and -1L for id; the has…
        // checks depend on these exact values.
        private const val NONE_INT = -1
        private const val NONE_LONG = -1L

        // Length limits passed to abbreviate in createFeedCardTag: 25 for regular tag names, and
        // 40 for space placeholder tags.
        private const val MAX_BADGE_CHAR_LENGTH = 25
        private const val MAX_SPACE_PLACEHOLDER_CHAR_LENGTH = 40

        // Color pairs reused by several factories: ON_IMAGE_* for content drawn over images,
        // DEFAULT_* for plain surfaces, SUCCESS_FG for status text.
        private val ON_IMAGE_BG = MNColor.fillOnImageEmphasisColor
        private val ON_IMAGE_FG = MNColor.textOnImageColor
        private val DEFAULT_BG = MNColor.fillColor
        private val DEFAULT_FG = MNColor.textPrimaryColor
        private val SUCCESS_FG = MNColor.textSuccessColor

        //region Creators
        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(
            network: Network,
            contrastStyle: ContrastStyle,
        ): BadgeModel?
        {
            // Forwards the network's privacy, name and theme; the result is null whenever
            // buildPrivacyBadge rejects the privacy value.
            return buildPrivacyBadge(network.privacy, network.name, contrastStyle, network.theme)
        }

        @Deprecated("No longer use this method -- we will not be showing privacy anymore moving forward.")
        @JvmStatic
        fun createPrivacyBadge(
            space: OwnableSpace?,
            contrastStyle: ContrastStyle,
        ): BadgeModel?
        {
            // A null space gives a null badge, so buildPrivacyBadge only ever receives a real
            // space's fields.
            if (space == null) return null

            return buildPrivacyBadge(space.privacy, space.name, contrastStyle, space.theme)
        }

        @JvmStatic
        fun createFeedCardTag(
            tag: Tag,
            selectedState: Int,
            contrastStyle: ContrastStyle,
            size: BadgeSize?,
        ): BadgeModel
        {
            // Uses the current network's theme as the theme context, which only affects the result
            // when contrastStyle is THEME.
            return createFeedCardTag(tag, selectedState, contrastStyle, Network.current().theme, size)
        }

        @JvmStatic
        fun createFeedCardTag(
            tag: Tag,
            selectedState: Int,
            contrastStyle: ContrastStyle,
            themeContext: ThemeData,
            size: BadgeSize?,
        ): BadgeModel
        {
            // Maps selectedState to the right icon: SELECTED gives a check mark and REMOVABLE a
            // close icon. NONE, or any other int, gives NONE_INT and so no right icon.
            val rightIcon = when (selectedState)
            {
                SelectedState.SELECTED -> R.drawable.ic_badge_selected_check
                SelectedState.REMOVABLE -> R.drawable.ic_close_small
                else -> NONE_INT
            }

            // For example, a 30-character tag name goes to abbreviate with a limit of 25, but the
            // same name on a space placeholder tag goes with a limit of 40.
            val maxCharLength = if (tag.isSpacePlaceholder) MAX_SPACE_PLACEHOLDER_CHAR_LENGTH else MAX_BADGE_CHAR_LENGTH

            // Both colors are declared without values and assigned in every branch of the when
            // over ContrastStyle. The compiler needs that for definite assignment, so a new
            // ContrastStyle value will not compile until the when handles it.
            val bgColor: MNColor
            val fgColor: MNColor

            when (contrastStyle)
            {
                ContrastStyle.DEFAULT ->
                {
                    bgColor = MNColor.fillSecondaryColor
                    fgColor = MNColor.textPrimaryColor
                }
                ContrastStyle.ON_IMAGE ->
                {
                    bgColor = ON_IMAGE_BG
                    fgColor = MNColor.textOnImageColor
                }

                ContrastStyle.THEME ->
                {
                    // In THEME mode the colors come from the theme context passed in, not from the
                    // fixed palette.
                    bgColor = themeContext.buttonTextTransparentBackground
                    fgColor = themeContext.textOnButtonColor
                }

            }

            // The accent bar is left out for placeholder tags, for tags without a theme, and in
            // THEME contrast. For example, a themed tag shown in DEFAULT contrast gets its
            // override theme's buttonColor as a bar, but the same tag in THEME contrast gets none.
            val barColor: MNColor = if (tag.isSpacePlaceholder || !tag.hasTheme || contrastStyle == ContrastStyle.THEME)
            {
                MNColor.EMPTY
            }
            else
            {
                tag.overrideTheme.buttonColor
            }

            // Always FILLED with the caller's size; only the right icon, the bar and the colors
            // change with the inputs.
            return BadgeModel(
                id = tag.id,
                avatarUrl = tag.avatarUrl,
                text = tag.name.abbreviate(maxCharLength),
                leftIconResId = NONE_INT,
                leftIconSizeOverride = IconSize.SIZE_16,
                barColor = barColor,
                rightIconResId = rightIcon,
                foregroundColor = fgColor,
                backgroundColor = bgColor,
                style = BadgeStyle.FILLED,
                size = size
            )
        }

        // A non-ownable space is always treated as PUBLIC, so createSpaceBadge gives it no left
        // icon; the accent bar comes from the theme's headerColor.
        @JvmStatic
        @JvmOverloads
        fun createFromSpace(space: NonOwnableSpace, size: BadgeSize?, removable: Boolean = false): BadgeModel
        {
            return createSpaceBadge(space.id, space.name, SpacePrivacy.PUBLIC, space.theme.headerColor, removable, size)
        }

        // Uses the space's own privacy, so any space that is not PUBLIC gets a left icon from
        // createSpaceBadge.
        @JvmStatic
        @JvmOverloads
        fun createFromSpace(space: OwnableSpace, size: BadgeSize?, removable: Boolean = false): BadgeModel
        {
            return createSpaceBadge(space.id, space.name, space.privacy, space.theme.headerColor, removable, size)
        }

        // Unlike createFeedCardTag, this skips the length limit and the hasTheme and placeholder
        // checks: the bar always takes overrideTheme.buttonColor, and the size is fixed at TINY.
        @JvmStatic
        fun createFromTag(tag: Tag): BadgeModel =
            BadgeModel(
                id = tag.id,
                text = tag.name,
                barColor = tag.overrideTheme.buttonColor,
                foregroundColor = MNColor.textPrimaryColor,
                backgroundColor = MNColor.fillSecondaryColor,
                rightIconResId = NONE_INT,
                size = BadgeSize.TINY,
                style = BadgeStyle.FILLED
            )

        // TINY badges get the short "happening" string, and every other size gets the longer
        // "happening now" string.
        @JvmStatic
        @JvmOverloads
        fun createHappeningNowBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
        ): BadgeModel = BadgeModel(
            text = MNString.fromStringRes(
                if (badgeSize == BadgeSize.TINY) R.string.card_happening_label else R.string.card_happening_now_label
            ),
            backgroundColor = MNColor.fillSecondaryColor,
            foregroundColor = MNColor.textPrimaryColor,
            size = badgeSize
        )

        // The live label is uppercased, and a live icon tinted with the warning color sits on the
        // right at SIZE_32. shouldAnimate defaults to true here, unlike everywhere else.
        @JvmStatic
        @JvmOverloads
        fun createLiveBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
            shouldAnimate: Boolean = true,
            onDarkBackground: Boolean = false,
        ): BadgeModel = BadgeModel(
            text = MNString.fromStringRes(R.string.main_badge_live).withUpperCase(),
            backgroundColor = MNColor.fillColor,
            foregroundColor = MNColor.textPrimaryColor,
            rightIconResId = R.drawable.ic_live,
            rightIconColorOverride = MNColor.iconWarningColor,
            rightIconSizeOverride = IconSize.SIZE_32,
            size = badgeSize,
            shouldAnimate = shouldAnimate
        )

        // A TINY request is raised one step through nextSizeUp and paired with the small check
        // icon, while any other size is kept and uses the medium check. For example, SMALL gives a
        // SMALL badge with ic_check_medium.
        @JvmStatic
        @JvmOverloads
        fun createPastRsvpedEventBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
        ): BadgeModel = createSimpleIconBadge(
            size = if (badgeSize == BadgeSize.TINY) BadgeSize.TINY.nextSizeUp else badgeSize,
            iconResId = if (badgeSize == BadgeSize.TINY) R.drawable.ic_check_small else R.drawable.ic_check_medium,
            iconColor = MNColor.iconMutedColor,
            removeIconOnlyPadding = true
        )

        // TINY selects the short "closed" string, and any other size selects the long one.
        @JvmStatic
        @JvmOverloads
        fun createRsvpClosedBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
        ): BadgeModel = BadgeModel(
            text = MNString.fromStringRes(
                if (badgeSize == BadgeSize.TINY) R.string.rsvp_option_closed_spaces_short
                else R.string.rsvp_option_closed_spaces_long
            ),
            backgroundColor = MNColor.fillSecondaryColor,
            foregroundColor = MNColor.textPrimaryColor,
            size = badgeSize,
            )

        // TINY selects the short "going" string, and any other size uses the RSVP'd string.
        @JvmStatic
        @JvmOverloads
        fun createYouAreGoingBadge(
            badgeSize: BadgeSize = BadgeSize.SMALL,
        ): BadgeModel = BadgeModel(
            text = MNString.fromStringRes(
                if (badgeSize == BadgeSize.TINY) R.string.rsvp_option_going_short else R.string.rsvp_option_rsvped
            ),
            backgroundColor = MNColor.fillSecondaryColor,
            foregroundColor = MNColor.textPrimaryColor,
            size = badgeSize
        )

        // upperCaseText is passed straight to withUpperCase, so with the default of false the
        // text's case is left to that method.
        @JvmStatic
        @JvmOverloads
        fun createSimpleBadge(
            text: MNString,
            badgeColor: MNColor,
            textColor: MNColor,
            upperCaseText: Boolean = false,
            size: BadgeSize? = null
        ): BadgeModel = BadgeModel(
            text = text.withUpperCase(upperCaseText),
            backgroundColor = badgeColor,
            foregroundColor = textColor,
            size = size
        )

        // The icon goes in the right slot with no text. Its size comes from the badge size plus
        // the padding flag, and the background defaults to MNColor.black_alpha0.
        @JvmStatic
        @JvmOverloads
        fun createSimpleIconBadge(
            @DrawableRes iconResId: Int,
            iconColor: MNColor,
            backgroundColor: MNColor = MNColor.black_alpha0,
            size: BadgeSize = BadgeSize.MEDIUM,
            removeIconOnlyPadding: Boolean = false,
            tag: Any? = null,
            viewId: Int = NONE_INT
        ): BadgeModel = BadgeModel(
            rightIconResId = iconResId,
            rightIconColorOverride = iconColor,
            rightIconSizeOverride = IconSize.getIconSizeForIconOnlyBadge(size, removeIconOnlyPadding),
            backgroundColor = backgroundColor,
            size = size,
            removeIconOnlyPadding = removeIconOnlyPadding,
            tag = tag,
            viewId = viewId
        )

        // Only a member of an OwnableSpace produces a badge; the roles are checked in order host,
        // moderator, plain member. A member who is both host and moderator gets the host label.
        // LiveSpace and Segment return null at once.
        @JvmStatic
        fun createStatusBadge(space: Space): BadgeModel?
        {
            var text: MNString = MNString.EMPTY
            var bgColor = DEFAULT_BG
            var fgColor = SUCCESS_FG
            var iconResId = NONE_INT

            // The is-checks are tried before the equality matches against the EMPTY singletons
            // further down.
            when (space)
            {
                is OwnableSpace ->
                {
                    if (space.isMember)
                    {
                        when
                        {
                            space.isHost ->
                            {
                                text = MNString.fromStringRes(R.string.badge_host)
                                iconResId = R.drawable.ic_badge_host
                            }

                            space.isModerator ->
                            {
                                text = MNString.fromStringRes(R.string.badge_moderator)
                                iconResId = R.drawable.ic_badge_moderator
                            }

                            else ->
                            {
                                text = MNString.fromStringRes(R.string.badge_joined)
                                iconResId = R.drawable.ic_badge_joined
                                // For access-gated spaces the member label is replaced: past-due
                                // status wins, with warning text color and its own icon; otherwise
                                // a subscribed or free label is shown. These lookups call
                                // User.current() without first checking User.hasCurrent().
                                if (space.isAccessGated)
                                {
                                    if (User.current().isSpacePastDue(space.id))
                                    {
                                        text = MNString.fromStringRes(R.string.badge_past_due)
                                        fgColor = MNColor.textWarningColor
                                        iconResId = R.drawable.ic_badge_past_due
                                    }
                                    else
                                    {
                                        text = when
                                        {
                                            User.current().hasSubscribedSpace(space.id) -> MNString.fromStringRes(R.string.badge_subscribed)
                                            User.current().hasFreeSpace(space.id) -> MNString.fromStringRes(R.string.badge_free)
                                            else -> MNString.fromStringRes(R.string.badge_free)
                                        }

                                        iconResId = R.drawable.ic_badge_joined
                                    }
                                }
                            }
                        }
                    }
                }

                is LiveSpace -> {
                    return null
                }

                is Segment ->
                {
                    return null
                }

                // The listed EMPTY values leave text blank, so the blank check below turns them
                // into null.
                Space.EMPTY,
                Network.EMPTY,
                OwnableSpace.EMPTY,
                NonOwnableSpace.EMPTY,
                SolmeBex.EMPTY,
                LiveSpace.EMPTY ->
                {
                }
            }

            // Blank text means no role matched, which covers non-members and the empty cases.
            if (text.isBlank()) return null

            // The background is always DEFAULT_BG; the foreground stays SUCCESS_FG except in the
            // past-due case, which switches it to the warning color.
            return BadgeModel(
                text = text,
                leftIconResId = NONE_INT,
                rightIconResId = iconResId,
                foregroundColor = fgColor,
                backgroundColor = bgColor
            )
        }

        @JvmStatic
        fun createStatusBadge(bundle: BundleThinData): BadgeModel?
        {
            // && short-circuits, so User.current() is only reached once hasCurrent() confirms a
            // user exists; everyone else gets null.
            if (User.hasCurrent() && User.current().hasAcquiredBundle(bundle.id))
            {
                var plan = bundle.suggestedPlan
                // The checks on the suggested plan run in order: a one-time purchase gives the
                // free label, free or token-gated gives joined, and anything else gives
                // subscribed. A plan flagged both one-time and free therefore shows the free label
                // through the first branch.
                val text: MNString = MNString.fromStringRes(when {
                    plan.isOneTimePurchase -> R.string.badge_free
                    plan.isFree || plan.isTokenGated -> R.string.badge_joined
                    else -> R.string.badge_subscribed
                })

                val fgColor: MNColor = MNColor.textPrimaryColor
                val iconResId: Int = R.drawable.ic_badge_joined

                // The right icon gets an explicit iconColor tint, and the background stays EMPTY
                // because none is passed.
                val iconColorOverride: MNColor = MNColor.iconColor

                return BadgeModel(
                    text = text,
                    rightIconResId = iconResId,
                    rightIconColorOverride = iconColorOverride,
                    foregroundColor = fgColor
                )
            }

            return null
        }

        // The badge text is the privacy label, not the space name; spaceName is only used in the
        // debug log message. PUBLIC returns null quietly, and any other unlisted privacy is logged
        // before returning null.
        private fun buildPrivacyBadge(
            privacy: SpacePrivacy,
            spaceName: String,
            style: ContrastStyle,
            themeData: ThemeData
        ): BadgeModel?
        {
            val text = MNString.fromString(spaceName)
            val stringResId = when (privacy)
            {
                SpacePrivacy.PAID -> R.string.main_badge_paid
                SpacePrivacy.PRIVATE -> R.string.main_badge_private
                SpacePrivacy.SECRET -> R.string.main_badge_hidden
                SpacePrivacy.PUBLIC -> return null
                else ->
                {
                    Timber.d("Invalid privacy $privacy for Space '$text'")
                    return null
                }
            }

            // Colors follow the contrast style: fixed defaults, the on-image pair, or colors from
            // the given theme.
            val bgColor = when (style)
            {
                ContrastStyle.DEFAULT -> DEFAULT_BG
                ContrastStyle.ON_IMAGE -> ON_IMAGE_BG
                ContrastStyle.THEME -> themeData.buttonTextTransparentBackground
            }

            val fgColor = when (style)
            {
                ContrastStyle.DEFAULT -> DEFAULT_FG
                ContrastStyle.ON_IMAGE -> ON_IMAGE_FG
                ContrastStyle.THEME -> themeData.textOnButtonColor
            }

            // Only PAID, PRIVATE and SECRET get this far, because the earlier when returned for
            // every other value; PRIVATE and SECRET share one icon.
            val iconResId = when (privacy)
            {
                SpacePrivacy.PAID -> R.drawable.ic_badge_paid
                SpacePrivacy.PRIVATE, SpacePrivacy.SECRET -> R.drawable.ic_badge_private
                else -> NONE_INT
            }

            return BadgeModel(
                text = MNString.fromStringRes(stringResId),
                leftIconResId = iconResId,
                foregroundColor = fgColor,
                backgroundColor = bgColor
            )
        }

        // A removable space gets a close icon on the right, and any privacy other than PUBLIC gets
        // a left icon. The accent color becomes the bar, and the text and background use the
        // default pair.
        private fun createSpaceBadge(
            spaceId: Long,
            spaceName: String,
            privacy: SpacePrivacy,
            accentColor: MNColor,
            removable: Boolean,
            size: BadgeSize?
        ): BadgeModel
        {
            val text: MNString = MNString.fromString(spaceName)
            val rightIconResId = if (removable) R.drawable.ic_close_small else NONE_INT
            val iconResId = if (privacy == SpacePrivacy.PUBLIC) NONE_INT else R.drawable.ic_public_small

            return BadgeModel(
                id = spaceId,
                text = text,
                leftIconResId = iconResId,
                rightIconResId = rightIconResId,
                barColor = accentColor,
                foregroundColor = DEFAULT_FG,
                backgroundColor = DEFAULT_BG,
                size = size
            )
        }

        // Sets a success background at MICRO size but no foreground color, so hasForegroundColor
        // returns false for this badge.
        @JvmStatic
        fun createAchievedBadge(): BadgeModel
        {
            return BadgeModel(
                text = MNString.fromStringRes(R.string.achieved_status),
                backgroundColor = MNColor.fillSuccessColor,
                size = BadgeSize.MICRO
            )
        }

        // An avatar-only LARGE badge: no text, icons or colors, so the has… checks report only the
        // avatar, plus whatever isAvatarRound says about its shape.
        @JvmStatic
        fun createAvatarBadge(
            avatarUrl: String,
            isAvatarRound: Boolean = true,
        ): BadgeModel
        {
            return BadgeModel(
                text = MNString.EMPTY,
                avatarUrl = avatarUrl,
                isAvatarRound = isAvatarRound,
                leftIconResId = NONE_INT,
                leftIconColorOverride = MNColor.EMPTY,
                foregroundColor = MNColor.EMPTY,
                backgroundColor = MNColor.EMPTY,
                barColor = MNColor.EMPTY,
                size = BadgeSize.LARGE,
            )
        }

        // Colors and the right filter icon's tint all come from the current network's theme, which
        // is read three times through Network.current().
        @JvmStatic
        fun createBasicUnifiedFilter(
            text: MNString,
            tag: Any? = null,
            size: BadgeSize? = null,
            viewId: Int = NONE_INT,
        ) = BadgeModel(
            text = text,
            rightIconResId = R.drawable.ic_filter,
            rightIconColorOverride = Network.current().theme.iconOnButtonThemeColor,
            foregroundColor = Network.current().theme.textOnButtonColor,
            backgroundColor = Network.current().theme.buttonColor,
            size = size,
            tag = tag,
            viewId = viewId
        )

        // An icon-only LARGE badge using the on-image palette; there is no text, so its foreground
        // color only matters if a renderer uses it.
        @JvmStatic
        fun createCameraBadge(): BadgeModel = BadgeModel(
            rightIconResId = R.drawable.ic_camera,
            rightIconColorOverride = MNColor.iconOnImageColor,
            foregroundColor = MNColor.textOnImageColor,
            backgroundColor = MNColor.fillOnImageEmphasisColor,
            size = BadgeSize.LARGE
        )

        // DEFAULT and THEME share one color pair here, so the theme only shapes the bar, which is
        // tag.theme.linkColor rather than the overrideTheme used elsewhere.
        @JvmStatic
        fun createEmbeddedLinkTag(
            tag: Tag,
            contrastStyle: ContrastStyle,
            size: BadgeSize
        ): BadgeModel
        {
            val bgColor: MNColor
            val fgColor: MNColor

            when (contrastStyle)
            {
                ContrastStyle.DEFAULT, ContrastStyle.THEME ->
                {
                    bgColor = MNColor.fillSecondaryColor
                    fgColor = MNColor.textPrimaryColor
                }

                ContrastStyle.ON_IMAGE ->
                {
                    bgColor = ON_IMAGE_BG
                    fgColor = ON_IMAGE_FG
                }
            }

            return BadgeModel(
                id = tag.id,
                avatarUrl = if (size == BadgeSize.TINY) String.empty() else tag.avatarUrl,
                leftIconSizeOverride = IconSize.SIZE_16,
                text = tag.name,
                barColor = tag.theme.linkColor,
                foregroundColor = fgColor,
                backgroundColor = bgColor,
                style = BadgeStyle.FILLED,
                size = size
            )
        }

        @JvmStatic
        fun createInviteButtonBadge(): BadgeModel
        {
            // Uses the current network theme's button colors at LARGE size; the explicit NONE and
            // EMPTY arguments match the constructor defaults.
            return BadgeModel(
                rightIconResId = NONE_INT,
                leftIconResId = NONE_INT,
                leftIconColorOverride = MNColor.EMPTY,
                text = MNString.fromStringRes(R.string.invite),
                barColor = MNColor.EMPTY,
                foregroundColor = Network.current().theme.textOnButtonColor,
                backgroundColor = Network.current().theme.buttonColor,
                size = BadgeSize.LARGE
            )
        }

        @JvmStatic
        fun createInvitedBadge(
            onDarkBackground: Boolean = true
        ): BadgeModel
        {
            // Sets a BORDER style at SMALL size with no background color.
            return BadgeModel(
                text = MNString.fromStringRes(R.string.invited),
                foregroundColor = MNColor.textPrimaryColor,
                style = BadgeStyle.BORDER,
                size = BadgeSize.SMALL
            )
        }

        // Follows the same role order as createStatusBadge(space), but the text stays DEFAULT_FG
        // unless the user is past due, and every type other than OwnableSpace returns null through
        // the else branch.
        @JvmStatic
        fun createMembershipBadge(space: Space): BadgeModel?
        {
            var text: MNString = MNString.EMPTY
            var bgColor = DEFAULT_BG
            var fgColor = DEFAULT_FG
            var iconResId = NONE_INT

            when (space)
            {
                is OwnableSpace ->
                {
                    if (space.isMember)
                    {
                        when
                        {
                            space.isHost ->
                            {
                                text = MNString.fromStringRes(R.string.badge_host)
                                iconResId = R.drawable.ic_badge_host
                            }

                            space.isModerator ->
                            {
                                text = MNString.fromStringRes(R.string.badge_moderator)
                                iconResId = R.drawable.ic_badge_moderator
                            }

                            else ->
                            {
                                text = MNString.fromStringRes(R.string.badge_joined)
                                iconResId = R.drawable.ic_badge_joined

                                if (space.isAccessGated)
                                {
                                    // The current user is fetched once and reused for every access
                                    // check below.
                                    val user = User.current()
                                    if (user.isSpacePastDue(space.id))
                                    {
                                        text = MNString.fromStringRes(R.string.badge_past_due)
                                        fgColor = MNColor.textWarningColor
                                        iconResId = R.drawable.ic_badge_past_due
                                    }
                                    else
                                    {
                                        // Token-gated access is checked first and shows the joined
                                        // label, then subscribed, then free, which is also the
                                        // fallback.
                                        text = when {
                                            user.hasTokenGatedSpace(space.id) -> MNString.fromStringRes(R.string.badge_joined)
                                            user.hasSubscribedSpace(space.id) -> MNString.fromStringRes(R.string.badge_subscribed)
                                            user.hasFreeSpace(space.id) -> MNString.fromStringRes(R.string.badge_free)
                                            else -> MNString.fromStringRes(R.string.badge_free)
                                        }

                                        iconResId = R.drawable.ic_badge_joined
                                    }
                                }
                            }
                        }
                    }

                    if (text.isBlank()) return null

                    return BadgeModel(
                        text = text,
                        rightIconResId = iconResId,
                        foregroundColor = fgColor,
                        backgroundColor = bgColor
                    )
                }

                else -> return null
            }
        }

        @JvmStatic
        fun createMicrophoneBadge(): BadgeModel = BadgeModel(
            rightIconResId = R.drawable.ic_microphone,
            rightIconColorOverride = MNColor.iconOnImageColor,
            foregroundColor = MNColor.textOnImageColor,
            backgroundColor = MNColor.fillOnImageEmphasisColor,
            size = BadgeSize.LARGE
        )

        @JvmStatic
        fun createPeopleExplorerBadge(segmentData: GeneratedSegmentData): BadgeModel
        {
            // The segment title is capitalized with the current locale through Compose's
            // capitalize, and the left callout icon is tinted with the current network's link
            // color.
            val callout = BadgeModel(
                text = MNString.fromString(segmentData.title.capitalize(Locale.current)),
                leftIconResId = R.drawable.ic_segment_callout,
                leftIconColorOverride = Network.current().theme.linkColor,
                foregroundColor = MNColor.textPrimaryColor,
                backgroundColor = MNColor.fillSecondaryColor,
                size = BadgeSize.MEDIUM
            )
            return callout
        }

        @JvmStatic
        fun createSettingsPastDueBadge(): BadgeModel {
            // Uses warning fill and text colors; because no size is passed, size stays null.
            return createSimpleBadge(
                text = MNString.fromStringRes(R.string.badge_past_due),
                badgeColor = MNColor.fillWarningColor,
                textColor = MNColor.textOnWarningColor
            )
        }

        @JvmStatic
        fun createSwitchToBgImageBadge(): BadgeModel = BadgeModel(
            text = MNString.fromStringRes(R.string.switch_to_background_image),
            rightIconResId = R.drawable.ic_reload,
            rightIconColorOverride = MNColor.iconOnImageColor,
            foregroundColor = MNColor.textOnImageColor,
            backgroundColor = MNColor.fillOnImageEmphasisColor,
            size = BadgeSize.MEDIUM
        )
        //endregion
    }

    // Groups the int constants that createFeedCardTag accepts as selectedState; SOURCE retention
    // means the annotation is not kept in compiled class files.
    @Retention(AnnotationRetention.SOURCE)
    annotation class SelectedState
    {
        companion object
        {
            // NONE, like any other value besides SELECTED and REMOVABLE, falls to the else branch
            // in createFeedCardTag and gives no right icon.
            const val NONE = 0
            const val SELECTED = 1
            const val REMOVABLE = 2
        }
    }

}
