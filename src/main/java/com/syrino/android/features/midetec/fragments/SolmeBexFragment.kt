/*
 * Shows one space as a screen: an app bar with title, header and join button, a tab strip that
 * drives a pager of per-feature pages, and a floating action button that changes with the selected
 * feature. createForSpace packs the arguments into a Bundle, and lazy properties read them back.
 * onViewCreated attaches each component to its view and sets it up. It then subscribes to the
 * event bus, the space's indicators flow and the online live spaces, and onDestroyView removes the
 * live-space handlers. Tab selection and indicator updates both feed selectedFeature into
 * updateFloatingActionButton, and indicator updates also rebuild the tabs through updateTabs.
 */
package com.syrino.android.features.midetec.fragments

import app.dispatch2.MiscAction
import app.combine.TaggedCallback
import app.dispatch2.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import ui.callbacks.CommitFailureHandler
import app.billing.MultiActionConsumer
import app.solmebex.AppBarOffsetListener
import app.solmebex.ClickActionHandler
import app.solmebex.CreateActionHandler
import app.solmebex.SolmeBexPagerAdapter
import app.solmebex.SolmeBexUiTask
import app.solmebex.SpaceUpdateConsumer
import setup.DeferredSetupAction
import app.ui.MultiCallback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.ui.views.AsyncImageView

import androidx.databinding.Observable

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.component.viewpager.ViewPagerTabLayoutDriver
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeatureTabLayoutBinding
import com.syrino.android.databinding.FragmentSolmeBexBinding
import com.syrino.android.extensions.ItemWithIndex
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.safePost
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.IndicatorView

import java.io.Serializable

/**
 * Acts as a SpaceContext, whose space is always the one looked up from the spaceId argument.
 */
@ShowDrawerButton
@FeedNavigation
class SolmeBexFragment : MBFragment(), SpaceContext
{
    // Assigned in onCreateView. onViewCreated, onResume and switchToFeature read it, so each of
    // them needs a created view.
    internal var binding: FragmentSolmeBexBinding by autoCleared()

    // Looked up again through SolmeBex.get on every read, so later reads see whatever that lookup
    // returns at the time. Without arguments, spaceId is 0 and the lookup is done with 0.
    override val primarySpaceContext: SolmeBex
        get() = SolmeBex.get(spaceId)

