/*
 * Packs many unrelated zero-argument actions into one function object, where an integer kind fixed
 * at construction picks the branch to run. Each branch casts the stored target to the type it
 * expects, then either performs a side effect and returns Unit or builds and returns a value. The
 * branches cover several kinds of work: launching the user-updated dispatch, mapping onboarding
 * strategies to analytics screen events, building view bindings and button populators, and
 * producing iterators. Others run navigation, notification, toast and account-tracking actions. If
 * the target does not fit the type its kind expects, the call throws at invoke time rather than at
 * construction. Kinds outside 0 to 28 fall through to the SubscriptionHandler branch, and callers
 * must cast the returned Any? themselves.
 */
package app.dispatch8

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.data.constants.ToastStyle
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.json.webui.JSToastData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentCancelProgressBinding
import com.syrino.android.databinding.ComponentFileAttachmentBinding
import com.syrino.android.databinding.ComponentImageAttachmentBinding
import com.syrino.android.databinding.ComponentInternalOnboardingFooterBinding
import com.syrino.android.databinding.ComponentInternalOnboardingHeaderBinding
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.features.content.posts.global.components.SpaceSelectionModel
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.CancelProgressComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.populators.ProgressButtonViewPopulator


import kotlinx.coroutines.launch

import org.walletconnect.Session

import timber.log.Timber

/** Runs the action selected by [kind] on [target] and returns its result. */
internal class MultiActionThunk(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Fires the user-updated dispatch in the event's own coroutine scope without waiting for
        // it, so invoke returns Unit at once while the send happens later.
        0 -> {
            val event = target as UserActivityEvent
            event.scope.launch { UserUpdatedDispatcher(event) }
            Unit
        }
        // Maps the three screening-question strategies to screen events; for example
        // QUESTIONS_GATE yields PAID_SCREENING_QUESTIONS, which is then wrapped with
        // ObjectType.MEMBER_FUNNEL into an analytics model.
        1 -> when ((target as ExternalScreeningQuestionsFragmentModel).strategyType) {
            ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
            ExternalOnboardingStrategy.QUESTIONS_GATE -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
            ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
            else -> {
                Timber.e("Unexpected strategy when determining ViewScreenEvent for analytics.")

                // Any other strategy logs an error and yields null, so the safe call skips
                // building the model and this kind returns null.
                null
            }
        }?.let { ViewScreenAnalyticsEventModel(it, ObjectType.MEMBER_FUNNEL) }
        // Returns the target unchanged, including null.
        3 -> target
        // Kinds 4 and 13 to 18 each return a fresh iterator over the target, which must be the
        // matching sequence or array type; a null target throws here.
        4 -> (target as CharSequence).iterator()
        6 -> (target as SpaceSelectionModel).searchModel.textFieldState.text
        // Wraps the root of the completion image view in a new progress-button populator; each
        // call creates a separate populator.
        7 -> (target as LargeCompletePromptView).binding.builderCompleteImageView.root.let {
            ProgressButtonViewPopulator(it)
        }
        // Kinds 8 to 11, 20 and 27 bind the generated view binding to the component's root view,
        // returning a new binding object on every call.
        11 -> (target as MembershipStatusAtAGlanceComponent).let {
            ComponentMembershipStatusAtAGlanceBinding.bind(it.rootView)
        }
        13 -> (target as CharArray).iterator()
        14 -> (target as FloatArray).iterator()
        15 -> (target as BooleanArray).iterator()
        16 -> (target as Array<out Any?>).iterator()
        17 -> (target as DoubleArray).iterator()
        18 -> (target as Iterable<*>).iterator()
        // Marks the notification as read before following its link, so the read state is requested
        // even if link handling navigates away.
        12 -> {
            val data = target as NotificationData
            NotificationManager.markNotificationAsRead(data.id)
            DeepLinkManager.handleLink(data.link, true, true, true)
            Unit
        }
        // Kind 19 performs no action and always throws UnsupportedOperationException.
        19 -> throw UnsupportedOperationException("library-internal branch: AbstractLongTimeSource.read")
        20 -> (target as FileAttachmentComponent).let {
            ComponentFileAttachmentBinding.bind(it.rootView)
        }
        21 -> (target as GlobalCreationFragment).let {
            // The first call switches the fragment's model into space selection; a call while
            // selection is already on goes back through the navigator instead and leaves
            // selectingSpace true.
            if (!it.viewModel.selectingSpace) {
                it.viewModel.selectingSpace = true
            } else {
                FragmentNavigator.handleBackPressed()
            }
            Unit
        }
        // Turns selection on directly on the model, without the back-press fallback that kind 21
        // has.
        22 -> {
            (target as GlobalCreationFragmentModel).selectingSpace = true
            Unit
        }
        23 -> (target as Tag).let {
            // Starts a live broadcast as caster for the space whose id equals the tag's id.
            LiveBroadcastActivity.startForCaster(OwnableSpace.get(it.id))
            Unit
        }
        24 -> (target as LargeTransitionPromptView).b.root.let {
            ProgressButtonViewPopulator(it)
        }
        // Kinds 25 and 26 return whatever the action's run or the card's clearTransitionState
        // returns.
        25 -> (target as MNAction).run()
        26 -> (target as LargeIndividualPromptCard).clearTransitionState()
        27 -> (target as ImageAttachmentComponent).let {
            ComponentImageAttachmentBinding.bind(it.rootView)
        }
        9 -> (target as InternalOnboardingFooterComponent).let {
            ComponentInternalOnboardingFooterBinding.bind(it.rootView)
        }
        10 -> (target as InternalOnboardingHeaderComponent).let {
            ComponentInternalOnboardingHeaderBinding.bind(it.rootView)
        }
        8 -> (target as CancelProgressComponent).let {
            ComponentCancelProgressBinding.bind(it.rootView)
        }
        5 -> (target as WalletConnectConfig).let { 
            // Builds peer metadata from the config's url, name, description and icons, in that
            // order.
            Session.PeerMeta(it.url, it.name, it.description, it.icons) 
        }
        2 -> (target as WalletConnectConnector).createProviderPrefix()
        28 -> (target as JSToastData).let { 
            // Shows the toast text in its own style, falling back to SUCCESS when toastType is
            // null.
            ToastUtil.showStyle(it.text, it.toastType ?: ToastStyle.SUCCESS) 
            Unit
        }
        else -> (target as SubscriptionHandler).let {
            // Any other kind treats the target as a SubscriptionHandler: it calls
            // trackUsedIntercom on the current user and then commits the change through that
            // handler. Both callbacks are empty, so the outcome of the commit is ignored.
            val user = User.current()
            user.trackUsedIntercom()
            user.commitChanges(it, { }, { })
            Unit
        }
    }
}
