/*
 * Builds the shared About screen for a space: a dynamic header, hero title and subtitle texts, a
 * call-to-action area, and optional cards for details, management and welcome posts.
 * onSetupComponents places the hero pieces and picks the primary button from membership, host
 * status, plan access and joinability. Every piece reads the space from the abstract getSpace, so
 * subclasses supply it. setupHeader, setSubText and the add…Card methods fill text and body cards,
 * and this class does not call them itself. refreshSpace fetches the space again and, if the
 * fragment still has a view, clears the body and reruns onSetupComponents.
 */
package com.syrino.android.ui.fragments

import android.annotation.SuppressLint
import androidx.annotation.StringRes
import app.actions2.DialogResultConsumer
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.AboutLinkType
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.feed.query.PinnedFeedQuery
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import app.handlers.CallbackDispatcher
import app.actions5.GroupManagementClickHandler
import app.compose.util.textModelWithStyle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * Base fragment for the about tab to be shared across groups and networks
 */
@SuppressLint("WrongConstant")
abstract class BaseAboutFragment<T : BaseAboutFragment<T>> : BaseInfoFragment<T>() {

    //region Lifecycle

    override fun onSetupComponents() {
        // The parent setup runs before the hero components below are added.
        super.onSetupComponents()

        // Only for full screen containers.
        if (isPopupNavigation) FullScreenContainerDialog.getInstance()?.removeTitleComponent()

        // The header and both hero texts are added in every mode. Lite versions stop right after
        // them and get no action buttons.
        setSpecialHeaderComponent(headerComponent)
        addHeroComponent(titleText)
        addHeroComponent(subText)

        if (isLiteVersion) return

        // The action area holds, in order, the primary button, the info caption, the link text and
        // the secondary button.
        addHeroComponent(actionsContainer)

        actionsContainer.addChild(primaryButton)
        // Buttons and texts take their theme colors from the space.
        primaryButton.model.setThemeContext(getSpace())

        infoText.model.setThemeContext(getSpace())
        linkText.model.setThemeContext(getSpace())
        actionsContainer.addChild(infoText)
        actionsContainer.addChild(linkText)
        // The info and link texts start hidden, and nothing in this class shows them again.
        infoText.model.gone()
        linkText.model.gone()

        actionsContainer.addChild(secondaryButton)
        secondaryButton.model.setThemeContext(getSpace())

        // The primary button is shown here, and the branches below may hide it again. The
        // secondary button stays hidden.
        primaryButton.model.show()
        secondaryButton.model.gone()

        // A member sees an invite button when they may invite, and no primary button otherwise.
        if (getSpace().isMember) {
            if (getSpace().canInvite()) {
                primaryButton.model.apply {
                    setTitle(R.string.invite_to_siloName)
                    setOnClickHandler(AboutFragmentActionConsumer(this@BaseAboutFragment, 2))
                    markDirty()
                }
            } else {
                primaryButton.model.gone()
            }
        } else {
            // For non-members the first matching case wins. A host gets updateActionButton's
            // manage title even when the space also has plan access. Without plan access, a
            // joinable space gets the join button and a closed space gets none. With plan access,
            // the button asks the user to subscribe.
            when {
                User.current().isHost -> updateActionButton()
                !getSpace().hasSpaceAboutPlanAccess && getSpace().isJoinable -> updateActionButton()
                !getSpace().hasSpaceAboutPlanAccess && !getSpace().isJoinable -> primaryButton.model.gone()
                getSpace().hasSpaceAboutPlanAccess -> {
                    primaryButton.model.apply {
                        setTitle(R.string.subscribe_to_view)
                        setOnClickHandler(AboutFragmentActionConsumer(this@BaseAboutFragment, 1))
                        markDirty()
                    }
                }
                else -> {
                    // Reports the unmatched configuration to the server with the space id, then
                    // hides the primary button.
                    Log.toServer(
                        Log.Label.UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS,
                        "Entered fallback clause in About Space. " +
                                "Unknown SolmeBex configuration encountered for: ${getSpace().id}.")
                    primaryButton.model.gone()
                }

            }
        }
    }

    //endregion Lifecycle

    //region Subcomponents

