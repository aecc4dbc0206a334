/*
 * Packs many small deferred actions into one serializable MNAction whose behaviour is picked at
 * run time by the integer kind. Each branch casts the untyped target and argument to the types its
 * kind expects, so whoever builds the action must pair kind with matching objects or runThrows
 * throws a ClassCastException. Several branches hand work to further callbacks built the same way,
 * with their own numeric kinds (TableOfContentsSeenCallback, EventLinkAction, ActionAdapter,
 * SwitchCallback, ModelCallback, SwitchConsumer, DebouncedAction). Kinds 0 to 28 have their own
 * branches, and every other value falls to the feed last-seen update at the end.
 */
package app.dispatch

import com.syrino.android.R
import com.syrino.android.data.models.SelectableCategory
import app.actions.MultiActionConsumer2
import app.billing.ActionAdapter
import app.billing.EventLinkAction
import app.billing.MultiActionConsumer
import app.callbacks.ErrorCallback
import app.callbacks3.DebouncedAction
import Ba.TableOfContentsSeenCallback
import app.dispatch5.SwitchConsumer
import app.solmebex.ModelCallback
import app.handlers.AccordionToggleAction
import app.handlers.CallbackDispatcher

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.extensions.visible
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.midetec.data.pusher.UserJoinedSpaceEventData
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.midetec.presenters.network.pusher.events.SolmeBexPusherEventListener
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.AccordionHostComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.recycler.SmoothScrollLinearLayoutManager

import java.io.Serializable

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Runs one of several deferred actions, chosen by [kind], on [target] and [argument].
 */
