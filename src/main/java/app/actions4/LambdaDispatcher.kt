/*
 * Runs one of many small actions, chosen by an integer tag, on two stored values that each branch
 * casts to the types it expects. A caller builds a LambdaDispatcher with the values and a tag and
 * passes it wherever a () -> T is wanted; nothing runs until invoke is called. The branches cover
 * screen navigation, Android ImageDecoder decoding through Coil's ImageDecoderDecoder, list and
 * dialog updates, coroutine launches, live-broadcast state and web-bridge directives. A value of
 * the wrong type for its tag fails with a ClassCastException at that branch's cast. The file-level
 * suppression lets the branches reach members whose visibility would otherwise block the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.actions4

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.ImageDecoder
import app.actions2.DismissAction
import app.actions5.BusyResetCallback
import app.callbacks.consumers.CommandResultConsumer
import featureselection.FeatureSelectionEvent
import app.onboarding3.MembershipStatusAction
import app.webui.callbacks.WebDeepLinkResultHandler
import coil.decode.DecodeUtils
import coil.decode.FrameDelayRewritingSource
import coil.decode.ImageDecoderDecoder
import coil.util.heightPx
import coil.util.widthPx
import coil.decode.ImageSource
import coil.decode.isGif
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.chat.fragments.EmojiSelectionCallback
import com.syrino.android.features.content.posts.global.components.FeatureSelectionModel
import com.syrino.android.features.content.shared.StackedAvatarModel
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.AboutMeStateCoroutine
import com.syrino.android.features.profile.screens.PersonErrorRetryAction
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.ProfileCallbackAction
import com.syrino.android.features.profile.screens.ProfileItemVisitor
import com.syrino.android.features.profile.screens.ProfileSaveCoroutine
import com.syrino.android.features.profile.screens.ProfileScreenActions
import com.syrino.android.features.profile.screens.UserErrorRetry
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.dialogs.ActionDispatcher
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.AboutFragmentActionConsumer
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import io.intercom.android.sdk.blocks.ConversationRatingCard
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.buffer
import org.walletconnect.Session
import timber.log.Timber
import webhooks.WebCallbackConsumer
import webhooks.WebMenuCallback

/**
 * Runs one of several callbacks, picked by [tag], with the two captured values.
 *
 * @param first the first captured value
 * @param second the second captured value
 */