    private val headerComponent: DynamicTitleHeaderComponent by lazy {
        // Created on first use, either during setup or in setupHeader.
        DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(this))
    }

    /**
     * Starts with the spacing_m bottom margin, which setSubText keeps when there is no subtitle
     * text.
     */
    private val titleText = TextComponent(
        textModelWithStyle(R.style.TextStyle_Title_2).apply {
            setColor(MNColor.textPrimaryColor)
        }
    ).apply { withBottomMarginRes(R.dimen.spacing_m) }

    private val subText = TextComponent(
        textModelWithStyle(R.style.TextStyle_Body_1).apply {
            setColor(MNColor.textTertiaryColor)
        }
    )

    private val actionsContainer = ContainerComponent.create()

    private val primaryButton = LegacyButtonComponent(LegacyButtonModel())
        .setStyle(LegacyButtonStyle.FILL_SPACE)

    private val infoText = TextComponent(
        TextModel().apply {
            setStyleResourceId(R.style.TextStyle_Caption_1)
            setColor(MNColor.textPrimaryColor)
        }
    ).apply { withBottomMarginRes(R.dimen.margin_12) }

    /**
     * The link color comes from themeContext when the fragment object is built. onSetupComponents
     * later sets the space as the model's theme context.
     */
    private val linkText = TextComponent(
        textModelWithStyle(R.style.TextStyle_Body_1).apply {
            setColor(themeContext.linkColor)
        }
    )

    private val secondaryButton =LegacyButtonComponent(LegacyButtonModel())
        .setStyle(LegacyButtonStyle.SECONDARY)


    //endregion Subcomponents

    abstract fun getSpace(): OwnableSpace

    /**
     * Fetches the space again and, once it arrives, builds the screen anew from it. A failed
     * fetch is logged and leaves the screen as it was.
     */
    suspend fun refreshSpace() {
        // Turns the callback-based refresh into a suspend call that gives true on success and
        // false on failure.
        val refreshed = suspendCancellableCoroutine { continuation ->
            getSpace().refresh(
                this,
                MNAction { if (continuation.isActive) continuation.resume(true) },
                MNConsumer { error ->
                    Timber.w("Refreshing space %d failed: %s", getSpace().id, error)
                    // Checking isActive keeps a late callback from resuming a continuation that
                    // was cancelled or already resumed, since a second resume throws.
                    if (continuation.isActive) continuation.resume(false)
                }
            )
        }
        // Rebuilds only when the refresh succeeded and the fragment still has a view. Body
        // components are cleared first, then setup runs again with the refreshed space.
        if (refreshed && view != null) {
            clearBodyComponents()
            onSetupComponents()
        }
    }

    /**
     * Hosts get the manage title and everyone else gets join-to-manage, with the same click
     * handler for both. Only the title and handler change, not visibility.
     */
    fun updateActionButton() {
        val isHost = User.current().isHost
        val titleRes = if (isHost) R.string.manage_group else R.string.join_to_manage

        primaryButton.model
            .setTitle(titleRes)
            .setOnClickHandler(AboutFragmentActionConsumer(this, 5))
            .markDirty()
    }

    @Deprecated(
        message = "TODO P&P: Remove this unneeded method call when the PRIVACY_BREAKDOWN feature flag is being removed, project as it is an added step that [space.isMember] handles correctly now. Directly call that instead.",
        replaceWith = ReplaceWith("direct calls to [OwnableSpace.isMember]")
    )
    /**
     * For a Network, membership means being inside the current network. For other spaces it is the
     * space's own flag. Example: a logged-in user viewing a different network gets false.
     */
    fun isMember() = when (getSpace()) {
        is Network -> !isOutsideOfCurrentNetwork()
        else -> getSpace().isMember
    }

    /**
     * @return Whether the current space is accessed from outside of the current network: the user is
     * not logged in, the space is another network, or external onboarding is active.
     */
    fun isOutsideOfCurrentNetwork(): Boolean =
        !AppSession.isLoggedIn
                || (getSpace() is Network && getSpace().id != Network.current().id)
                || ExternalOnboarding.isActive

    /**
     * Add a card containing all links based on the provided arguments
     */
    @Deprecated("TODO P&P: Remove this after PRIVACY_BREAKDOWN project.")
    fun addAboutCard(allowClick: Boolean, vararg links: AboutLinkType): ContainerComponent {
        // The card is added to the body before any links, so it appears even when no link type
        // qualifies, and links follow the vararg order. Example: a Network with a blank companyUrl
        // and links INFO, WEBSITE_URL gives an empty card.
        val card = addCardedComponent(resolveString(R.string.details_for_siloName, getSpace().siloName))

        links.forEach {
            when (it) {
                AboutLinkType.INFO -> {
                    // Networks get no info row.
                    if (getSpace() is Network) {
                        return@forEach
                    }

                    val linkModel = LinkModel().apply {
                        setTitle(getSpace().buildInfoText())
                        setThemeContext(getSpace())
                        avatarSize = AvatarSize.SIZE_24
                        // The avatar comes from the intermediate network, not from this space.
                        setLeftAvatarUrl(Network.intermediate(true).avatarUrl.get(this@BaseAboutFragment))
                        setAvatarShape(SingleAvatarShape.SQUARE)
                    }
                    card.addChild(LinkComponent(linkModel).withDefaultHorizontalMargins())
                }

                AboutLinkType.MEMBER_COUNT -> {
                    // Non-hosts lose the member-count row when the current network enables
                    // HIDE_MEMBER_COUNT. Hosts always keep it.
                    val isHiddenMemberCount =
                        User.current().isHost.not() && Network.current().isFeatureFlagEnabled(
                            FeatureFlag.HIDE_MEMBER_COUNT)
                    if (isHiddenMemberCount) return@forEach

                    var isEnabled = true
                    // The row still shows but is disabled during external onboarding or for a
                    // private space the user has not joined. Example: private, not a member, no
                    // onboarding gives isEnabled false.
                    if (ExternalOnboarding.isActive || (getSpace().isPublic.not() && getSpace().isMember.not())) {
                        isEnabled = false
                    }

                    if (getSpace() is SolmeBex) {
                        // A missing member list feature leaves the link enabled
                        isEnabled = isEnabled && ((getSpace() as SolmeBex).memberListFeature?.isEnabled != false)
                    }

                    // The same enabled flag goes to the model and to the click consumer.
                    val linkModel = LinkModel()
                        .setLeftIconPerson()
                        .setTitle(getSpace().buildMemberCountText())
                        .setRightIconChevronForward()
                        .setThemeContext(getSpace())
                        .markEnabled(isEnabled)
                        .setOnClickHandler(DialogResultConsumer(
                            isEnabled,
                            this@BaseAboutFragment,
                            5
                        ))

                    card.addChild(LinkComponent(linkModel).withDefaultHorizontalMargins())
                }

                // The row is added only when there is a website and clicks are allowed, so
                // allowClick false drops the row instead of showing it disabled.
                AboutLinkType.WEBSITE_URL -> if (getSpace().companyUrl.isNotBlank() && allowClick) {
                    card.addChild(LinkComponent(LinkModel()
                        .setLeftIconLink()
                        .setRightIconChevronForward()
                        .markEnabled(allowClick)
                        .setTitle(R.string.website)
                        .setThemeContext(getSpace())
                        .setOnClickHandler(AboutFragmentActionConsumer(this, 4)))
                        .withDefaultHorizontalMargins())
                }

                AboutLinkType.LOCATION -> {
                    // Location shows only when the current network enables the LOCATION flag and
                    // the space has a non-blank location. The row has no click handler.
                    val isHiddenLocation =
                        Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION).not()
                    if (isHiddenLocation) return@forEach
                    if (getSpace().location.isNotBlank()) {
                        card.addChild(LinkComponent(LinkModel().setLeftIconLocation().setTitle(
                            getSpace().location)).withDefaultHorizontalMargins())
                    }
                }

            }
        }

        // Returned so callers can add more children to the same card.
        return card
    }

    fun addManageCard() {
        // Lite versions get no manage card.
        if (isLiteVersion) return

        val space = getSpace()
        // The click handlers and the host/moderator check use the space looked up by id, not the
        // instance returned by getSpace.
        val tag = OwnableSpace.get(space.id)

        // One handler serves both the row and its right icon.
        val manageClickHandler = ActionConsumer(this, tag, 11)

        val button = LinkModel()
            .setTitle(R.string.manage)
            .setLeftIconSettings()
            .setThemeContext(getSpace())
            .setRightIconChevronForward()
            .setOnClickHandler(manageClickHandler)
            .setRightIconClickListener(manageClickHandler)
        val containerComponent = addCardedComponent(R.string.members_siloName)
        containerComponent.addChild(LinkComponent(button).withDefaultHorizontalMargins())

        // Hosts and moderators get a second row, titled by the looked-up space's
        // groupManagementTitle.
        if (tag.isHostOrModerator()) {
            val memberApprovalButton = LinkModel()
                .setTitle(tag.groupManagementTitle)
                .setLeftIconSettings()
                .setThemeContext(getSpace())
                .setRightIconChevronForward()
                .setOnClickHandler(GroupManagementClickHandler(
                    1,
                    tag
                ))

            containerComponent.addChild(LinkComponent(memberApprovalButton).withDefaultHorizontalMargins())
        }
    }

    fun addWelcomePostsCard(): ContainerComponent {
        // In lite mode an empty container is returned without being added to the body.
        if (isLiteVersion) return ContainerComponent.create()
        val containerComponent =
            ContainerComponent(ContainerModel().setSurfaceColor(false)).apply {
                setStyle(ContainerComponent.Style.BOX)
                withTopPaddingRes(R.dimen.margin_24)
            }

        // The recycler starts empty. The pinned-feed callback fills it later.
        val components = RecyclerComponent(RecyclerModel())

        // This local is separate from the hero titleText field. The checklist title is used only
        // when the space is a Network and the current network enables WELCOME_CHECKLIST.
        val titleText = TextComponent(TextModel().apply {
            text = MNString.fromStringRes(
                when {
                    getSpace() is Network && Network.current().isFeatureFlagEnabled(FeatureFlag.WELCOME_CHECKLIST) -> R.string.welcome_checklist_title
                    else -> R.string.welcome_posts
                }
            )
            color = MNColor.textPrimaryColor
            styleResourceId = R.style.TextStyle_Subheading_1
        }).apply { withLeftMarginRes(R.dimen.spacing_16) }

        containerComponent.addChild(titleText)
        containerComponent.addChild(components)

        // The container goes into the body before the fetch starts, so the callbacks update a
        // component that is already in the body.
        addBodyComponent(containerComponent)

        // Asks for this space's pinned posts filtered by WELCOME_POSTS_FILTER.
        val query = PinnedFeedQuery.create(getSpace().id, WELCOME_POSTS_FILTER)

        // Success goes to CallbackDispatcher with the recycler and the container. Failures go to
        // AboutFeedErrorHandler with the container.
        NetworkPresenter.getFeedForAboutPage(this, query,
            CallbackDispatcher(this, components, 26, containerComponent),
            AboutFeedErrorHandler(containerComponent, 0))

        return containerComponent
    }

    fun setupHeader(statusBadge: BadgeModel?, privacyBadge: BadgeModel? = null) {
        // A non-empty header video shows a play icon and makes the header image clickable.
        val hasVideo = getSpace().headerVideo.isNotEmpty()

        headerComponent.model.apply {
            setTitle(getSpace().name)
            setImageUrl(this@BaseAboutFragment.viewContext, getSpace().headerImageUrl)
            setThemeContext(getSpace())
            showPlayIcon(hasVideo)
            bottomBadge(statusBadge)
            topBadge(privacyBadge)
            // The context line is set only for non-Network spaces. A SolmeBex shows the current
            // network's collection name for its collectionId, and other spaces show their silo
            // name.
            if (getSpace() !is Network) {
                setContext(when (getSpace()) {
                    is SolmeBex -> {
                        Network.current().getSolmeBexCollectionName((getSpace() as SolmeBex).collectionId)
                            .toMNString()
                    }

                    else -> {
                        getSpace().siloName
                    }
                })
            }
        }

        if (hasVideo) headerComponent.setImageClickListener(
            AboutFragmentActionConsumer(this, 0))

        // The hero title text shows the space's subtitle. The subtext line is set separately
        // through setSubText.
        headerComponent.model.avatarUrl = getSpace().avatarUrl.get(this)
        titleText.model.text = MNString.fromString(getSpace().subtitle)
    }

    //region Operators

    fun setSubText(@StringRes textResourceId: Int) {
        // Resolves the resource and passes the string to the String overload.
        setSubText(resolveString(textResourceId))
    }

    fun setSubText(text: String?) {
        // Both branches keep a spacing_m gap below the hero block. With no text the title carries
        // that gap and the subtext is hidden. With text the title's margin shrinks to spacing_xs
        // and the subtext carries spacing_m.
        when {
            text.isNullOrEmpty() -> {
                titleText.withBottomMarginRes(R.dimen.spacing_m)
                subText.model.gone()
            }

            else -> {
                titleText.withBottomMarginRes(R.dimen.spacing_xs)
                subText.withBottomMarginRes(R.dimen.spacing_m)
                // text is non-null here because null takes the first branch.
                subText.model.text = text!!.toMNString()
                subText.model.show()
            }
        }
    }

    //endregion

    //region Statics

    companion object {
        /**
         * Key name for the space argument. This class does not read it.
         */
        const val ARGUMENT_SPACE = "space"

        /**
         * Filter passed to PinnedFeedQuery when fetching welcome posts.
         */
        const val WELCOME_POSTS_FILTER = "welcome"
    }

    //endregion
}
