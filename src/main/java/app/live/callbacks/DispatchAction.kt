/*
 * Packs many unrelated callbacks into one serializable MNAction. The caller supplies two untyped
 * objects and an integer kind, and runThrows casts both objects to the types that kind expects,
 * then performs that kind's steps. A mismatch between kind and argument types shows up as a
 * ClassCastException when the action runs, not when it is built. Several kinds hand work on to
 * other callback objects, post to the UI thread or launch coroutines, so their effects can finish
 * after runThrows returns. The class holds only its three constructor values; any shared state,
 * such as the counter in kind 14, lives in the objects passed in.
 */
package app.live.callbacks

import androidx.compose.runtime.MutableState
import app.suggestions.InternalComponentState
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.extensions.getEstimatedVideoProgressInPercent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.setButtonEnabled
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.progress.ProgressBarComponent
import com.syrino.android.features.media.progress.ProgressBarModel
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import app.consumers2.SwitchConsumer
import app.course.toc2.TableOfContentsAction
import app.actions4.LambdaDispatcher
import app.actions7.TaggedAction
import app.actions6.ResultHandler
import failures.FailureSwitchHandler
import app.dispatch8.CourseworkAvailableDispatcher
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import prompts.LocationPromptJob
import app.suggestions.ButtonState
import app.dispatch2.DeferredTask
import timber.log.Timber

/**
 * Runs one of several actions, chosen by [kind], on [target] and [arg1].
 */
