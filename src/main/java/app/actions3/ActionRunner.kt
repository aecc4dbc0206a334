/*
 * Runs one packed UI action. An ActionRunner holds an untyped target, an untyped argument and an
 * integer kind. runThrows picks a branch by kind, casts both values to the types that branch
 * expects, and then calls into them. Kinds 0 through 28 each have their own branch, and any other
 * value falls to the last branch, which passes meeting data to a dialog consumer. The runner keeps
 * no state beyond its three fields: branches act on the passed objects or on shared singletons
 * such as SearchResults, Conversations, App and FragmentNavigator. Callers must pair each kind
 * with matching target and argument types, or a cast throws ClassCastException.
 */
package app.actions3

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.solmebex.ModelCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationDetailUpdater
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.ConversationMuteUpdater
import com.syrino.android.features.chat.fragments.ConversationTitleUpdater
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.StickyToastView
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.dispatch7.ViewClickDispatcher
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several UI actions, selected by [kind], on the given [target] and [argument].
 */
class ActionRunner(
    val target: Any?,
    val argument: Any?,
    val kind: Int
) : MNAction, Serializable {
    /**
     * Each branch reads target and argument at the moment it runs, so it sees their current state
     * rather than their state when the runner was built.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                // Kind 0 sends the space id from the event data as a NewCourseworkAvailableEvent,
                // inside a coroutine launched on the listener's own scope, so runThrows returns
                // before the send finishes.
                val listener = target as CoursesPusherEventListener
                val data = argument as NewCourseworkEventData
                listener.scope.launch { listener.eventBus.send(NewCourseworkAvailableEvent(data.spaceId)) }
            }
            1 -> {
                val searchBar = target as SearchBarModel
                val model = argument as SearchFragmentModel
                when {
                    // A term of only spaces counts as blank, so "  " clears SearchResults instead
                    // of searching for whitespace.
                    searchBar.searchTerm.isNotBlank() -> {
                        Timber.d("Refreshing Search Results to reflect current search arguments: ${searchBar.searchTerm}, ${model.spaceId}")
                        SearchResults.setSearchTermAndSpaceId(searchBar.searchTerm, model.spaceId)
                        model.searchResultsModel.notifyDataSetChanged()
                    }
                    else -> SearchResults.clear()
                }
                // Badges are rebuilt and the phase updated before both models are marked dirty, so
                // any redraw those marks cause sees the new badge list and phase.
                model.filterAndSortBadgeListModel.setBadges(model.buildSortAndFilterBadges())
                model.updatePhaseForSearchState()
                model.filterAndSortBadgeListModel.markDirty()
                model.searchResultsModel.markDirty()
            }
            2 -> {
                val network = target as Network
                val fragment = argument as MainFragment
                // A fetch starts only when talriNor is empty; if it already holds data, kind 2
                // does nothing.
                if (network.talriNor.isEmpty) network.talriNor.triggerFetch(fragment)
            }
            3 -> {
                val conversation = target as Conversation
                val callback = argument as MNAction?
                Conversations.removeConversationById(conversation.id)
                // The callback runs after the conversation is removed from Conversations but
                // before forceUpdate.
                MNCallback.safeInvoke(callback)
                // forceUpdate runs last, after the removal and the callback.
                Conversations.forceUpdate()
            }
            4 -> {
                val fragment = target as InviteContactsFragment
                val searchHeader = argument as SearchBarModel
                // The match ignores case and checks both name and phone, so the term "ANN" keeps a
                // contact named "Joanne". An empty term matches every contact, because any string
                // contains the empty string.
                val filteredList = fragment.contactList.filter { contact ->
                    contact.name.lowercase().contains(searchHeader.searchTerm.lowercase()) ||
                        contact.phone.lowercase().contains(searchHeader.searchTerm.lowercase())
                }.toMutableList()
                // The count has to be read on this line, since updateSource replaces what
                // itemCount reports.
                val previousCount = fragment.inviteContactsListAdapter.itemCount
                fragment.inviteContactsListAdapter.updateSource(Contacts.create(filteredList))
                // Reports the whole previous list as removed and the filtered list as inserted.
                // The counts are the adapter's row count taken before updateSource and the
                // filtered count.
                fragment.inviteContactsListAdapter.notifyItemRangeRemoved(0, previousCount)
                fragment.inviteContactsListAdapter.notifyItemRangeInserted(0, filteredList.size)
            }
            5 -> {
                val fragment = target as RsvpMembersList
                val onMutate = argument as MNAction?
                fragment.updateInstance(fragment.card.instanceIndex)
                // The same instanceIndex given to updateInstance is handed to the fragment's
                // consumer, and only then is the list refreshed and onMutate run.
                MNCallback.safeInvoke(fragment.consumer, fragment.card.instanceIndex)
                fragment.refreshList()
                MNCallback.safeInvoke(onMutate)
            }
            6 -> {
                val fragment = target as SettingsDeleteAccountFragment
                val deleteButton = argument as ButtonModel
                // Sign-out is started with the delete button wrapped in a ModelCallback built with
                // kind 9.
                App.signOut(fragment, ModelCallback(deleteButton, 9))
            }
            7 -> {
                val acceptTosButton = target as ButtonModel
                val popup = (argument as StrictPrivacyPopup)
                acceptTosButton.markIdle()
                // The popup's flags are changed and the return intent is set before the dialog is
                // dismissed. The intent carries the boolean extra "Key::accepted_tos" set to true.
                popup.flagged = false
                FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
                popup.canNavigate = true
                // Dismissal comes last, after canNavigate is true and the return intent is in
                // place.
                FullScreenContainerDialog.forceDismissIfShowing()
            }
            8 -> {
                val fragment = target as BaseConversationDetailFragment
                val conversation = argument as Conversation
                // The ConversationDetailUpdater block runs as a coroutine in the fragment's
                // lifecycleScope, so androidx cancels it when that lifecycle is destroyed.
                fragment.lifecycleScope.launch(block = ConversationDetailUpdater(conversation, fragment))
            }
            9 -> {
                val fragment = target as BaseConversationDetailFragment
                val titleComponent = argument as TitleComponent
                if (fragment.conversation.isMuted){
                    Timber.d("Conversation ${fragment.viewModel.conversationId} is muted...")
                } else {
                    Timber.d("Conversation ${fragment.viewModel.conversationId} is not muted...")
                }
                // The mute state only changes which log line is written. The title update launches
                // in the title component's lifecycleScope, not the fragment's.
                titleComponent.lifecycleScope.launch(block = ConversationTitleUpdater(fragment))
            }
            10 -> {
                val conversation = target as Conversation
                val fragment = argument as ConversationListFragment
                if (conversation.isMuted){
                    Timber.d("Conversation ${conversation.id} is muted...")
                } else {
                    Timber.d("Conversation ${conversation.id} is not muted...")
                }
                // As in kind 9, the mute check only picks the log text. The
                // ConversationMuteUpdater block is launched in the list fragment's lifecycleScope
                // either way.
                fragment.lifecycleScope.launch(block = ConversationMuteUpdater(fragment, conversation))
            }
            11 -> {
                val conversationMemberFragment = target as ConversationMemberFragment
                val searchInputHeader = argument as SearchBarModel
                // The member list gets the search bar's current term, and the avatar bar's model
                // is toggled with true.
                conversationMemberFragment.chatStartMembers.setSearchTerm(searchInputHeader.searchTerm)
                (conversationMemberFragment.avatarBarComponent.model as AvatarBarModel).toggleGone(true)
            }
            12 -> {
                val conversationDetailFragment = target as LegacyBaseConversationDetailFragment
                val keyboardHeight = argument as Ref.IntRef
                // The whole adapter is refreshed before scrolling, so firstDataItemIndex and the
                // rows it points at match the current data.
                conversationDetailFragment.adapter.notifyDataSetChanged()
                // The offset is the keyboard height read from the IntRef when this runs. For
                // example, firstDataItemIndex 2 with element 300 scrolls row 2 to 300 pixels from
                // the top.
                conversationDetailFragment.layoutManager.scrollToPositionWithOffset(
                    conversationDetailFragment.adapter.firstDataItemIndex,
                    keyboardHeight.element
                )
            }
            13 -> {
                val baseSpaceFeedFragment = target as BaseSpaceFeedFragment
                val action = argument as MNAction
                // The primary space context sets the title's theme and the header's color, and the
                // title, header and feed models are each marked dirty before the action runs.
                baseSpaceFeedFragment.titleComponent.model
                    .setThemeContext(baseSpaceFeedFragment.primarySpaceContext)
                    .markDirty()
                baseSpaceFeedFragment.headerComponent.model
                    .setColorFromThemeHeader(baseSpaceFeedFragment.primarySpaceContext.theme)
                    .markDirty()
                baseSpaceFeedFragment.feedComponent.model.markDirty()
                // The passed action runs only after all three models are marked dirty.
                action.run()
            }
            14 -> {
                val memberFeedFragment = target as MemberFeedFragment
                val action = argument as MNAction
                // A new empty-state component and its alignment are both set before
                // refreshEmptyState, so the refresh uses the pair together.
                memberFeedFragment.feedComponent.model
                    .setEmptyStateComponent(memberFeedFragment.onCreateEmptyFeedComponent())
                memberFeedFragment.feedComponent.model
                    .setEmptyStateAlignment(memberFeedFragment.emptySpaceAlignment)
                memberFeedFragment.feedComponent.refreshEmptyState()
                action.run()
            }
            15 -> {
                val postDetailFragment = target as PostDetailFragment
                val onComplete = argument as MNAction?
                postDetailFragment.clearDraft()
                // The completion callback runs only after clearDraft returns.
                MNCallback.safeInvoke(onComplete)
            }
            16 -> {
                val postDetailFragment = target as PostDetailFragment
                val comment = argument as Comment
                postDetailFragment.replyToComment(comment)
            }
            17 -> {
                val postDetailType = target as String
                val postDetailFragment = argument as PostDetailFragment

                // Here target is a type string, not an object. When isEqualAny matches "event" or
                // "event_page", a floating badge is set up; any other string, such as "post",
                // refreshes the comments instead.
                if (postDetailType.isEqualAny("event", "event_page")) {
                    postDetailFragment.floatingBadgeStyle = StickyToastView.Style.DEFAULT_INVERTED
                    postDetailFragment.floatingBadgeTitle =
                        postDetailFragment.resolveString(R.string.return_to_event)
                            .uppercase()
                    postDetailFragment.floatingBadgeIcon = R.drawable.ic_back
                    // The badge's click listener is a ViewClickDispatcher built with the fragment
                    // and kind 19.
                    postDetailFragment.floatingBadgeClickListener =
                        ViewClickDispatcher(
                            postDetailFragment,
                            19
                        )
                    // Showing the badge comes after its style, title, icon and listener are all
                    // assigned.
                    postDetailFragment.shouldShowFloatingBadge = true
                } else {
                    postDetailFragment.refreshComments()
                }
            }
            18 -> {
                val commentPagerComponent = target as CommentPagerComponent
                val newAdapter = argument as PostDetailAdapter
                // The pager's model is marked idle before the new adapter is told its whole data
                // set changed.
                commentPagerComponent.model.markIdle()
                newAdapter.notifyDataSetChanged()
            }
            19 -> {
                val postDetailAdapter = target as PostDetailAdapter
                val commentModel = (argument as CommentComponent).model as CommentModel
                // Each comment's action bar click handler is set to the touch handler of the
                // fragment that owns the adapter.
                commentModel.setOnActionBarClickHandler(postDetailAdapter.fragment.touchHandler)
                commentModel.markDirty()
            }
            20 -> {
                val composerComponentModel = target as ComposerComponentModel
                val contextResolver = argument as PostFragment
                // The toast shows only when the draft post has an uploaded video asset. The model
                // is marked dirty in both cases.
                if (composerComponentModel.draftPost.hasUploadedVideoAsset) {
                    ToastUtil.showDefault(contextResolver.resolveString(R.string.post_discarded_with_video))
                }
                composerComponentModel.markDirty()
            }
            21 -> {
                val searchLocation = target as SearchLocationFragment
                val searchInputHeader = argument as SearchBarModel
                val searchTerm = searchInputHeader.searchTerm
                // The loader is cleared before the new term is set, and the adapter is refreshed
                // once both are done.
                searchLocation.lazyLocationLoader.value.clear()
                searchLocation.lazyLocationLoader.value.setSearchTerm(searchTerm)
                searchLocation.lazyComponentAdapter.value.notifyDataSetChanged()
            }
            // The back action passed as argument is handed to the dialog's invokeBackAction.
            22 -> {
                (target as BaseContainerDialog).invokeBackAction(argument as MNAction)
            }
            23 -> {
                val mbDialog = target as MBDialog
                val launchingFragment = argument as MBFragment
                // The dialog pops back to the tag stored as the launching fragment's parentTag.
                mbDialog.popToFragment(launchingFragment.parentTag)
            }
            // The Intent passed as argument goes unchanged to the fragment's onUpdateFragmentView.
            24 -> {
                (target as MBFragment).onUpdateFragmentView(argument as Intent)
            }
            25 -> {
                val composerComponentModel = target as ComposerComponentModel
                val onComplete = argument as MNAction
                // The progress consumer receives 100 before onComplete runs.
                composerComponentModel.progressConsumer.accept(100)
                onComplete.run()
            }
            26 -> {
                val onDeepLink = target as MNConsumer<DeepLinkResult>?
                val e = argument as CommandError
                // The CommandError is wrapped with DeepLinkResult.endpointError and passed to the
                // deep-link consumer through MNCallback.safeInvoke.
                MNCallback.safeInvoke(onDeepLink, DeepLinkResult.endpointError(e))
            }
            // The target is called as a one-argument function, and the argument, which may be
            // null, is passed to it unchanged.
            27 -> (target as Function1<DeepLinkResult?, Unit>)(argument as DeepLinkResult?)
            28 -> {
                val dialog = target as ReadyToGoDialog
                val error = argument as CommandError
                // Kind 28 and the final branch both target a ReadyToGoDialog. This one sends a
                // CommandError to its error consumer.
                dialog.lazyErrorConsumer.value.accept(error)
            }
            else -> {
                // Every kind from 29 upward and every negative kind reaches here, and the
                // ChimeMeetingData goes to the dialog's data consumer.
                val dialog = target as ReadyToGoDialog
                val data = argument as ChimeMeetingData
                dialog.lazyDataConsumer.value.accept(data)
            }
        }
    }
}