class AboutMeSubmitCallback(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val kind: Int
) : MNAction, Serializable {
    /**
     * The three fields are vals and nothing is written back, so running the same instance again
     * repeats the same kind's work on the same target and argument.
     */
    override fun runThrows() {
        when (kind) {
            // Kind 0 resets the about-me screen after a generation attempt. saveAboutMe calls its
            // callback only on Failure, because on Success it navigates back instead.
            0 -> {
                val fragment = target as AboutMeSuggestionFragment
                val button = argument as ButtonModel
                fragment.isGenerating = false
                button.markIdle()
            }
            // Kind 1 accepts a null placeholder. The TOC composite is added before the placeholder
            // is removed, and populateToc(true) runs last, so it fills a composite that is already
            // in the body.
            1 -> {
                val fragment = target as TableOfContentsFragment
                val placeholder = argument as PlaceholderComponent?
                fragment.contentLoaded = true
                fragment.addBodyComponent(fragment.tocComposite)
                if (placeholder != null) fragment.removeBodyComponent(placeholder)
                fragment.populateToc(true)
            }
            // Kind 2 runs onComplete whether or not the user is a member. Only members report the
            // table of contents as seen, with a kind 1 TableOfContentsSeenCallback on the same
            // fragment and a kind 6 MultiActionConsumer2 as the two callbacks.
            2 -> {
                val onComplete = target as MNAction
                val fragment = argument as TableOfContentsFragment
                onComplete.run()
                if (fragment.space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(fragment, fragment.space.id,
                        TableOfContentsSeenCallback(fragment, 1), MultiActionConsumer2(6))
                }
            }
            // Kind 3 logs the click before it starts the fetch. The same onComplete is handed both
            // to the kind 1 EventLinkAction and to the kind 0 MultiActionConsumer passed to
            // fetchEventPass.
            3 -> {
                val composite = target as EventInfoComposite
                val onComplete = argument as MNAction
                Analytics.logEvent(EventLogBody(
                    "clicked event link fetch event pass",
                    action = Action.CLICK.action,
                    objectType = ObjectType.POST.type,
                    objectId = composite.event.id.toString(),
                    spaceTagId = composite.event.spaceTag.id))
                composite.event.fetchEventPass(composite,
                    EventLinkAction(composite, onComplete, 1),
                    MultiActionConsumer(0, onComplete))
            }
            // Kind 4 renders the host's children before the container is shown, so expansion
            // reveals populated content.
            4 -> {
                val host = target as AccordionHostComponent<*, *>
                val onComplete = argument as AccordionToggleAction
                host.renderAndPopulate()
                val policy = host.animationPolicy
                // Only policies 1 and 3 animate, and AnimationHelper then receives onComplete. Any
                // other policy, for example 2, makes the container visible at once and calls
                // onComplete right away.
                if (policy == 1 || policy == 3) {
                    AnimationHelper.expandView(host.childContainer, onComplete)
                } else {
                    host.childContainer.visible()
                    MNCallback.safeInvoke(onComplete)
                }
            }
            // Kind 5 removes the card from the feed before it signals completion.
            5 -> {
                val card = target as EventCard
                val onComplete = argument as MNAction
                Feed.removeCard(card)
                MNCallback.safeInvoke(onComplete)
            }
            // Kind 6 forwards the Person result to the ErrorCallback's invoke.
            6 -> {
                val onComplete = target as ErrorCallback
                val result = argument as Person
                onComplete.invoke(result)
            }
            // Kind 7 unblocks the member through the navigator's subscription handler. Success
            // goes through a kind 1 ActionAdapter that wraps onComplete, and the other callback is
            // a kind 20 SwitchCallback built on the same person.
            7 -> {
                val person = target as PersonThinData
                val onComplete = argument as MNAction
                NetworkPresenter.unBlacklistMember(FragmentNavigator.subscriptionHandler,
                    person.id, ActionAdapter(1, onComplete), SwitchCallback(person, 20))
            }
            // Kind 8 opens the message-all popup with this one RSVP response preselected.
            8 -> {
                val card = target as EventCard
                val response = argument as RsvpResponse
                Timber.d("Send Message Selected")
                EventMessageAllPopup.create(card, preSelectedOptions = arrayListOf(response)).show()
            }
            // Kind 9 passes the request ID returned by show() to the callback, so the caller can
            // match the web UI's later result to this launch.
            9 -> {
                val card = target as EventCard
                val callback = argument as MNConsumer<String>
                Timber.d("View Filtered Calendar Selected")
                val requestID = WebUiNavigator.inNetwork()
                    .filteredCalendar(card.event).show()
                Timber.d("Launching Web UI with New Result ID: $requestID")
                MNCallback.safeInvoke(callback, requestID)
            }
            // Kind 10 uses target as the Context for sharing the comment.
            10 -> AppUtil.launchShareCard(target as Context, argument as Comment)
            // Kind 11 is the asynchronous debounce. Setting busy before calling block drops any
            // run that arrives, even from inside block, until block releases the debouncer through
            // the kind 0 DebouncedAction it was given.
            11 -> {
                val debouncer = target as MNDebouncer
                val block = argument as (DebouncedAction) -> Any
                // The block receives an action that releases the debouncer when it is done.
                if (!debouncer.busy) {
                    debouncer.busy = true
                    block(DebouncedAction(debouncer, 0))
                }
            }
            // Kind 12 is the synchronous debounce. The debouncer is released as soon as block
            // returns, so only runs that arrive while block is still executing are ignored.
            12 -> {
                val debouncer = target as MNDebouncer
                val block = argument as () -> Any
                if (!debouncer.busy) {
                    debouncer.busy = true
                    block()
                    debouncer.release()
                }
            }
            // Kind 13 follows a successful join: it shows a toast, refreshes the floating button
            // for the currently selected feature, then idles and hides the join button.
            13 -> {
                val fragment = target as SolmeBexFragment
                val button = argument as ButtonModel
                ToastUtil.showDefault(R.string.solme_bex_joined)
                fragment.updateFloatingActionButton(fragment.selectedFeature)
                button.markIdle()
                button.gone()
            }
            // Kind 14 marks the submit button busy synchronously, before the coroutine starts.
            // submitQuiz runs in the fragment's lifecycleScope, so it is cancelled when that
            // lifecycle is destroyed.
            14 -> {
                val fragment = target as QuizFragment
                val model = argument as QuizViewModel
                fragment.submitButton.model.markBusy()
                fragment.lifecycleScope.launch { fragment.submitQuiz(model) }
            }
            // Kinds 15 and 16 do the same removal notice for two adapter types. The position is
            // read from the view holder when the action runs, and the holder must be a
            // ComponentViewHolder or the cast fails.
            15 -> {
                val adapter = target as ComponentAdapter<*>
                val viewHolder = argument as RecyclerView.ViewHolder
                adapter.notifyItemRemoved((viewHolder as ComponentViewHolder<*>).getAdapterPosition())
            }
            16 -> {
                val adapter = target as LegacyComponentAdapter<*>
                val viewHolder = argument as RecyclerView.ViewHolder
                adapter.notifyItemRemoved((viewHolder as ComponentViewHolder<*>).getAdapterPosition())
            }
            // Kind 17 launches the join sync on the listener's own scope, so runThrows returns
            // without waiting for it.
            17 -> {
                val listener = target as SolmeBexPusherEventListener
                val data = argument as UserJoinedSpaceEventData
                listener.scope.launch { listener.syncJoinedSpace(data) }
            }
            // Kind 18 sets the progress from the comment's updatedAt and predictedCompletionTime.
            // The estimate is truncated by toInt, so 42.9 becomes 42.
            18 -> {
                val model = target as ProgressBarModel
                val comp = argument as CommentComponent
                model.currentProgress =
                    getEstimatedVideoProgressInPercent(
                        (comp.model as CommentModel).comment.updatedAt,
                        (comp.model as CommentModel).comment.predictedCompletionTime).toInt()
            }
            // Kind 19 signs out using the given handler, with a kind 2 ModelCallback built on the
            // button as the result callback.
            19 -> {
                val subscriptionHandler = target as SubscriptionHandler
                val model = argument as ButtonModel
                App.signOut(subscriptionHandler, ModelCallback(model, 2))
            }
            20 -> {
                val fragment = target as ExternalNetworkCategoryFragment
                val mainComponent = argument as PlaceholderComponent
                val recyclerComponent = fragment.recycler
                // The placeholder is hidden and the recycler added after it first, as the fragment
                // does on load. The adapter, refresh setting and layout manager are all set before
                // renderAndPopulate, so the first render uses them.
                mainComponent.model.gone()
                fragment.addBodyComponent(recyclerComponent)
                // The adapter receives the view model's categories as a mutable list, a kind 0
                // SwitchConsumer on the fragment, and the recycler component's recycler.
                recyclerComponent.model.setAdapter(
                    ExternalNetworkCategoryAdapter(
                        (fragment.viewModel as ExternalNetworkCategoryFragmentModel).categories as MutableList<SelectableCategory>,
                        MNString.fromStringRes(R.string.about_me_generating).get(fragment.viewContext),
                        SwitchConsumer(fragment, 0),
                        recyclerComponent.recycler))
                recyclerComponent.model.isSwipeToRefreshEnabled = false
                recyclerComponent.model.setLayoutManager(
                    SmoothScrollLinearLayoutManager(recyclerComponent.viewContext, 1, 1))
                recyclerComponent.renderAndPopulate()
            }
            // Kind 21 returns the footer's next button to idle before the flow moves forward.
            21 -> {
                val footer = target as ExternalOnboardingFooterModel
                val fragmentModel = argument as ExternalNetworkNameFragmentModel
                footer.markNextButtonIdle()
                fragmentModel.goForward()
            }
            // Kind 22 copies the typed email into the stored credentials only when it is a valid
            // address. The forgot-password strategy starts either way, after the keyboard has been
            // hidden.
            22 -> {
                val model = target as ExternalSignInFragmentModel
                val handler = argument as SubscriptionHandler
                if (StringUtil.isValidEmailAddress(model.emailInput.inputText.get(handler))) {
                    ExternalOnboarding.userCredentials.email =
                        model.emailInput.inputText.get(handler)
                }
                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator.beginStrategy(
                    ExternalOnboardingStrategy.FORGOT_PASSWORD)
            }
            // Kind 23 runs the dismiss callback and closes any global loading dialogs before it
            // shows the expired-subscription popup for the space.
            23 -> {
                val onDismiss = target as MNAction
                val space = argument as SolmeBex
                Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
                MNCallback.safeInvoke(onDismiss)
                AppUtil.closeGlobalLoadingDialogs()
                FragmentNavigator.showFragment(ExpiredSubscriptionPopup.create(space))
            }
            // Kind 24 navigates back, then passes the referenced result to the dispatcher. A null
            // element becomes AppSessionResult.success(), so the dispatcher always receives a
            // non-null result.
            24 -> {
                val callbackDispatcher = target as CallbackDispatcher
                val ref = argument as Ref.ObjectRef<*>
                FragmentNavigator.handleBackPressed()
                callbackDispatcher.accept(
                    (ref.element as AppSessionResult?) ?: AppSessionResult.success())
            }
            // Kind 25 leaves validation and submission to the sign-up model and passes onComplete
            // through unchanged.
            25 -> {
                val model = target as ExternalSignUpFragmentModel
                val onComplete = argument as MNAction
                model.validateAndSubmit(onComplete)
            }
            // Kind 26 replaces the observable list's contents with copies of the model's avatars
            // that have isBlankAnimation set to true. Clearing first means no earlier items stay
            // in the list.
            26 -> {
                val items = target as SnapshotStateList<AvatarStackItem>
                val model = argument as AvatarStackModel
                items.clear()
                items.addAll(model.avatarItems.map {
                    (it as AvatarStackItem).copy(isBlankAnimation = true)
                })
            }
            // Kinds 27 and 28 pass the argument unchanged to the target consumer, one for
            // LiveSpace and one for OwnableSpace.
            27 -> (target as MNConsumer<LiveSpace>).accept(argument as LiveSpace)
            28 -> (target as MNConsumer<OwnableSpace>).accept(argument as OwnableSpace)
            else -> {
                // Every kind outside 0 to 28, negative values included, ends here. It saves the
                // last-seen IDs, then sends a local feed-update broadcast carrying the feed's
                // parentId as the space ID.
                val feed = target as BaseFeedImpl<*>
                val lastSeenIds = argument as List<String>
                feed.updateRemoteLastSeen(lastSeenIds)
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:feed_update",
                    Bundle().withSpaceId(feed.parentId))
            }
        }
    }
}