    companion object
    {
        const val primaryResourceId: Long = 2131363275L
        const val secondaryResourceId: Long = 2131362354L
        const val tertiaryResourceId: Long = 2131362110L

        // Only non-null optional values are written, so an omitted option leaves its key out of
        // the Bundle and readers fall back to their defaults. space_id and input_focused are
        // always written. For example, createForSpace(42) yields space_id=42 and
        // input_focused=false and nothing else.
        fun createForSpace(
            spaceId: Long,
            selectedFeature: OwnableSpaceFeature? = null,
            eventListType: String? = null,
            memberListType: SpaceMembersFragment.MemberListType? = null,
            spacePageCommentId: Long? = null,
            eventPageCommentId: Long? = null,
            inputFocused: Boolean = false
        ): SolmeBexFragment
        {
            val fragment = SolmeBexFragment()
            // A fragment made just above has no arguments yet, so in practice this takes the new
            // Bundle.
            val arguments = fragment.arguments ?: Bundle()
            val args = LinkedHashMap<String, Serializable>()
            args["space_id"] = spaceId
            selectedFeature?.let { args["feature"] = it }
            spacePageCommentId?.let { args["space_page_comment_id"] = it }
            eventPageCommentId?.let { args["event_page_comment_id"] = it }
            eventListType?.let { args["event_list_type"] = it }
            memberListType?.let { args["member_list_type"] = it }
            args["input_focused"] = inputFocused
            // Every value goes in through putSerializable, including the Long ids and the Boolean.
            // The readers below take them back with getLong and getBoolean, and onViewCreated
            // reads "feature" through getArgumentSafe.
            for ((key, value) in args)
            {
                arguments.putSerializable(key, value)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    // Read once, on first access. It is 0 when the fragment has no arguments, and also when the
    // key is absent, because Bundle.getLong returns 0 for a missing key.
    val spaceId: Long by lazy {
        arguments?.getLong("space_id") ?: 0L
    }

    // Same rule as spaceId: read once, and 0 when the arguments or the key are absent.
    val spacePageCommentId: Long by lazy {
        arguments?.getLong("space_page_comment_id") ?: 0L
    }

    // Same rule as spaceId: read once, and 0 when the arguments or the key are absent.
    val eventPageCommentId: Long by lazy {
        arguments?.getLong("event_page_comment_id") ?: 0L
    }

    // False when absent. It is passed on to the conversation page when that page is built.
    val inputFocused: Boolean by lazy {
        arguments?.getBoolean("input_focused") ?: false
    }

    // Starts as Feature.EMPTY. It is set by onViewCreated when the argument feature matches a tab,
    // and by tab selection. onResume writes it into the sticky destination, updateTabs uses it to
    // reselect a tab, and the indicators collector passes it to updateFloatingActionButton.
    var selectedFeature: Feature<*> = Feature.EMPTY
    // Assigned in onViewCreated for each new view. Reading it before that throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: SolmeBexPagerAdapter
    // setPendingAction overwrites it, so only the most recent feature/action pair is held.
    var pendingFeatureAndAction: Pair<OwnableSpaceFeature, MBFragment.() -> Unit>? = null

    // The pages of the feature tabs, each built anew when read: the pager's adapter, made again
    // with each view, keeps its own (its createFragment must hand back a fragment not yet added).
    internal val feedFragment: ContextualFeedFragment
        get() = ContextualFeedFragment.createSingleFiltered(primarySpaceContext)
    internal val tableOfContentsFragment: TableOfContentsComposeFragment
        get() = TableOfContentsComposeFragment.createForSpace(primarySpaceContext)
    internal val hashtabFragment: HashtabFragment
        get() = HashtabFragment.create(primarySpaceContext)
    internal val discoveryFragment: DiscoveryFragment
        get() = DiscoveryFragment.forSpace(primarySpaceContext)
    // Only read once the space's conversation is loaded; until then the chat tab shows a
    // placeholder.
    internal val conversationFragment: SolmeBexConversationDetailFragment
        get() = SolmeBexConversationDetailFragment.create(Conversations.findConversationById(primarySpaceContext.id)!!, inputFocused)

    /*===============|===============|===============|==============|===============*/
    // Properties
    /*===============|===============|===============|==============|===============*/

    internal val tabLayout: TabLayoutComponent = TabLayoutComponent(TabLayoutModel())
    private val viewPager: ViewPagerComponent = ViewPagerComponent(ViewPagerModel())
    // Links the tab strip to the pager. onViewCreated sets its tabConfigurationStrategy, and
    // updateTabs calls populate to rebuild the tabs.
    private val tabLayoutDriver: ViewPagerTabLayoutDriver = ViewPagerTabLayoutDriver(
        tabLayout,
        viewPager
    )
    // Made gone in onViewCreated. Only updateFloatingActionButton shows it, and only for member
    // lists, feeds and events.
    private val floatingActionButton: FloatingActionButtonComponent =
        FloatingActionButtonComponent(FloatingActionButtonModel())

    // These components live as long as the fragment, while views come and go. onViewCreated
    // therefore attaches each one to the new view's root every time.
    private val titleComponent: TitleComponent = TitleComponent(TitleModel())
    private val joinButton: ButtonComponent = ButtonComponent(ButtonModel())
    internal val spaceHeader: SpaceHeaderComponent = SpaceHeaderComponent(SpaceHeaderModel())

    // The two handlers share one consumer class and differ only in tag. They are kept as fields so
    // the same instances can be removed in onDestroyView.
    // SpaceUpdateConsumer implements the raw MNBiConsumer; the live spaces hand it (index, space).
    @Suppress("UNCHECKED_CAST")
    private val onItemAddedListener = SpaceUpdateConsumer(this, 0) as MNBiConsumer<Int, LiveSpace>
    @Suppress("UNCHECKED_CAST")
    private val onItemRemovedListener = SpaceUpdateConsumer(this, 1) as MNBiConsumer<Int, LiveSpace>
    // Whatever thread reports the change, the SolmeBexUiTask carrying propertyId is handed to
    // AppUtil.runOnUiThread. The same instance is added in onViewCreated and removed in
    // onDestroyView.
    private val spaceObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread(SolmeBexUiTask(propertyId, this@SolmeBexFragment, 0))
        }
    }

    /*===============|===============|===============|================|===============*/
    // Override Methods for MBFragment
    /*===============|===============|===============|================|===============*/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentSolmeBexBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView()
    {
        // Mirrors the registration at the end of onViewCreated, using the same field instances. It
        // runs before super.onDestroyView.
        Network.current().onlineLiveSpaces.let {
            it.getFromParent(primarySpaceContext.id)
                .removeOnPropertyChangedCallback(spaceObserver)

            it.removeOnItemAddedHandler(onItemAddedListener)
            it.removeOnItemRemovedHandler(onItemRemovedListener)
        }

        super.onDestroyView()
    }

    override fun onResume()
    {
        super.onResume()
        // The safe call skips this step when no drawer view model is present.
        navigationDrawerViewModel?.onSolmeBexResumed(primarySpaceContext.id)
        // The space shown is the current one (the search tab searches it).
        Spaces.setCurrentSpace(spaceId)

        // Overwritten on every resume with the current space and the selected feature, converted
        // to an OwnableSpaceFeature and serialized to JSON. This happens even while
        // selectedFeature is still Feature.EMPTY.
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(
                StickyNavigationDestination.createForSolmeBex(
                    primarySpaceContext,
                    selectedFeature.toOwnableSpaceFeature()
                )
            )
        )

        // The coachmark is dismissed and committed only when the space has the auto-join flag and
        // the user's dismissed value is still false. Commit failures go to the
        // CommitFailureHandler.
        if (primarySpaceContext.isFeatureFlagEnabled(FeatureFlag.AUTOJOIN_SPACE))
        {
            val user = User.current()
            if (!user.isAutoJoinCoachmarkDismissed.value)
            {
                user.dismissCoachmarkForAutoJoinEnabledSolmeBex()
                user.commitChanges(this, MiscAction(17), CommitFailureHandler(10))
            }
        }

        // When the title was left faded out, its background is restored on return.
        if (titleComponent.isTitleFadedOut())
        {
            AnimationHelper.restoreFadeOut(binding.titleComponentBackground)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    )
    {
        super.onViewCreated(view, savedInstanceState)

        // The image view's visibility follows hasBackgroundImage. The MultiCallback is cast to the
        // function type this extension takes.
        binding.backgroundImageView.toggleVisibilityWithAction(
            primarySpaceContext.hasBackgroundImage,
            MultiCallback(this, 12) as (AsyncImageView) -> Unit
        )

        val appBarLayout = binding.appBarLayout
        appBarLayout.setBackgroundColor(MNColor.surfaceColor)

        // Without a background image, the strip behind the title is removed from layout.
        // setupTitle likewise drops the on-image styling in this case.
        if (!primarySpaceContext.hasBackgroundImage)
        {
            binding.titleComponentBackground.gone()
        }

        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(this))

        // A new adapter is made for each view. Together with the page getters, which build a new
        // fragment on each read, no page fragment is reused across views.
        adapter = SolmeBexPagerAdapter(this)

        /*===============|===============|===============|================|===============*/
        // SETUP COMPONENTS
        /*===============|===============|===============|================|===============*/

        // setup the title component
        titleComponent.attachRootView(binding.titleComponent.root)
        setupTitle()

        // setup the space header component
        spaceHeader.attachRootView(binding.spaceHeaderComponent.root)
        // Every component setup below follows the same pattern: the model is changed first, and
        // markDirty is called last.
        spaceHeader.withHorizontalMarginsRes(R.dimen.margin_24)
        spaceHeader.withVerticalMarginRes(R.dimen.spacing_20)
        spaceHeader.model.let {
            it.setOwnableSpace(primarySpaceContext)
            it.setOnlineLiveSpace(Network.current().onlineLiveSpaces.getFromParent(primarySpaceContext.id))
            it.setOverrideTextColor(MNColor.textPrimaryColor)
            it.setLeftAvatarVisible(false)
            it.markDirty()
        }
        // Scroll flags apply only when the header is a direct child of the AppBarLayout. SCROLL
        // together with ENTER_ALWAYS lets the header scroll away with the content and reappear as
        // soon as the user scrolls back up.
        binding.spaceHeaderComponent.root.layoutParams.let {
            if (it is AppBarLayout.LayoutParams)
            {
                it.scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }
        }

        // setup the join button component
        joinButton.attachRootView(binding.spaceJoinButton.root)
        joinButton.withHorizontalMarginsRes(R.dimen.margin_24)
        joinButton.withVerticalMarginRes(R.dimen.spacing_20)
        joinButton.model.let {
            // Hosts see a different label. The button is hidden here and again in
            // repopulateSpaceDependentComponents.
            val resId = if (User.current().isHost) R.string.solme_bex_join_host else R.string.solme_bex_join
            it.setButtonText(MNString.fromStringRes(resId))
            it.setComponentStyle(ButtonSecondaryStyle(ButtonSize.LARGE))
            it.toggleVisible(false)
            it.setOnClickHandler(CallbackDispatcher(it, this, 28))

            it.markDirty()
        }

        // setup the tab layout component
        tabLayoutDriver.tabConfigurationStrategy = TaggedCallback(this, 13)
        tabLayout.attachRootView(binding.tabLayoutComponent.root)
        // With zero or one feature there is nothing to switch between, so the strip is gone. For
        // example, a space with only a feed shows no tabs.
        tabLayout.model.toggleGone(primarySpaceContext.features.size <= 1)
        tabLayout.model.let { model ->
            model.selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
            // A tab position is an index into features. getOrNull ignores a position past the end
            // of the list, and selecting a tab updates both selectedFeature and the button.
            model.onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab)
                {
                    val feature = primarySpaceContext.features.getOrNull(tab.position) ?: return
                    selectedFeature = feature
                    updateFloatingActionButton(feature)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            }

            // without a selected feature, fall back to the feature passed in the arguments
            var featureType: Any? = selectedFeature
            // Only while nothing is selected yet. featureType is typed Any? because it then holds
            // an OwnableSpaceFeature instead of a Feature.
            if (featureType is Feature.EMPTY)
            {
                val argumentFeature: OwnableSpaceFeature? = getArgumentSafe("feature", null)
                featureType = argumentFeature
                // The warning is shown for a valid feature the space has disabled. Setup carries
                // on, and the loop below decides which tab is shown.
                if (OwnableSpaceFeature.isValidFeature(argumentFeature) &&
                    !primarySpaceContext.isFeatureEnabled(argumentFeature))
                {
                    ToastUtil.showWarning(
                        MNString.fromStringRes(R.string.feature_disabled_warning, primarySpaceContext.getFeatureName(argumentFeature))
                    )
                }
            }

            // Finds the first feature whose ownable type equals featureType. For example, with
            // features [Feed, Chat, Event] and a Chat argument, it finds index 1.
            var itemWithIndex: ItemWithIndex<Feature<*>>? = null
            for ((index, feature) in primarySpaceContext.features.withIndex())
            {
                if (feature.toOwnableSpaceFeature() == featureType)
                {
                    itemWithIndex = ItemWithIndex(feature, index)
                    break
                }
            }

            // With no match, selectedFeature and the model's current tab are left as they are.
            if (itemWithIndex != null)
            {
                selectedFeature = itemWithIndex.item
                model.setSelectedTab(itemWithIndex.index)
            }
            model.markDirty()
        }

