/*
 * Turns one asynchronous result into follow-up work for several unrelated screens. The constructor
 * stores five captured values and a case number. acceptThrows then casts the captures and
 * rawResult to the types that case expects, updates session state, UI components or User data, and
 * calls the captured callbacks. Cases 2 and 5 never read rawResult and act only on their captures.
 * Each `as` cast throws ClassCastException if a value has another type, so callers must pass
 * captures in the order the chosen case reads them.
 */
package app.auth

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.screens.CommentOpenAction
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.ui.utils.DialogUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.handlers.CallbackDispatcher
import app.dispatch4.ConfirmAction
import app.ui.MultiLambda
import app.callbacks.dispatch.DeferredAction
import app.actions5.ActionDispatcher
import app.dispatch5.ComponentRenderAction
import app.actions6.ChainedAction
import app.callbacks.adapters.ResultRouter
import app.onboarding2.OnboardingResultConsumer
import app.comments.CommentFetchCallback
import java.io.Serializable
import kotlin.jvm.internal.Ref
import timber.log.Timber

// Shared consumer with five captured values; caseIndex picks which handler interprets them.
class ActionDispatchConsumer(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val fifthCapture: Any?,
    val caseIndex: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Reorders its arguments into the slots case 5 reads: event first, then the string, then the
     * response, user and action. Callers can therefore pass the response before str.
     */
    constructor(event: Event, response: RsvpResponse?, str: String?, user: User, action: MNAction) :
        this(event, str, response, user, action, 5)

    /**
     * Puts ref first and handler second to match the slots case 4 casts. The event, action and
     * consumer keep their order.
     */
    constructor(handler: SubscriptionHandler, event: Event, ref: Ref.ObjectRef<*>, action: MNAction, consumer: MNConsumer<*>) :
        this(ref, handler, event, action, consumer, 4)

    override fun acceptThrows(rawResult: Any?) {
        when (caseIndex) {
            // The fetched network goes into the shared ref and becomes the session's intermediate
            // network before the MFA prompt is shown. Anything that reads either one after the
            // prompt appears sees this result. Both callbacks reach the prompt combined in one
            // MultiLambda.
            0 -> {
                val networkRef = firstCapture as Ref.ObjectRef<NetworkData?>
                val step = secondCapture as String
                val setup = thirdCapture as MFATotpSetup
                val callback1 = fourthCapture as ConfirmAction
                val callback2 = fifthCapture as Function1<Boolean, Unit>
                val result = rawResult as NetworkData
                networkRef.element = result
                AppSession.setIntermediateNetwork(Network.from(result))
                AppSession.showMfaPrompt(
                    step, setup,
                    MultiLambda(callback1, callback2, 12)
                )
            }
            1 -> {
                val providerRef = firstCapture as Ref.ObjectRef<AppSessionResult?>
                val onSuccess = secondCapture as MNAction
                val cancelAction = thirdCapture as MNConsumer<Any?>
                val callbackDispatcher = fourthCapture as CallbackDispatcher
                val model = fifthCapture as ExternalOnboardingFooterModel
                val providerResult = rawResult as AppSessionResult
                // There are three outcomes. Success stores the result in the shared ref and runs
                // onSuccess. A 422 status on the original error goes only to cancelAction. Any
                // other failure goes to the dispatcher, pops the current screen and resets the
                // footer's next button.
                if (providerResult.isSuccess) {
                    providerRef.element = providerResult
                    onSuccess.run()
                } else if (providerResult.originalError.status == 422) {
                    cancelAction.accept(providerResult.originalError)
                } else {
                    callbackDispatcher.accept(providerResult)
                    FragmentNavigator.handleBackPressed()
                    model.markNextButtonIdle()
                }
            }
            // rawResult is not read here, because the menu click itself is the trigger. The dialog
            // uses the holder's context, the fragment's postCard and the captured comment, plus
            // four actions wired to the comment model, fragment, adapter and component.
            2 -> {
                val childModel = firstCapture as CommentModel
                val holder = secondCapture as ComponentViewHolder<*>
                val fragment = thirdCapture as PostDetailFragment
                val adapter = fourthCapture as PostDetailAdapter
                val component1 = fifthCapture as CommentComponent
                Timber.d("Comment [${childModel.comment.id}] Options Menu Clicked")
                DialogUtil.showCommentMoreDialog(
                    holder.itemView.context,
                    fragment.postCard,
                    childModel.comment,
                    CommentOpenAction(childModel, fragment),
                    CommentOpenAction(fragment, childModel),
                    DeferredAction(fragment, childModel, 19, adapter),
                    ActionDispatcher(childModel, component1, 2)
                )
            }
            3 -> {
                val wrapperComponent = firstCapture as ContainerComponent
                val messageComponent = secondCapture as PlaceholderComponent
                val cardGrid = thirdCapture as RecyclerComponent
                val screenFragment = fourthCapture as BaseInfoFragment<*>
                val onEmptyResult = fifthCapture as MNAction
                val bundleThinData = rawResult as List<BundleThinData>
                // A non-empty list swaps the placeholder for the card list inside the wrapper,
                // then configures and renders it. An empty list (zero bundles) instead removes the
                // placeholder, hides the whole container and reports through onEmptyResult.
                if (bundleThinData.isNotEmpty()) {
                    wrapperComponent.replaceChild(messageComponent, cardGrid)

                    val adapter = DiscoveryCardAdapter(Network.intermediate(true))
                    adapter.updateFragment(screenFragment)
                    // The bundles are converted with toHackSearchResult and placed after a
                    // DiscoveryEmpty model in the adapter.
                    adapter.updateModels(
                        DiscoveryEmpty(),
                        BundleThinData.toHackSearchResult(bundleThinData)
                    )
                    adapter.setSideMarginsRes(R.dimen.desk_small)
                    // The layout is horizontal and not reversed, so cards scroll sideways in list
                    // order.
                    val layoutManager =
                        LinearLayoutManager(screenFragment.viewContext, LinearLayoutManager.HORIZONTAL, false)
                    cardGrid.model.setAdapter(adapter)
                    cardGrid.model.setLayoutManager(layoutManager)
                    cardGrid.model.setHeight(MNDimen.fromDimensionRes(R.dimen.grid_50))
                    cardGrid.withTopMarginRes(R.dimen.grid_1)
                    cardGrid.withBottomMarginRes(R.dimen.grid_1)
                    cardGrid.renderAndPopulate()
                    // A second render step is scheduled 500 ms later through the fragment, after
                    // the immediate renderAndPopulate above.
                    screenFragment.runWithDelay(500L, ComponentRenderAction(cardGrid, 2))
                } else {
                    wrapperComponent.removeChild(messageComponent)
                    (wrapperComponent.model as ContainerModel).gone()
                    MNCallback.safeInvoke(onEmptyResult)
                }
            }
            4 -> {
                val handler = secondCapture as SubscriptionHandler
                val event = thirdCapture as Event
                val ref = firstCapture as Ref.ObjectRef<RsvpResponse?>
                val consumer1 = fourthCapture as MNAction
                val consumer2 = fifthCapture as MNConsumer<Any?>
                // The Boolean result goes straight to markRsvpStatus, together with whatever
                // response the ref holds at this moment, which may be null.
                val aBoolean = rawResult as Boolean
                // The dark loading dialog appears before the request starts. The request's two
                // outcomes are wrapped in ChainedAction around consumer1 and ResultRouter around
                // consumer2.
                LoadingDialog.showDark()
                User.current().markRsvpStatus(
                    handler, event, ref.element,
                    aBoolean, ChainedAction(0, consumer1),
                    ResultRouter(21, consumer2)
                )
            }
            5 -> {
                val event = firstCapture as Event
                val str = secondCapture as String?
                val response = thirdCapture as RsvpResponse
                val user = fourthCapture as User
                val action = fifthCapture as MNAction
                // rawResult is not read. The captured response is attached to the event and
                // recorded on the user before action runs.
                event.response = response
                // A non-blank str files the response under the current instance's id. A null or
                // blank str drops that instance's entry and files the response under the event's
                // id instead. So for one call, only one map receives the response.
                if (str.isNotBlankOrNull()) {
                    user.data.rsvpsInstanceMap.put(event.currentInstance.id, response)
                } else {
                    user.data.rsvpsInstanceMap.remove(event.currentInstance.id)
                    user.data.rsvpsMap.put(event.id, response)
                }
                action.run()
            }
            else -> {
                // Reached for any caseIndex outside 0 to 5.
                val detail = firstCapture as PostDetail
                val commentData = secondCapture as CommentData
                val onAction = thirdCapture as MNAction
                val subscriptionHandler = fourthCapture as SubscriptionHandler
                val onFailure = fifthCapture as MNConsumer<Any?>
                // The fetched comments replace the detail's root comments before either branch
                // below runs.
                val data = rawResult as ListData<*>
                @Suppress("UNCHECKED_CAST")
                detail.setRootComments(data as ListData<CommentData>)
                // A top-level target comment needs nothing more, so onAction runs at once. A reply
                // needs its child thread, so a second request is made using the comment's id and
                // replyToId. In that path onAction is not called here; it is handed to the fetch's
                // success consumer along with detail and commentData, and failures go to
                // onFailure.
                if (!commentData.hasParent()) {
                    Timber.d("Fetched ${data.size()} around target comment.")
                    MNCallback.safeInvoke(onAction)
                } else {
                    Timber.d("Fetching child thread centered around target (child) comment...")
                    NetworkPresenter.getChildrenComments(
                        subscriptionHandler, detail.postId, commentData.id, commentData.replyToId,
                        null, null, true,
                        OnboardingResultConsumer(2, onAction, detail as Any, commentData as Any),
                        CommentFetchCallback(7, onFailure)
                    )
                }
            }
        }
    }
}
