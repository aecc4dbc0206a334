/*
 * Turns one serializable object into many different click and callback handlers: runThrows picks a
 * branch by the integer kind, casts receiver to the one type that branch expects, then calls into
 * it. Most branches handle link attachment components and share one shape: delegate to the model's
 * click handler when it has one, otherwise record a read event for the embedded link and open its
 * URL. Other branches launch profile prompt fragments, update onboarding and checklist state, run
 * a wrapped runnable receiver, preload an uploaded asset or save a post draft. Kind and receiver
 * must be chosen together, because a mismatch only shows up as a failed cast when the action runs.
 */
package app.clicks

import app.actions6.ChainedAction
import app.callbacks.dispatch.DeferredAction
import app.dispatch2.DeferredTask
import app.live.callbacks.DispatchAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.talrinor.components.TalriNorComposite
import com.syrino.android.features.talrinor.components.WelcomeDetailComponent
import com.syrino.android.features.talrinor.components.WelcomeDetailModel
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemComponent
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.JsonConverter
import timber.log.Timber
import java.io.Serializable

/**
 * Both the target object and the branch selector are fixed at construction. Default Java
 * serialization of an instance also writes receiver, so it succeeds only when receiver is null or
 * itself serializable.
 */
class ClickAction(
    val receiver: Any?,
    val kind: Int
) : MNAction, Serializable {
    /**
     * Runs the branch for kind in the calling thread and catches nothing, so a failed cast or an
     * exception from the called code reaches whoever runs this action. A null or mistyped receiver
     * makes the cast throw. Any kind outside 0 to 28, negative values included, falls into the
     * else branch and is treated as a small space link component.
     */
    override fun runThrows() {
        // Each kind handles the click of a different component or card held in receiver
        when (kind) {
            0 -> { 
                (receiver as EventLinkAttachmentSmallComponent).apply {
                    // When the model has its own click handler, that handler replaces the default
                    // behaviour: no read event is sent and no URL is opened.
                    if ((model as EventLinkAttachmentModel).hasClickHandler()) {
                        (model as EventLinkAttachmentModel).signalClick()
                    } else {
                        (model as EventLinkAttachmentModel).eventLinkAttachment.sendReadEventForEmbeddedLink()
                        // The read event is recorded first and the URL is handed to UrlUtil
                        // second; every link attachment branch below keeps this same order.
                        UrlUtil.handleUrl((model as EventLinkAttachmentModel).eventLinkAttachment.url)
                    }
                }
            }
            // The exited flag is set before back navigation is handled, so anything reacting to
            // the back press already sees it set.
            1 -> { 
                (receiver as WebFragment).exited = true
                FragmentNavigator.handleBackPressed()
            }
            2 -> {
                // A new mini bio fragment is built on every click rather than reused.
                val fragment = AddMiniBioFragment()
                fragment.setSaveOnServer(true)
                // Here receiver is the prompt data itself, not a card or component; the
                // save-on-server flag and the prompt are both set before show() is called last.
                fragment.setPrompt(receiver as PromptData)
                fragment.show()
            }
            // Small bio, large intro and small intro cards each hand a fresh fragment to their own
            // launchPromptFragment: bio cards get a mini bio fragment, intro cards an intro
            // fragment.
            3 -> { 
                (receiver as SmallBioPromptCard).launchPromptFragment(AddMiniBioFragment())
            }
            4 -> { 
                (receiver as ExternalLinkAttachmentDefaultComponent).apply {
                    // Default-size external link component, using the same click rule as kind 0
                    // with the external link model.
                    if ((model as ExternalLinkAttachmentModel).hasClickHandler()) {
                    (model as ExternalLinkAttachmentModel).signalClick()
                } else {
                    (model as ExternalLinkAttachmentModel).externalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl((model as ExternalLinkAttachmentModel).externalLinkAttachment.url)
                }
                }
            }
            5 -> { 
                (receiver as ExternalLinkAttachmentSmallComponent).apply {
                    // Small-size variant of the external link branch above; only the component
                    // type differs.
                    if ((model as ExternalLinkAttachmentModel).hasClickHandler()) {
                        (model as ExternalLinkAttachmentModel).signalClick()
                    } else {
                        (model as ExternalLinkAttachmentModel).externalLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as ExternalLinkAttachmentModel).externalLinkAttachment.url)
                    }
                }
            }
            6 -> { 
                // The method is reached through the model's type and gets the receiver as its
                // argument, rather than being called on the instance.
                InternalAlertPendingApprovalOnlyFragmentModel.onPendingApprovalAction(receiver as InternalAlertPendingApprovalOnlyFragmentModel)
            }
            // Only marks the onboarding footer's next button idle; nothing else changes.
            7 -> { 
                (receiver as InternalOnboardingFooterModel).markNextButtonIdle()
            }
            8 -> {
                (receiver as LargeIntroPromptCard).launchPromptFragment(AddIntroFragment())
            }
            9 -> {
                (receiver as SmallIntroPromptCard).launchPromptFragment(AddIntroFragment())
            }
            10 -> { 
                (receiver as InternalLinkAttachmentDefaultComponent).apply {
                    // Default-size internal link component, same click rule with the internal link
                    // model.
                    if ((model as InternalLinkAttachmentModel).hasClickHandler()) {
                        (model as InternalLinkAttachmentModel).signalClick()
                    } else {
                        (model as InternalLinkAttachmentModel).internalLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as InternalLinkAttachmentModel).internalLinkAttachment.url)
                    }
                }
            }
            11 -> { 
                (receiver as InternalLinkAttachmentSmallComponent).apply {
                    // Small-size variant of the internal link branch.
                    if ((model as InternalLinkAttachmentModel).hasClickHandler()) {
                        (model as InternalLinkAttachmentModel).signalClick()
                    } else {
                        (model as InternalLinkAttachmentModel).internalLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as InternalLinkAttachmentModel).internalLinkAttachment.url)
                    }
                }
            }
            12 -> { 
                (receiver as WelcomeDetailComponent).apply {
                    (model as WelcomeDetailModel).toggleGone(true)
                }
                // The welcome detail is hidden and then the current user's flag for showing it is
                // cleared, so the on-screen state and the user flag change in the same click.
                User.current().shouldShowTalriNorDetail = false
            }
            13 -> { 
                (receiver as TalriNorComposite).apply {
                    // The completion signal goes out first; only afterwards is removeComponent
                    // called, with this inside apply being the composite itself.
                    model.signalOnChecklistComplete()
                    removeComponent(this)
                }
            }
            // Kinds 14, 15 and 22 only unwrap a receiver that is itself runnable and call its
            // run() within this call, so anything it throws comes straight out of runThrows.
            14 -> { 
                (receiver as DeferredTask).run()
            }
            15 -> { 
                (receiver as DispatchAction).run()
            }
            16 -> { 
                (receiver as PlanLinkAttachmentDefaultComponent).apply {
                    // Default-size plan link component, same click rule with the plan link model.
                    if ((model as PlanLinkAttachmentModel).hasClickHandler()) {
                        (model as PlanLinkAttachmentModel).signalClick()
                    } else {
                        (model as PlanLinkAttachmentModel).planLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as PlanLinkAttachmentModel).planLinkAttachment.url)
                    }
                }
            }
            17 -> { 
                (receiver as PlanLinkAttachmentSmallComponent).apply {
                    // Small-size variant of the plan link branch.
                    if ((model as PlanLinkAttachmentModel).hasClickHandler()) {
                        (model as PlanLinkAttachmentModel).signalClick()
                    } else {
                        (model as PlanLinkAttachmentModel).planLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as PlanLinkAttachmentModel).planLinkAttachment.url)
                    }
                }
            }
            18 -> { 
                // The chained action is passed unchanged to the payment controller's bundle
                // buy-or-cancel handler.
                PaymentController.onBundleBuyOrCancel((receiver as ChainedAction))
            }
            // The component itself is passed into its item's progress update together with true.
            19 -> { 
                (receiver as ChecklistItemComponent<*, *>).apply {
                    (model as ChecklistItemModel<*>).item.updateProgress(this, true)
                }
            }
            20 -> { 
                Timber.d("Pending Asset Uploaded!")
                // The log line is written before the preload; newAsset() is called on the draft
                // comment and only its assetUrl is passed on.
                RemoteAsset.preloadImage((receiver as DraftComment).newAsset().assetUrl)
            }
            21 -> { 
                // The draft is turned into a JSON string by JsonConverter, and that string is what
                // gets stored in shared preferences.
                val post = receiver as DraftMiveRo
                // The key depends on whether the post has a non-empty question tag. Drafts with and
                // without one are therefore kept under separate keys, and each save replaces the
                // earlier draft stored under the same key.
                SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(post.questionTag.isNotEmpty()),
                    JsonConverter.serializeDraftMiveRo(post))
            }
            22 -> { 
                (receiver as DeferredAction).run()
            }
            // Large and small notification prompt cards both just move to their transition state.
            23 -> { 
                (receiver as LargeNotificationPromptCard).goToTransitionState()
            }
            24 -> { 
                (receiver as SmallNotificationPromptCard).goToTransitionState()
            }
            25 -> { 
                (receiver as PollLinkAttachmentDefaultComponent).apply {
                    // Default-size poll link component, same click rule with the poll link model.
                    if ((model as PollLinkAttachmentModel).hasClickHandler()) {
                        (model as PollLinkAttachmentModel).signalClick()
                    } else {
                        (model as PollLinkAttachmentModel).pollLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as PollLinkAttachmentModel).pollLinkAttachment.url)
                    }
                }
            }
            26 -> { 
                (receiver as PollLinkAttachmentSmallComponent).apply {
                    // Small-size variant of the poll link branch.
                    if ((model as PollLinkAttachmentModel).hasClickHandler()) {
                        (model as PollLinkAttachmentModel).signalClick()
                    } else {
                        (model as PollLinkAttachmentModel).pollLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as PollLinkAttachmentModel).pollLinkAttachment.url)
                    }
                }
            }
            27 -> { 
                (receiver as LargeSegmentPromptCard).completeSuggestedMembersModel.clear()
                // The suggested-members model on the segment card is cleared before a new profile
                // edit fragment is created and shown.
                ProfileEditFragment.create().show()
            }
            28 -> { 
                (receiver as SpaceLinkAttachmentDefaultComponent).apply {
                    // Default-size space link component, same click rule with the space link
                    // model.
                    if ((model as SpaceLinkAttachmentModel).hasClickHandler()) {
                        (model as SpaceLinkAttachmentModel).signalClick()
                    } else {
                        (model as SpaceLinkAttachmentModel).spaceLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as SpaceLinkAttachmentModel).spaceLinkAttachment.url)
                    }
                }
            }
            else -> { 
                (receiver as SpaceLinkAttachmentSmallComponent).apply {
                    // Catch-all for every kind not matched above: a small space link component,
                    // handled with the same click rule as the other link branches.
                    if ((model as SpaceLinkAttachmentModel).hasClickHandler()) {
                        (model as SpaceLinkAttachmentModel).signalClick()
                    } else {
                        (model as SpaceLinkAttachmentModel).spaceLinkAttachment.sendReadEventForEmbeddedLink()
                        UrlUtil.handleUrl((model as SpaceLinkAttachmentModel).spaceLinkAttachment.url)
                    }
                }
            }
        }
    }
}