        // setup the view pager component
        viewPager.model.let {
            // The adapter is set before the pager is attached. Swiping is off and jumps are not
            // animated, so pages change only through the tab strip.
            it.adapter = adapter
            viewPager.attachRootView(binding.viewPagerComponent.root)
            it.canSwipePages = false
            it.smoothScroll = false
            it.markDirty()
        }

        post(DeferredSetupAction(this, 7))

        // setup the floating action button component
        floatingActionButton.attachRootView(binding.floatingActionButton.root)
        // The button is themed from the space's override theme and starts gone, until a tab or
        // indicator update decides whether to show it.
        floatingActionButton.model.let {
            it.setThemeContext(primarySpaceContext.overrideTheme)
            it.setColorTheme(FloatingActionButtonModel.ColorTheme.THEME)
            it.gone()
            it.markDirty()
        }

        /*===============|===============|===============|================|===============*/
        // SETUP LISTENERS
        /*===============|===============|===============|================|===============*/

        collectOnLifecycle(eventBus.subscribe()) {
            // Any event from the bus rebuilds the parts of the screen that depend on the space.
            repopulateSpaceDependentComponents()
        }

        collectLatestOnLifecycle(IndicatorsRepository.getIndicatorsFlow(spaceId)) {
            // Indicator changes re-render the tab labels and badges and re-evaluate the button for
            // the current feature.
            updateTabs()
            updateFloatingActionButton(this@SolmeBexFragment.selectedFeature)
        }

