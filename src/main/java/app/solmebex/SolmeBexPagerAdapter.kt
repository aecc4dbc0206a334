/*
 * Pages through the features of the host fragment's primarySpaceContext, one page per feature, and
 * maps each feature to a fragment that is kept once created. The space page, event page and chat
 * start as PlaceholderFragments. SolmeBexResultConsumer later assigns the loaded fragment and
 * calls notifyDataSetChanged. getItemId and containsItem give each of these pages a fixed
 * placeholder id until its data exists, then the feature's own id, so ViewPager2 drops the
 * placeholder and asks for a new fragment. Binding a page also runs any pending action for it and
 * saves the page as the sticky navigation destination.
 */
package app.solmebex

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.SolmeBexConversationDetailFragment
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.screens.BlankFragment
import com.syrino.android.ui.screens.PlaceholderFragment

class SolmeBexPagerAdapter(
    val solmeBexFragment: SolmeBexFragment,
) : FragmentStateAdapter(solmeBexFragment) {

    /**
     * Used for positions whose feature is missing or matches none of the cases in getFragmentAt.
     */
    private val blankFragment: BlankFragment by lazy { BlankFragment.createDefault() }
    private val chatFeature: Chat<*> by lazy { solmeBexFragment.primarySpaceContext.chatFeature }
    private val conversationFragment: SolmeBexConversationDetailFragment by lazy { solmeBexFragment.conversationFragment }
    /**
     * Public because SolmeBexResultConsumer reads its id to refresh the event page's post card.
     */
    val eventPageFeature: EventPage<*> by lazy { solmeBexFragment.primarySpaceContext.eventPageFeature }
    private val discoveryFragment: DiscoveryFragment by lazy { solmeBexFragment.discoveryFragment }
    /**
     * Created on first use and then reused for every later request for the events page.
     */
    private val eventsFragment: EventsFragment by lazy { solmeBexFragment.primarySpaceContext.createEventsFragment() }
    private val feedFragment: ContextualFeedFragment by lazy { solmeBexFragment.feedFragment }
    private val hashtabFragment: HashtabFragment by lazy { solmeBexFragment.hashtabFragment }
    private val membersFragment: SpaceMembersFragment by lazy { SpaceMembersFragment.create(solmeBexFragment.primarySpaceContext) }
    /**
     * Read by SolmeBexResultConsumer to refresh the space page's post card.
     */
    val spacePageFeature: SpacePage<*> by lazy { solmeBexFragment.primarySpaceContext.spacePageFeature }
    private val tableOfContentsFragment: TableOfContentsComposeFragment by lazy { solmeBexFragment.tableOfContentsFragment }

    /**
     * These start from PlaceholderFragments wired to SolmeBexResultConsumer, which later assigns
     * the loaded fragment here.
     */
    var chatFragment: MBFragment by LazyVar(::buildChatFragment)
    var spacePageFragment: MBFragment by LazyVar(::buildSpacePageFragment)
    var eventPageFragment: MBFragment by LazyVar(::buildEventPageFragment)

    // Runs the fragment's pending action once the page for its feature is resumed.
    fun runPendingAction(position: Int) {
        // Returns at once unless the host holds a pending pair of target feature and action.
        val pendingFeatureAndAction = solmeBexFragment.pendingFeatureAndAction ?: return
        // Returns for every other page, so the action runs only on the page whose feature matches
        // the pending one.
        if (getFeatureAt(position)?.toOwnableSpaceFeature() != pendingFeatureAndAction.first) return
        val mbFragment = getFragmentAt(position)
        val pendingAction = pendingFeatureAndAction.second
        // Waits until that page's fragment is resumed before running the action, and clears the
        // pending pair only after the action has run.
        mbFragment.lifecycleScope.launchWhenResumed {
            pendingAction.invoke(mbFragment)
            solmeBexFragment.pendingFeatureAndAction = null
        }
    }

    /**
     * Positions map directly onto the feature list, and getOrNull turns an out-of-range position
     * into null instead of throwing.
     */
    fun getFeatureAt(position: Int): Feature<*>? {
        return solmeBexFragment.primarySpaceContext.features.getOrNull(position)
    }

    fun getFragmentAt(position: Int): MBFragment {
        val feature = getFeatureAt(position)
        // Each case returns a cached instance, so the same fragment comes back until a consumer
        // reassigns chatFragment, spacePageFragment or eventPageFragment.
        return when (feature?.toOwnableSpaceFeature()) {
            OwnableSpaceFeature.CHAT -> chatFragment
            OwnableSpaceFeature.COURSE_CONTENT -> tableOfContentsFragment
            OwnableSpaceFeature.FEED -> feedFragment
            OwnableSpaceFeature.DISCOVERY -> discoveryFragment
            OwnableSpaceFeature.EVENTS -> eventsFragment
            OwnableSpaceFeature.HASHTAB -> hashtabFragment
            OwnableSpaceFeature.MEMBER_LIST -> membersFragment
            OwnableSpaceFeature.SPACE_PAGE -> spacePageFragment
            OwnableSpaceFeature.EVENT_PAGE -> eventPageFragment
            else -> blankFragment
        }
    }

    /**
     * The three resource ids stand for placeholders. They count as present only while their data
     * is missing. Once the post card exists, or the conversation's screen has replaced the chat
     * placeholder (the chat list may have cached the conversation before), they report false, so
     * ViewPager2 drops the placeholder fragment.
     */
    override fun containsItem(itemId: Long): Boolean {
        // Example: once Feed.hasPostCard is true for the space page's id, getItemId switches that
        // page to the feature's id and this returns false for primaryResourceId, so the
        // placeholder goes away. Any other id counts while some feature carries it.
        return when (itemId) {
            SolmeBexFragment.primaryResourceId -> !Feed.hasPostCard(solmeBexFragment.primarySpaceContext.spacePageFeature.id.value)
            SolmeBexFragment.secondaryResourceId -> !Feed.hasPostCard(solmeBexFragment.primarySpaceContext.eventPageFeature.id.value)
            SolmeBexFragment.tertiaryResourceId -> Conversations.findConversationById(solmeBexFragment.primarySpaceContext.id) == null || chatFragment is PlaceholderFragment
            else -> solmeBexFragment.primarySpaceContext.features.any { it.id.value == itemId }
        }
    }

    override fun createFragment(position: Int): Fragment {
        return getFragmentAt(position)
    }

    override fun getItemCount(): Int {
        return solmeBexFragment.primarySpaceContext.features.size
    }

    override fun getItemId(position: Int): Long {
        // Mirrors containsItem. A page keeps its placeholder id until its post card exists, or for
        // chat until the conversation is found and chatFragment is no longer a placeholder. It
        // then switches to the feature's id. An out-of-range position gives -1.
        return when (val feature = getFeatureAt(position)) {
            null -> -1
            is SpacePage<*> -> if (Feed.hasPostCard(feature.id.value)) feature.id.value else SolmeBexFragment.primaryResourceId
            is EventPage<*> -> if (Feed.hasPostCard(feature.id.value)) feature.id.value else SolmeBexFragment.secondaryResourceId
            is Chat<*> -> if (Conversations.findConversationById(solmeBexFragment.primarySpaceContext.id) != null && chatFragment !is PlaceholderFragment) feature.id.value else SolmeBexFragment.tertiaryResourceId
            else -> feature.id.value
        }
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        // Lets FragmentStateAdapter place the page's fragment before the pending action is
        // scheduled on it.
        super.onBindViewHolder(holder, position, payloads)
        runPendingAction(position)
        // A feature with no OwnableSpaceFeature is not saved as a destination.
        val feature = getFeatureAt(position)?.toOwnableSpaceFeature() ?: return
        val destination = StickyNavigationDestination.createForSolmeBex(solmeBexFragment.primarySpaceContext, feature)
        val destinationStr = JsonConverter.serializeStickyNavigationDestination(destination)
        // Each bind overwrites the stored destination with this page's space and feature,
        // serialized as JSON.
        SharedPrefUtil.putString(SharedPrefsConfig.getStickyNavigationDestinationKey(), destinationStr)
    }

    /**
     * The secondary constructor sets kind 2, whose consumer fetches the conversation.
     */
    private fun buildChatFragment(): MBFragment {
        return PlaceholderFragment.create(SolmeBexResultConsumer(solmeBexFragment, this))
    }

    private fun buildSpacePageFragment(): MBFragment {
        // Kind 0 starts the refresh of the space page's post card.
        return PlaceholderFragment.create(SolmeBexResultConsumer(0, this, solmeBexFragment))
    }

    private fun buildEventPageFragment(): MBFragment {
        // Kind 1 starts the refresh of the event page's post card.
        return PlaceholderFragment.create(SolmeBexResultConsumer(1, this, solmeBexFragment))
    }
}
