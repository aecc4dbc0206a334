/*
 * Shows a space feed scoped by a primary ownable space and, optionally, a secondary non-ownable
 * space. Both are read back from the fragment's arguments, which the factory methods fill in.
 * Whether the secondary space is valid drives most choices below: the query and presence scope,
 * the empty-state view, the title layout, the toolbar icons and where "see more" leads. The base
 * feed fragment calls these hooks, and this class only supplies space-specific behaviour.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DualSpaceContext
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SpaceFeedFilter
import com.syrino.android.features.feed.query.SpaceFeedQuery
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

import kotlinx.coroutines.launch

import timber.log.Timber

@FeedNavigation
class ContextualFeedFragment : BaseSpaceFeedFragment(), DualSpaceContext {
    override fun getStatusBarColor() = MNColor.EMPTY

    /**
     * Re-resolved from the stored id on every access, with -1L used when the argument is absent.
     */
    override val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(getArgumentSafe("primary_space_id", -1L))

    override val secondarySpaceContext: NonOwnableSpace
        get() = mSecondarySpace

    override val hostContext: Int
        get() = 1

    /**
     * A valid secondary space takes precedence, so a subspace feed reports the subspace as its
     * main space.
     */
    override val mainSpace: Space
        get() = if(isSecondarySpaceValid()) secondarySpaceContext else primarySpaceContext

    /**
     * Lazy, so the secondary space is read from the arguments once; a fragment built with
     * createSingleFiltered has no such argument and gets NonOwnableSpace.EMPTY.
     */
    private val mSecondarySpace: NonOwnableSpace by lazy {
        getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)
    }

    fun isSecondarySpaceValid(): Boolean {
        return secondarySpaceContext.isValid
    }

    companion object {
        @JvmStatic
        fun createDoubleFiltered(primarySpace: OwnableSpace, secondarySpace: NonOwnableSpace): ContextualFeedFragment {
            val fragment = ContextualFeedFragment()
            // Reuses any bundle already set on the fragment. Only the primary space's id is
            // stored, while the secondary space object itself is serialized.
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putSerializable("primary_space_id", primarySpace.id)
                putSerializable("secondary_space", secondarySpace)
            }
            return fragment
        }

        @JvmStatic
        fun createSingleFiltered(space: OwnableSpace): ContextualFeedFragment {
            val fragment = ContextualFeedFragment()
            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                putSerializable("primary_space_id", space.id)
            }
            return fragment
        }
    }

    override fun launchFeedFilterEditor(spaceFeedFilter: SpaceFeedFilter) {
        // The editor receives both spaces and the current feed model, so edits to the filter apply
        // within this scoped feed.
        FeedQueryFragment.newInstance(primarySpaceContext, secondarySpaceContext, feedModel, spaceFeedFilter).show()
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *> {
        // The locked-post empty state appears only for a valid secondary space that is a Segment;
        // any other case gets the plain empty-feed text.
        if(isSecondarySpaceValid() && secondarySpaceContext is Segment) {
            val containerComponent: ContainerComponent = ContainerComponent.create().run {
                withHorizontalMarginsRes(R.dimen.grid_6)
                withTopMarginRes(R.dimen.grid_20)
                this
            }

            // icon
            val iconComponent: IconGroupComponent = IconGroupComponent(
                IconGroupModel().apply {
                    addIconResId(R.drawable.ic_post_lock)
                    setIconGravity(Gravity.CENTER)
                }
            ).apply {
                setColor(IconGroupComponent.Color.DEFAULT)
            }
            containerComponent.addChild(iconComponent)

            val titleComponent: BaseComponent<TextComponent, TextModel> = TextComponent(
                TextModel().apply {
                    setStyleResourceId(R.style.SemiBoldHeadTwo)
                    setColor(MNColor.textPrimaryColor)
                    horizontalAnchor = HorizontalAlignment.CENTER
                    // The message is formatted with the title of the current network's primary
                    // custom field.
                    text = MNString.fromStringRes(R.string.feed_empty_subspace, Network.current().primaryCustomField.title)
                }
            ).run {
                withTopMarginRes(R.dimen.grid_1)
                this
            }
            containerComponent.addChild(titleComponent)

            return containerComponent
        }
        else {
            return TextComponent(
                TextModel().apply {
                    setStyleResourceId(R.style.SemiBoldHeadTwo)
                    color = MNColor.textPrimaryColor
                    horizontalAnchor = HorizontalAlignment.CENTER
                    text = MNString.fromStringRes(R.string.feed_empty_text)
                }
            )
        }
    }

    override fun onCreateFeedQuery(): FeedQuery {
        // The secondary id is always passed, including the EMPTY fallback for single-filtered
        // feeds.
        return SpaceFeedQuery.create(primarySpaceContext, secondarySpaceContext.id)
    }

    override fun onCreateMemberPresence(): MemberPresence {
        // With a valid secondary space, presence is counted for the pair of spaces; otherwise the
        // base class decides.
        if(isSecondarySpaceValid()) {
            return MemberPresence.createForSpace(primarySpaceContext.id, secondarySpaceContext.id)
        }

        return super.onCreateMemberPresence()
    }

    override fun onParseArguments() {
        Timber.d("Primary Space: ${primarySpaceContext.id}")
        Timber.d("Secondary Space: ${secondarySpaceContext.id}")
    }

    override fun onRefreshTitleComponent() {
        // The base class decides whether a title bar exists; without one, none of the items below
        // are set.
        if(!shouldHaveTitleComponent()) {
            return
        }

        titleComponent.model.apply {
            setColorStyle(TitleColorStyle.DEFAULT)

            if(isSecondarySpaceValid()) {
                // A Network primary shows only the secondary space's name (handler code 0). Any
                // other primary shows badges for both spaces (handler code 1).
                if(primarySpaceContext is Network) {
                    setTitle(secondarySpaceContext.name, TitleClickHandler(this@ContextualFeedFragment, 0))
                }
                else {
                    setBadgeTitle(HackUtil.createList(BadgeModel.createFromSpace(primarySpaceContext, BadgeSize.MEDIUM, false), BadgeModel.createFromSpace(secondarySpaceContext, BadgeSize.MEDIUM, false)), TitleClickHandler(this@ContextualFeedFragment, 1))
                }
            }

            setPrimaryLeftDefault(this@ContextualFeedFragment)
            // Inside a subspace, the post action is removed when the user is not a member of the
            // primary space.
            if(isSecondarySpaceValid() && !primarySpaceContext.isMember) {
                removePrimaryRightItem()
            }
            else {
                // Both right icons wrap their LayoutRunnable in a fresh debouncer, so repeated
                // taps on the same icon are collapsed; codes 0 and 1 tell the runnables apart.
                setPrimaryRightIcon(R.drawable.ic_post_feed, MNDebouncer().debouncedConsumer(LayoutRunnable(this@ContextualFeedFragment, 0)))
            }

            if(primarySpaceContext.canInvite()) {
                setSecondaryRightIcon(R.drawable.ic_invite, MNDebouncer().debouncedConsumer(LayoutRunnable(this@ContextualFeedFragment, 1)))
            }
            else {
                removeSecondaryRightItem()
            }
        }
    }

    override fun onSeeMoreClicked() {
        // With a Network primary, the member list is opened for Network.current() rather than
        // primarySpaceContext.
        if(isSecondarySpaceValid()) {
            if(primarySpaceContext is Network) {
                SpaceMembersFragment.create(Network.current(), secondarySpaceContext).show()
            }
            else {
                SpaceMembersFragment.create(primarySpaceContext, secondarySpaceContext).show()
            }
        }
        else if(primarySpaceContext is SolmeBex) {
            // Launched on lifecycleScope, so this work is cancelled when the fragment's lifecycle
            // ends.
            lifecycleScope.launch {
                SolmeBexSeeMoreLoader(this@ContextualFeedFragment)
            }
        }
        else {
            super.onSeeMoreClicked()
        }
    }

    override fun onSetupComponents() {
        // The base components are set up first, and the header for the primary space is added
        // after them.
        super.onSetupComponents()

        addHeader(primarySpaceContext)
        lifecycleScope.launch {
            EmailVerificationSuccessHandler(this@ContextualFeedFragment)
        }
    }

    override fun shouldShowPresenceBar(): Boolean {
        // The presence bar follows the primary space's member-list feature, whatever the secondary
        // space is.
        return primarySpaceContext.memberListFeature.isEnabled
    }

    override fun showPresenceSeeMoreButton(): Boolean {
        // The "see more" button is hidden only for a valid Segment secondary, matching the locked
        // empty state above.
        return !isSecondarySpaceValid() || secondarySpaceContext !is Segment
    }
}