        Network.current().onlineLiveSpaces.let {
            // Registered with the same instances that onDestroyView removes. The live space is
            // looked up by the space's id.
            it.addOnItemAddedHandler(onItemAddedListener)
            it.addOnItemRemovedHandler(onItemRemovedListener)

            it.getFromParent(primarySpaceContext.id)
                .addOnPropertyChangedCallback(spaceObserver)
        }
    }

    /*===============|===============|===============|================|===============*/
    // Methods for SolmeBex
    /*===============|===============|===============|================|===============*/

    fun setupTitle()
    {
        // Rebuilds the title model from the current space. It is called from onViewCreated and
        // again from repopulateSpaceDependentComponents. The backgrounds of the left and right
        // items and the title colour style all follow hasBackgroundImage. The title, the right
        // item and the whole bar each get their own ClickActionHandler.
        val titleModel = titleComponent.model
        // set the default primary left item
        titleModel.setPrimaryLeftDefault(this)

        // Runs only when the primary left item is an icon; otherwise getPrimaryLeftAsIcon gives
        // null and this step is skipped.
        titleModel.getPrimaryLeftAsIcon()?.run {
            if (primarySpaceContext.hasBackgroundImage)
            {
                this.setBackgroundRes(R.drawable.bg_space_header_image)
                this.setBackgroundColor(MNColor.fillOnImageEmphasisColor)
            }
            else
            {
                this.clearBackgroundRes()
                this.clearBackgroundColor()
            }
        }

        // set the title
        titleModel.setTitle(primarySpaceContext.name, ClickActionHandler(this, 3))
        titleModel.toggleBottomDivider(false)
        titleModel.setThemeContext(primarySpaceContext)

        // The on-image style is used only when a background image is shown behind the title.
        if (primarySpaceContext.hasBackgroundImage)
        {
            titleModel.setColorStyle(TitleColorStyle.DEFAULT_ON_IMAGE)
        }
        else
        {
            titleModel.setColorStyle(TitleColorStyle.DEFAULT)
        }

        // search button on the right
        val searchButtonModel = IconGutterModel().also {
            // This id labels the right item within the title model.
            it.setId("ID:Primary_Right_Action")
            it.setIconRes(R.drawable.ic_close_small)
            if (primarySpaceContext.hasBackgroundImage)
            {
                it.setBackgroundRes(R.drawable.bg_space_header_image)
                it.setBackgroundColor(MNColor.fillOnImageEmphasisColor)
            }
            else
            {
                it.clearBackgroundRes()
                it.clearBackgroundColor()
            }

            it.setOnClickHandler(ClickActionHandler(this, 4))
        }

        titleModel.addRightItem(searchButtonModel)

        // TITLE CLICKED LISTENER
        titleModel.setOnClickHandler(ClickActionHandler(this, 1))

        // Passes the fragment to the title component for its indicator listener.
        titleComponent.setupIndicatorListener(this)

        titleModel.markDirty()
    }

    // Keeps the strip in step with the current features. It hides the strip at one feature or
    // fewer and reselects selectedFeature's tab, or the first tab when indexOf gives -1. For
    // example, with features [Feed, Chat] and selectedFeature still EMPTY, tab 0 is chosen.
    // Selection is skipped for an empty list, and populate then rebuilds the tabs.
    fun updateTabs()
    {
        tabLayout.let {
            it.model.toggleGone(primarySpaceContext.features.count() <= 1)
            val selectedTabIndex = primarySpaceContext.features.indexOf(selectedFeature)
            if (primarySpaceContext.features.isNotEmpty())
            {
                it.model.setSelectedTab(
                    if (selectedTabIndex >= 0) selectedTabIndex else 0,
                    true
                )
            }
            tabLayoutDriver.populate()
        }
    }

    // Renders one tab. The label is first reset to regular weight and coloured by selection. With
    // no indicators for the space, both the badge and the count indicator are hidden. Branches
    // that return early keep the label regular. Branches that fall through to the end make it
    // primary-coloured and extra bold.
    fun updateTabIndicator(
        tabBinding: FeatureTabLayoutBinding,
        selected: Boolean,
        feature: Feature<*>
    )
    {
        tabBinding.labelTextView.let {
            it.text = feature.name.get(tabBinding.root.context)
            it.setTextColor(if (selected) MNColor.textPrimaryColor else MNColor.textSecondaryColor)
            it.setFont(FontWeights.Regular)
        }

        val indicators = IndicatorsRepository.get(primarySpaceContext.id) ?: run {
            tabBinding.tabIndicator.gone()
            tabBinding.tabBadge.gone()
            return
        }
        tabBinding.tabIndicator.setInnerColorStyle(IndicatorView.InnerColor.DEFAULT)

        when (feature)
        {
            is Event<*> ->
            {
                when
                {
                    // A live upcoming event whose postType is "event_page" gets no live badge on
                    // this tab. Event page tabs get their live badge from the EventPage branch
                    // below.
                    indicators.hasLiveEvent && indicators.upcomingEvent.postType != "event_page" -> {
                        tabBinding.tabBadge.let {
                            it.setBadgeModel(BadgeModel.createLiveBadge(BadgeSize.TINY))
                            it.visible()
                        }
                        tabBinding.tabIndicator.gone()
                    }

                    // New events show neither badge nor count, but falling through makes the label
                    // bold.
                    indicators.hasNewEvents                                                       -> {
                        tabBinding.tabBadge.gone()
                        tabBinding.tabIndicator.gone()
                    }

                    else                                                                          -> return
                }
            }

            is Chat<*>  ->
            {
                // With no unread messages, the tab keeps its regular label. Otherwise a square
                // count indicator shows unreadMessageCount.
                if (indicators.unreadMessageCount <= 0)
                {
                    return
                }
                else
                {
                    tabBinding.tabBadge.gone()
                    tabBinding.tabIndicator.let {
                        it.setStyle(IndicatorView.Style.SQUARE)
                        it.setSize(IndicatorView.Size.SMALL_TEXT)
                        it.setCount(indicators.unreadMessageCount, 99, false)
                        it.visible()
                    }
                }
            }

            is Feed<*>  ->
            {
                // New feed items show no badge or count; only the bold label marks them.
                if (indicators.hasNewFeedItems)
                {
                    tabBinding.tabBadge.gone()
                    tabBinding.tabIndicator.gone()
                }
                else
                {
                    return
                }
            }

            is Course<*> ->
            {
                // New coursework is marked only by the bold label.
                if (indicators.hasNewCoursework)
                {
                    tabBinding.tabBadge.gone()
                    tabBinding.tabIndicator.gone()
                }
                else
                {
                    return
                }
            }

            is EventPage<*> ->
            {
                // The full name is needed because the imported Feed names the feature type. The
                // post is looked up by the feature's id and counts as live only if it is an
                // EventCard whose event isLive.
                val spacePost = com.syrino.android.features.feed.models.Feed.getPostCard(feature.id.value)
                val eventPost = spacePost as? EventCard
                val postEvent = eventPost?.event
                if (eventPost != null && postEvent?.isLive == true)
                {
                    tabBinding.tabBadge.let {
                        it.setBadgeModel(BadgeModel.createLiveBadge(BadgeSize.TINY))
                        it.visible()
                    }
                    tabBinding.tabIndicator.gone()
                }
                else
                {
                    tabBinding.tabBadge.gone()
                    tabBinding.tabIndicator.gone()
                    return
                }
            }

            // The EMPTY objects and the feature types without indicators hide both the badge and
            // the count and keep the label regular.
            Feature.EMPTY,
            Event.EMPTY,
            MemberList.EMPTY,
            Course.EMPTY,
            Discovery.EMPTY,
            Chat.EMPTY,
            Feed.EMPTY,
            SpacePage.EMPTY,
            EventPage.EMPTY,
            Hashtab.EMPTY,
            is SpacePage<*>,
            is MemberList<*>,
            is Discovery<*>,
            is Hashtab<*> -> {
                tabBinding.tabBadge.gone()
                tabBinding.tabIndicator.gone()
                return
            }
        }

        // Reached only from the branches that did not return: a live or new event, unread chat,
        // new feed items, new coursework, or a live event page.
        tabBinding.labelTextView.let {
            it.setTextColor(MNColor.textPrimaryColor)
            it.setFont(FontWeights.ExtraBold)
        }
    }

    // Hides the button first, then shows it again only when the feature offers an action. Member
    // lists need canInvite, feeds need any allowed post type, and events need canCreate("event").
    // Every other case, including all EMPTY objects, leaves it gone. It is called on tab selection
    // and on indicator updates.
    fun updateFloatingActionButton(feature: Feature<*>)
    {
        floatingActionButton.model.let {
            it.gone()
            it.markDirty()

            when (feature)
            {
                is Discovery<*>,
                is SpacePage<*>,
                is Chat<*>,
                is Course<*>,
                is Hashtab<*>,
                is Feature.EMPTY,
                SpacePage.EMPTY,
                EventPage.EMPTY,
                Feed.EMPTY,
                Event.EMPTY,
                is MemberList.EMPTY,
                Course.EMPTY,
                is Discovery.EMPTY,
                Chat.EMPTY,
                is Hashtab.EMPTY  -> Unit

                is EventPage<*>      -> Unit

                is MemberList<*>     ->
                {
                    // Without invite rights, the button stays hidden on the member list.
                    if (primarySpaceContext.canInvite())
                    {
                        floatingActionButton.model.let {
                            it.setIconId(R.drawable.ic_fab_plus)
                            it.setOnClickHandler(ClickActionHandler(this, 2))
                            it.markDirty()
                            it.show()
                        }
                    }
                }

                is Feed<*>           -> {
                    // The first permitted post type wins, in the order tip, article, poll. For
                    // example, a space that allows only article and poll gets the article handler.
                    // If none is allowed, the button stays hidden.
                    val clickHandler = when(true) {
                        primarySpaceContext.canCreate("tip")     -> CreateActionHandler(this, 0)
                        primarySpaceContext.canCreate("article") -> CreateActionHandler(this, 1)
                        primarySpaceContext.canCreate("poll")    -> CreateActionHandler(this, 2)
                        else                                     -> null
                    }

                    clickHandler?.let {
                        floatingActionButton.model.let {
                            it.setIconId(R.drawable.ic_fab_action)
                            // The handler chosen above is wrapped in a MultiActionConsumer.
                            it.setOnClickHandler(MultiActionConsumer(12, clickHandler))
                            it.markDirty()
                            it.show()
                        }
                    }
                }

                is Event<*>          -> {
                    // The calendar button appears only where event creation is allowed.
                    if (primarySpaceContext.canCreate("event"))
                    {
                        floatingActionButton.model.let {
                            it.setIconId(R.drawable.ic_calendar_link)
                            it.setOnClickHandler(ClickActionHandler(this, 0))
                            it.markDirty()
                            it.show()
                        }
                    }
                }
            }
        }
    }

    // Re-applies everything that reads the space, after an event-bus event. primarySpaceContext is
    // looked up anew on each read, so the title, tabs, tab colour and button theme all pick up the
    // space's current state. The join button is hidden again.
    internal fun repopulateSpaceDependentComponents()
    {
        setupTitle()
        joinButton.model.toggleVisible(false)
        spaceHeader.model.markDirty()
        updateTabs()
        tabLayout.model.let {
            it.selectTabIndicatorColor = primarySpaceContext.overrideTheme.buttonColor
            it.markDirty()
        }
        floatingActionButton.model.let {
            it.setThemeContext(primarySpaceContext.overrideTheme)
            it.markDirty()
        }
    }

    /*===============|===============|===============|================|===============*/
    // Feature switching
    /*===============|===============|===============|================|===============*/

    fun setPendingAction(
        feature: OwnableSpaceFeature,
        action: MBFragment.() -> Unit
    )
    {
        // Replaces any earlier pair; no queue is kept.
        pendingFeatureAndAction = Pair(feature, action)
    }

    // binding.root is read at call time, and the lookup runs later on that view's queue through
    // safePost. The first feature with the given ownable type is selected. A null or unmatched
    // type finds index -1 and changes nothing.
    fun switchToFeature(featureType: OwnableSpaceFeature?) =
        binding.root.safePost {
            val index = primarySpaceContext.features.indexOfFirst { it.toOwnableSpaceFeature() == featureType }
            if (index >= 0)
            {
                tabLayout.model.setSelectedTab(index, true)
            }
        }
}