class LambdaDispatcher<out T>(
    val first: Any?,
    val second: Any?,
    val tag: Int,
) : () -> T {
    /**
     * Each branch's result is cast unchecked to T, so the caller must choose T to match its tag's
     * branch: the fragment for 0, the decoded drawable for 2 and Unit for the rest. A mismatch
     * fails only where the value is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (tag) {
        // Tag 0 builds the members screen for the current network and the given list type, shows
        // it in the container, and returns that same fragment through also, so T must be a
        // fragment type for this tag.
        0 -> {
        val memberListType = first as SpaceMembersFragment.MemberListType
        val containerFragment = second as MainContainerFragment
        SpaceMembersFragment.create(Network.current(), memberListType).also {
            containerFragment.showFragment(it)
        }
    }
        // Tag 1 passes the selected item's value to the stored function. Because of erasure, the
        // cast accepts any one-argument function, so a function expecting another parameter type
        // fails only inside itself.
        1 -> {
        val itemToSetting = first as (Any?) -> Unit
        val it = second as DrilldownRendererData.RegularItem
        itemToSetting(it.value)
        Unit
    }
        // Tag 2 decodes an image. isSampled is an out-value that the caller reads after invoke; it
        // is left untouched when the size step below is skipped.
        2 -> {
        val decoder = first as ImageDecoderDecoder
        val isSampled = second as Ref.BooleanRef
        // Holds the ImageDecoder handed to the header callback, so the finally block can close it
        // even when decoding throws; it stays null if the callback never ran.
        val imageDecoder = Ref.ObjectRef<ImageDecoder?>()
        val rawSource = decoder.source
        // Frame delays are rewritten only when the decoder enforces a minimum frame delay and the
        // bytes look like a GIF. Any other input is decoded from the original source unchanged.
        val source = if (decoder.enforceMinimumFrameDelay && DecodeUtils.isGif(rawSource.source())) {
            // The GIF bytes are wrapped in a rewriting source and buffered again, and the wrapper
            // keeps the decoder's context, so the decode call below treats it like the original
            // source.
            ImageSource(
                FrameDelayRewritingSource(rawSource.source()).buffer(),
                decoder.options.context
            )
        } else {
            rawSource
        }
        // The finally block runs on both success and failure: it closes the captured decoder and
        // whichever source was chosen. An exception from decoding still propagates to the caller.
        val drawable = try {
            ImageDecoder.decodeDrawable(with(decoder) { source.toImageDecoderSource() }) { headerDecoder, info, _ ->
                imageDecoder.element = headerDecoder
                // The output is scaled down to the requested size; it is marked sampled when it
                // ends up smaller than the source.
                val options = decoder.options
                val srcWidth = info.size.width
                val srcHeight = info.size.height
                // The trailing lambda supplies the source dimension as the fallback when the
                // requested size gives no pixel value for that side.
                val dstWidth = options.size.widthPx(options.scale) { srcWidth }
                val dstHeight = options.size.heightPx(options.scale) { srcHeight }
                // A zero or negative source size, or a target equal to the source, skips resizing
                // entirely, so isSampled keeps whatever value the caller gave it.
                if (srcWidth > 0 && srcHeight > 0 && (srcWidth != dstWidth || srcHeight != dstHeight)) {
                    val multiplier = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, options.scale)
                    // Example: a 1000x800 source with a multiplier of 0.5 is sampled, and the
                    // target becomes 500x400. With a multiplier of 1.25, isSampled is false.
                    isSampled.element = multiplier < 1
                    // Upscaling happens only when an exact size is required. With a multiplier of
                    // 1.25 and allowInexactSize false, the target is 1250x1000; with
                    // allowInexactSize true, the decoder keeps the source's 1000x800.
                    if (isSampled.element || !options.allowInexactSize) {
                        headerDecoder.setTargetSize((multiplier * srcWidth).roundToInt(), (multiplier * srcHeight).roundToInt())
                    }
                }
                // This runs after the target size is set, and with(decoder) is needed because this
                // call and toImageDecoderSource are reached as extensions scoped to the decoder.
                with(decoder) { headerDecoder.configureImageDecoderProperties() }
            }
        } finally {
            imageDecoder.element?.close()
            source.close()
        }
        drawable
    }
        3 -> {
        val liveGalleryComponent = first as GlobalLiveGalleryComponent
        // The index may be typed as nullable, but the notify call below uses !!, so a null index
        // throws a NullPointerException there.
        val itemRemovedIndex = second as Int?
        liveGalleryComponent.componentAdapter.notifyItemRemoved(itemRemovedIndex!!)
        // When exactly one online live space remains, position 0 is also rebound, so the remaining
        // item is refreshed as well as the removal being shown.
        if (Network.current().onlineLiveSpaces.count == 1) {
            liveGalleryComponent.componentAdapter.notifyItemChanged(0)
        }
        Unit
    }
        4 -> {
        val conversationDetailFragment = first as BaseConversationDetailFragment
        val conversation = second as Conversation
        EmojiPickerDialog(EmojiSelectionCallback(conversationDetailFragment, conversation, 1)).show()
        Unit
    }
        5 -> {
        val feedFragment = first as BaseFeedFragment
        val posts = second as MNAction
        // Marks the refresh finished before running the passed action, so that action sees the
        // feed out of its refreshing state.
        feedFragment.onRefreshComplete()
        posts.run()
        Unit
    }
        6 -> {
        val postFragment = first as PostFragment
        val dialog = second as SmallDialogScope
        // Flips the draft's comments setting, then refreshes its dirty state so the change counts
        // as an unsaved edit before the dialog closes.
        postFragment.draft.commentsEnabled = !postFragment.draft.commentsEnabled
        postFragment.draft.refreshDirtyState()
        dialog.dismiss()
        Unit
    }
        7 -> {
        val linksEditFragment = first as PersonalLinksEditFragment
        val successCallback = second as ProfileCallbackAction
        // The loading dialog is closed first, whatever the validation result turns out to be.
        LoadingDialog.close()
        // This holder is shared with the visitor; it is read only after iterateOnItems has visited
        // every item in the list.
        var validationFailed = Ref.BooleanRef()
        linksEditFragment.listCreator.iterateOnItems(ProfileItemVisitor(validationFailed, 0))
        // If the flag is set, a toast is shown and the success callback is skipped; otherwise the
        // callback runs.
        if (validationFailed.element) {
            ToastUtil.showNeutral(R.string.social_links_invalid_links_message)
        } else {
            successCallback.invoke()
        }
        Unit
    }
        8 -> {
        val state = first as GeneratedAboutMeState
        val scope = second as CoroutineScope
        // Only Default starts work, by launching the about-me coroutine in the given scope, and
        // Success forwards to its own click handler. Loading and Complete ignore the call.
        when (state) {
            is GeneratedAboutMeState.Default -> scope.launch(block = AboutMeStateCoroutine(state, null))
            is GeneratedAboutMeState.Success -> state.onClick()
            is GeneratedAboutMeState.Loading,
            is GeneratedAboutMeState.Complete -> Unit
        }
        Unit
    }
        9 -> {
        val scope = first as CoroutineScope
        val userState = second as UserState
        // Builds the retry for this user state and invokes it inside the launched coroutine, not
        // on the calling thread.
        scope.launch { UserErrorRetry(userState)() }
        Unit
    }
        10 -> {
        val scope = first as CoroutineScope
        val space = second as SolmeBexMicroWithRoleData
        scope.launch(block = ProfileSaveCoroutine(space, null))
        Unit
    }
        11 -> {
        val scope = first as CoroutineScope
        val personState = second as PersonState
        scope.launch { PersonErrorRetryAction(personState) }
        Unit
    }
        12 -> {
        val fragment = first as BaseAboutFragment<*>
        val button = second as LegacyButtonModel
        // Only a SolmeBex is joined from this button. For any other space the branch does nothing
        // and the button is left as it is.
        if (fragment.getSpace() is SolmeBex) {
            // Limited members join via the about page of the owning space
            if (User.current().isLimitedMember) {
                // The button goes idle before the dialog appears, because no join is attempted on
                // this path.
                button.markIdle()

                // The network id, name, access-gated flag and joinable flag are all read from
                // Network.current() at the moment of the tap.
                DialogUtil.showJoinViaAboutPageOfOwningSpaceDialog(
                    Network.current().id,
                    MNString.fromString(Network.current().name),
                    Network.current().isAccessGated,
                    Network.current().isJoinable,
                    true,
                    ProfileScreenActions(16),
                    ChatResultConsumer(24)
                )
            } else {
                // Joined through the space, so that the member is one of its members here too (their
                // role in it, the network's joined spaces); then the About shows the member's page.
                (fragment.getSpace() as SolmeBex).join(
                    fragment,
                    MNAction { AboutFragmentActionConsumer(fragment, 3).accept(null) },
                    BusyResetCallback(button, 3)
                )
            }
        }
        Unit
    }
        13 -> {
        val walletList = first as WalletsListComposite
        val body = second as CreateWalletBody
        // The header is marked busy before the body is handed to the add-wallet handler, which
        // runs ActionDispatcher 8 (the add button idle again) once the wallet is linked or not.
        walletList.header.model.markBusy()
        walletList.model.onAddWalletHandler?.accept(body, ActionDispatcher(walletList, 8))
        Unit
    }
        14 -> {
        val ratingCard = first as ConversationRatingCard
        val parent = second as Context
        // Stands for ConversationRatingCard.a, the lambda that opens the card's remark dialog; in
        // intercom-sdk-base 14.0.0 that is the private showRemarkDialog(Context), reached here by
        // reflection since no public member opens it.
        ConversationRatingCard::class.java.getDeclaredMethod("showRemarkDialog", Context::class.java)
            .apply { isAccessible = true }
            .invoke(ratingCard, parent)
        Unit
    }
        15 -> {
        val callback = first as MNConsumer<PresenceData>
        val presenceData = second as PresenceData
        MNCallback.safeInvoke(callback, presenceData)
        Unit
    }
        16 -> {
        val loadingModel = first as LiveBroadcastLoadingModel
        val fragment = second as LiveBroadcastFragment
        // Teardown order after the broadcast finishes: hide the loading view, release the
        // orientation lock, refresh the local speaker, reset the layout, mark the fragment
        // completed, then show the success toast.
        loadingModel.gone()
        // SCREEN_ORIENTATION_UNSPECIFIED hands orientation back to the system. When the fragment
        // has no activity, this step is skipped.
        fragment.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // With no speaker adapter, this step is skipped and the remaining steps still run.
        fragment.speakerAdapter?.updateLocalSpeaker()
        fragment.resetLayout()
        fragment.isCompleted = true
        ToastUtil.showSuccess(R.string.led_broadcast_completed)
        Unit
    }
        17 -> {
        val fragment = first as LiveBroadcastFragment
        val attendeeInfo = second as AttendeeInfo
        // Highlights the speaker by the attendee id from the Chime AttendeeInfo; nothing happens
        // when the fragment has no speaker adapter.
        fragment.speakerAdapter?.setActiveSpeaker(attendeeInfo.attendeeId)
        Unit
    }
        18 -> {
        val model = first as ExternalProfilePhotoFragmentModel
        // The cast only checks the type and its result is discarded, so any value that is not a
        // ButtonModel throws ClassCastException before the handler runs.
        second as ButtonModel
        // The footer's next button: the model's next handler moves onboarding on, for the prime
        // network-creation strategy as for every other. Anything it throws propagates to the
        // caller.
        model.onNextButtonClicked()
        Unit
    }
        19 -> {
        val model = first as ExternalProfilePhotoFragmentModel
        val it = second as StackedAvatarModel
        // The first argument is true for every strategy except
        // ExternalNetworkCreationPrimeStrategy. The dismiss action receives both the model and the
        // tapped avatar.
        model.launchProfilePhotoCamera(
            model.strategy !is ExternalNetworkCreationPrimeStrategy,
            DismissAction(model, it, 5)
        )
        Unit
    }
        20 -> {
        val delegate = first as Session.Callback
        val throwable = second as Throwable
        // Wraps the throwable in Session.Status.Error and reports it through the session
        // callback's onStatus.
        delegate.onStatus(Session.Status.Error(throwable))
        Unit
    }
        21 -> {
        val model = first as FeatureSelectionModel
        val featureSelectionEvent = second as FeatureSelectionEvent
        model.onFeatureSelected(featureSelectionEvent.feature)
        Unit
    }
        22 -> {
        val inviteUpdate = first as InviteRequestUpdateData
        val fragmentModel = second as BaseInternalOnboardingFragmentModel
        // Matches the exact lowercase strings. Any other status, including a different letter
        // case, only logs a warning and leaves the fragment model untouched.
        when (inviteUpdate.status) {
            "approved" -> {
                Timber.d("Invite Request Realtime Update: Approved!")
                fragmentModel.onInviteRequestAccepted(inviteUpdate)
            }
            "rejected" -> {
                Timber.d("Invite Request Realtime Update: Rejected!")
                fragmentModel.onInviteRequestRejected()
            }
            else -> Timber.w("Unexpected Realtime Status for Invite Request: ${inviteUpdate.status}")
        }
        Unit
    }
        23 -> {
        val data = first as JSReturnToAppData
        val wc = second as WebJSHooks
        when {
            // Checks run in this order and the first true one wins, so an empty directive goes
            // back even if another flag is also set. An unrecognised directive also goes back.
            data.isEmpty -> {
                Timber.d("Navigating Back...")
                wc.webInterface.exitBack()
            }

            data.isLink -> {
                Timber.d("Navigating Forward with Deep Link...")
                wc.webInterface.exitForward(data.asLink())
            }

            data.isData -> {
                Timber.d("Navigating Back with Result Payload...")
                wc.webInterface.exitBack(data.asDataJson())
            }

            else -> {
                Timber.w("Unknown Return To App Directive. Navigating Back...")
                wc.webInterface.exitBack()
            }
        }
        Unit
    }
        24 -> {
        val wc = first as WebJSHooks
        val newInfo = second as JSHeaderAttributionData
        // The title bar model is looked up once. If no left item with this id exists, or it is not
        // a RichGutterModel, the title fields are skipped, but the divider colour and markDirty
        // still run.
        val model = wc.webInterface.primaryTitle.model

        (model.getLeftItem("ID:Left_Title") as? RichGutterModel)?.apply {
            superTitle = MNString.fromString(newInfo.superTitle.getIfNotBlank())
            title = MNString.fromString(newInfo.title.getIfNotBlank())
            avatarUrl = newInfo.avatarUrl.getIfNotBlank()
        }

        // A null lineColor leaves the current divider colour unchanged.
        newInfo.lineColor?.let { lineColor ->
            model.customBottomDividerColor = MNColor.fromString(lineColor)
        }

        // markDirty comes after both updates, so a single refresh picks up the title changes and
        // the divider colour together.
        model.markDirty()
        Unit
    }
        25 -> {
        val data = first as JSConfirmDialogData
        val wc = second as WebJSHooks
        // The confirm dialog's result is passed to the web hooks through WebCallbackConsumer with
        // tag 2.
        DialogUtil.showConfirmationDialog(data, WebCallbackConsumer(wc, 2))
        Unit
    }
        26 -> {
        val data = first as JSMultiItemMenuData
        val wc = second as WebJSHooks
        // The menu takes two callbacks built on the same hooks: WebCallbackConsumer and
        // WebMenuCallback, both with tag 1.
        DialogUtil.showMultiItemMenuDialog(data, WebCallbackConsumer(wc, 1), WebMenuCallback(wc, 1))
        Unit
    }
        27 -> {
        val subscriptionHandler = first as SubscriptionHandler
        val fragmentModel = second as InternalMembershipStatusFragmentModel
        // The bundle id is read from the current payment info at call time. The two callbacks
        // receive the result, and refreshMembershipStatus decides which one runs.
        InternalOnboarding.membershipStatus.refreshMembershipStatus(
            subscriptionHandler,
            InternalOnboarding.paymentInfo.bundle.id,
            MembershipStatusAction(fragmentModel, 17),
            CommandResultConsumer(28)
        )
        Unit
    }
        28 -> {
        val webFragment = first as WebFragment
        val action = second as MNAction
        // A stored deferred back action takes priority over the passed action; the passed action
        // runs only when none is stored.
        if (webFragment.deferredBackAction.isNull()) {
            MNCallback.safeInvoke(action)
        } else {
            webFragment.deferredBackAction?.run()
            // Clearing after running makes the deferred action fire only once, so the next back
            // press falls through to the passed action.
            webFragment.deferredBackAction = null
        }
        Unit
    }
        else -> {
        // Any tag not matched above, including negative ones, lands here. The first value is the
        // link string, and the second is the web fragment that receives the deep-link result.
        val key = first as String
        val fragment = second as WebFragment
        // The link goes to DeepLinkManager with the flag set to true, and the outcome is reported
        // through a WebDeepLinkResultHandler tied to the fragment.
        DeepLinkManager.handleLink(
            key,
            true,
            WebDeepLinkResultHandler(fragment)
        )
        Unit
    }
    } as T
}