class DispatchAction(val target : Any?, val arg1 : Any?, val kind : Int) : MNAction, Serializable {
    /**
     * Builds the kind 1 callback with the fragment as target and the model as arg1, which is the
     * order the kind 1 branch casts them in, so callers can pass the model first without swapping
     * the arguments themselves.
     */
    constructor(model : ButtonGutterModel, fragment : InviteSpeakerFragment) : this(fragment, model, 1)
    /**
     * Any exception thrown inside a branch propagates to the caller of runThrows, including a
     * ClassCastException from a wrongly typed target or arg1.
     */
    @Throws(Throwable::class)
    override fun runThrows() {
        // Kinds 0 to 28 each have their own branch; every other value, negatives included, falls
        // through to the else branch, which expects a consumer and an ObjectRef.
        when (kind) {
            0 -> {
                val liveInviteSpeakerFragment = target as InviteSpeakerFragment
                // arg1 must be the SearchBarModel itself, not the term; its current search term is
                // read at run time and pushed into the attendee list.
                liveInviteSpeakerFragment.attendeeList().setSearchTerm((arg1 as SearchBarModel).searchTerm)
            }
            1 -> {
                val buttonGutterModel = arg1 as ButtonGutterModel
                val fragment = target as InviteSpeakerFragment
                // Marks the button idle before navigating back, undoing the busy state that
                // InviteSpeakerConsumer set when it sent the invites. The toast count is read from
                // the selected avatars when the toast is built, so with three members selected the
                // plural resource is resolved with quantity 3.
                buttonGutterModel.markIdle()
                FragmentNavigator.handleBackPressed()
                ToastUtil.showSuccess(MNString.fromPluralStringRes(R.plurals.live_invite_user_success, fragment.selectedAvatars().getMemberList().size))
            }
            2 -> {
                val liveBroadcastLoadingModel = target as LiveBroadcastLoadingModel
                val liveBroadcastFragment = arg1 as LiveBroadcastFragment
                // Does no work itself beyond posting a LambdaDispatcher built from the same two
                // objects through AppUtil.runOnUiThread.
                AppUtil.runOnUiThread(LambdaDispatcher(liveBroadcastLoadingModel, liveBroadcastFragment, 16))
            }
            3 -> {
                val liveBroadcastFragment2 = target as LiveBroadcastFragment
                val str = arg1 as String
                // The fragment's exit action runs before the URL is handled, so the broadcast
                // screen's exit steps are done before the link is opened.
                liveBroadcastFragment2.getExitAction().run()
                UrlUtil.handleUrl(str)
            }
            4 -> {
                val liveBroadcastFragment3 = target as LiveBroadcastFragment
                val properlyActionToLaunch = arg1 as MNAction
                // Empties the content container before running the given action, so anything that
                // action adds does not sit beside the old children.
                liveBroadcastFragment3.contentContainer.clearChildren()
                properlyActionToLaunch.run()
            }
            5 -> {
                val liveBroadcastFragment4 = target as LiveBroadcastFragment
                val chimeMeetingData = arg1 as ChimeMeetingData?
                liveBroadcastFragment4.onSetupTitle()
                liveBroadcastFragment4.getLiveBroadcast().addOnPropertyChangedCallback(liveBroadcastFragment4.propertyChangedCallback)
                liveBroadcastFragment4.getLiveBroadcast().initializeCamera()
                liveBroadcastFragment4.prepareForMeeting()
                liveBroadcastFragment4.startMeeting(chimeMeetingData!!, true)
            }
            6 -> {
                val liveSpaceParticipantsFragment = target as LiveSpaceParticipantsFragment
                // Writes the term straight into the live space's participant presence, unlike kind
                // 0, which goes through the attendee list.
                liveSpaceParticipantsFragment.getLiveBroadcast().liveSpace.participantPresence.searchTerm = (arg1 as SearchBarModel).searchTerm
            }
            7 -> {
                val userActivityEvent = target as UserActivityEvent
                val feedUpdateData = arg1 as FeedUpdateData
                // Launches in the event's own coroutine scope, so the work is tied to that scope's
                // lifetime rather than to the caller's.
                userActivityEvent.scope.launch { CourseworkAvailableDispatcher(userActivityEvent, feedUpdateData) }
            }
            8 -> {
                val mnAction = target as MNAction
                val externalOnboardingFragmentModel = arg1 as ExternalPaidScreeningQuestionsFragmentModel
                // Kinds 8, 9 and 12 share this order: hide the keyboard, run the supplied action,
                // then advance the onboarding model. Kind 10 does the same without hiding the
                // keyboard. If the action throws, goForward is never reached.
                AppUtil.hideKeyboard()
                mnAction.run()
                externalOnboardingFragmentModel.goForward()
            }
            9 -> {
                val mnAction2 = target as MNAction
                val externalOnboardingFragmentModel2 = arg1 as ExternalPrivateScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                mnAction2.run()
                externalOnboardingFragmentModel2.goForward()
            }
            10 -> {
                val mnAction3 = target as MNAction
                val externalOnboardingFragmentModel3 = arg1 as ExternalWalletConfirmationModel
                mnAction3.run()
                externalOnboardingFragmentModel3.goForward()
            }
            11 -> {
                val smallIndividualPromptCard = target as SmallIndividualPromptCard
                val smallCompletePromptView = arg1 as SmallCompletePromptView
                // Clears the card's transition state first, with false, and only then fills the
                // completed view from that same card.
                smallIndividualPromptCard.clearTransitionState(false)
                smallCompletePromptView.populateFromPrompt(smallIndividualPromptCard)
            }
            12 -> {
                val mnAction4 = target as MNAction
                val baseInternalOnboardingFragmentModel = arg1 as InternalScreeningQuestionsFragmentModel
                AppUtil.hideKeyboard()
                mnAction4.run()
                baseInternalOnboardingFragmentModel.goForward()
            }
            13 -> {
                val subscriptionHandler = target as SubscriptionHandler
                val event = arg1 as Event
                // The dark loading dialog is shown before the export request starts, and nothing
                // in this branch dismisses it.
                LoadingDialog.showDark()
                NetworkPresenter.getEventExportData(subscriptionHandler, event.id, ResultHandler(event, 0), SwitchConsumer(6))
            }
            14 -> {
                val atomicInteger = target as AtomicInteger
                val runnable = arg1 as MNAction
                // Each call counts one finished fetch. With the counter starting at 3, the first
                // two calls leave 2 and 1 and do nothing, and the third reaches 0 and runs the
                // action through MNCallback.safeInvoke. Because the test is <= 0, every later call
                // also runs the action again.
                if (atomicInteger.decrementAndGet() <= 0) {
                    Timber.d("All pending data fetched.")
                    MNCallback.safeInvoke(runnable)
                }
            }
            15 -> {
                val composerBarComponent = target as ComposerBarComponent
                val baseDraft = arg1 as BaseDraft
                // Assumes the composer's attachment composite holds a MediaAttachmentModel; the
                // cast throws otherwise. The draft is converted with toAttachment, and the model
                // is then marked dirty.
                val baseAttachmentModelAsMediaAttachmentModel = composerBarComponent.attachmentComposite.model as MediaAttachmentModel
                baseAttachmentModelAsMediaAttachmentModel.setAttachment(baseDraft.toAttachment())
                baseAttachmentModelAsMediaAttachmentModel.markDirty()
            }
            16 -> {
                val composerBarModel = target as ComposerBarModel
                val composerBarComponent2 = arg1 as ComposerBarComponent
                Timber.d("Asset Uploaded!")
                val draftInternal = composerBarModel.draft
                // When the draft has a video and also an uploaded image, the new asset becomes the
                // video's thumbnail. It goes on the uploaded video if there is one, otherwise on
                // the existing video. For example, hasAnyVideo true, hasUploadedImageAsset true
                // and hasUploadedVideoAsset false set existingVideo's thumbnail url and id from
                // newAsset().
                if (draftInternal.hasAnyVideo && draftInternal.hasUploadedImageAsset) {
                    if (draftInternal.hasUploadedVideoAsset) {
                        draftInternal.attachedVideoAsset.thumbnailUrl = draftInternal.newAsset().assetUrl
                        draftInternal.attachedVideoAsset.thumbnailId = draftInternal.newAsset().id
                    } else {
                        draftInternal.existingVideo.thumbnailUrl = draftInternal.newAsset().assetUrl
                        draftInternal.existingVideo.thumbnailId = draftInternal.newAsset().id
                    }
                    draftInternal.notifyAssetChange()
                } else if (draftInternal.hasUploadedVideoAsset) {
                    draftInternal.isCaptionsEnabled = draftInternal.attachedVideoAsset.isCaptionsEnabled
                    ToastUtil.showDefault(composerBarComponent2.resolveString(R.string.composer_draft_video_upload_completed))
                    draftInternal.notifyAssetChange()
                }
                // These steps run on every path, even when neither condition held: uploading is
                // switched off, attachment options are hidden unless the component's draft still
                // has a video, and the commit state is recomputed.
                composerBarComponent2.setUploading(false)
                if (!composerBarComponent2.model.draft.hasAnyVideo) {
                    composerBarComponent2.setAttachmentOptionsVisible(false)
                }
                composerBarComponent2.updateCommitState()
            }
            17 -> {
                val composerBarModel2 = target as ComposerBarModel
                val simpleAction = arg1 as MNAction
                // Reports 100 to the progress consumer before running the completion action, so
                // progress already reads as finished when the follow-up work starts.
                composerBarModel2.progressConsumer.accept(100)
                simpleAction.run()
            }
            18 -> {
                val legacyPromoCardComponent = target as LegacyPromoCardComponent
                val componentActionRunnable = arg1 as Runnable
                // The runnable runs after the right button is updated and before the model is
                // marked dirty, and the same runnable is then passed to navigateToSpace.
                legacyPromoCardComponent.updateRightButton()
                componentActionRunnable.run()
                legacyPromoCardComponent.model.markDirty()
                legacyPromoCardComponent.navigateToSpace(componentActionRunnable)
            }
            19 -> {
                // The cast to MutableState<InternalComponentState> is unchecked, so the type
                // argument is not verified at run time. setButtonEnabled receives the button
                // state's kind and false.
                val simpleErrorHandler = target as MutableState<InternalComponentState>
                val containedEmbed = (arg1 as ButtonState)
                setButtonEnabled(simpleErrorHandler, containedEmbed.kind, false)
            }
            20 -> {
                val largeLocationPromptCard = target as LargeLocationPromptCard
                val mnAction5 = arg1 as MNAction
                // The location job is launched in the lifecycle scope of the navigator's
                // subscription handler, not in any scope owned by the card. It receives the card,
                // the action and null.
                FragmentNavigator.getSubscriptionHandler().lifecycleScope.launch(block = LocationPromptJob(largeLocationPromptCard, mnAction5, null))
            }
            21 -> {
                val draftMiveRo = target as DraftMiveRo
                val mnAction6 = arg1 as MNAction
                // The captions flag is copied from the attached video only when a video asset was
                // uploaded; the action runs in both cases.
                if (draftMiveRo.hasUploadedVideoAsset) {
                    draftMiveRo.isCaptionsEnabled = draftMiveRo.attachedVideoAsset.isCaptionsEnabled
                }
                mnAction6.run()
            }
            22 -> {
                val deferredTask = target as DeferredTask
                val draftMiveRo2 = arg1 as DraftMiveRo
                Timber.d("Pending Asset Uploaded!")
                // Runs the deferred task first and then starts preloading the image at the draft's
                // new asset URL.
                deferredTask.run()
                RemoteAsset.preloadImage(draftMiveRo2.newAsset().assetUrl)
            }
            23 -> {
                val str3 = target as String
                val internalPlanAboutFragment = arg1 as InternalPlanAboutFragment
                // Opens a member list filtered by the target string, scoped to the fragment's
                // space id, with query options built from the fragment's presence filter id.
                FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(str3,
                    internalPlanAboutFragment.space.id, MemberQueryOptions.create(internalPlanAboutFragment.presenceFilterID)))
                return
            }
            24 -> {
                val legacyEventCard = target as EventCard
                val taggedAction = arg1 as TaggedAction
                Timber.d("Delete Single Event Selected")
                // When the event has creatorOnlyRsvp set, the tagged delete action runs at once.
                // Otherwise only the delete popup is shown, created with true, and the tagged
                // action is not run here.
                if (legacyEventCard.event.creatorOnlyRsvp) {
                    taggedAction.run()
                } else {
                    EventMessageAllPopup.createForDelete(legacyEventCard, true).show()
                }
            }
            25 -> {
                val progressBarModel = target as ProgressBarModel
                val postCardComposite = arg1 as PostCardComposite<*, *, *>
                // The estimate is computed from the post's createdAt and predictedCompletionTime
                // and passed through toInt before it is set on the bar, so any fractional part is
                // dropped.
                progressBarModel.setCurrentProgress(getEstimatedVideoProgressInPercent(postCardComposite.postCard.getPost().createdAt, postCardComposite.postCard.getPost().predictedCompletionTime).toInt())
            }
            26 -> {
                val baseComponent = target as ContainerComponent
                val progressBarComponent = arg1 as ProgressBarComponent
                // Detaches the given progress bar component from the container passed as target.
                baseComponent.removeChild(progressBarComponent)
            }
            27 -> {
                // Assumes the component's model is a TagModel; the clicked tag is forwarded to it
                // through signalTagClick.
                val tagComponent = target as TagComponent
                val tag = arg1 as Tag
                (tagComponent.model as TagModel).signalTagClick(tag)
            }
            28 -> {
                val mnAction7 = target as MNAction
                val tableOfContentsFragmentViewModel = arg1 as TableOfContentsFragmentViewModel
                // The supplied action always runs first. The request that marks the table of
                // contents as seen follows only when the user is a member of the space, so
                // non-members trigger no network call.
                mnAction7.run()
                val space = tableOfContentsFragmentViewModel.space
                if (space.isMember) {
                    NetworkPresenter.updateSpaceTableOfContentsSeen(FragmentNavigator.getCurrentFragment(), space.id, TableOfContentsAction(tableOfContentsFragmentViewModel, 0), FailureSwitchHandler(5))

                }
            }
            else -> {
                // The ObjectRef's element is read when the action runs, not when it was built, so
                // any later write to the ref is what the consumer receives.
                val consumerBuilder = target as MNConsumer<Any?>
                val temporaryVariable = arg1 as Ref.ObjectRef<*>
                consumerBuilder.accept(temporaryVariable.element)
            }
        }
    }

}
