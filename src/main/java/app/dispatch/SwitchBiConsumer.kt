/*
 * Routes two-argument callbacks from many unrelated screens through one serializable class: each
 * instance holds a target object and an integer variant, and accept casts the target and both
 * arguments to the types that variant expects before acting on them. The variant fixes both the
 * target's type and the meaning of first and second, so the value passed at construction and the
 * branch in accept must agree or a ClassCastException is thrown. Many branches read only second,
 * some read first as well, and branches 0 and 15 ignore both. Any variant not matched by 0 through
 * 28 falls into the wallet-unlinking branch.
 */
package app.dispatch

import app.dispatch2.ComponentAction
import android.content.Intent
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.models.NotificationSetting
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedModel
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInAuthCallback
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.utils.sendNavigationCommand
import errors.ActionFailureCallback
import handlers.RsvpErrorCallback
import java.io.Serializable
import notifications.SpaceNotificationErrorCallback
import notifications.SpaceNotificationSuccessCallback
import okhttp3.internal.toLongOrDefault
import util.MessageFormatter
import app.actions4.LambdaDispatcher
import app.callbacks6.DispatchConsumer
import timber.log.Timber

/**
 * Bi-consumer callbacks for several screens; [variant] selects which one [target] receives.
 */
class SwitchBiConsumer(
    @JvmField val target: Any?,
    @JvmField val variant: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * Keeps only the setting as target, with variant 16, so accept later writes the received
     * Boolean into that setting's flag; the fragment argument is not stored.
     */
    constructor(setting: NotificationSetting, fragment: SettingsNotificationsFragment) : this(setting, 16)

    /**
     * Fragment comes first here, the reverse of the constructor above; only the data is kept as
     * target, with variant 17, for the space-level notification toggle.
     */
    constructor(fragment: SettingsNotificationsFragment, data: NotificationSettingsData) : this(data, 17)

    /**
     * The unchecked cast is the one in variant 5, which forwards to a generic MNBiConsumer; every
     * other branch uses checked casts that throw when the variant and target disagree.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        // Each branch begins by casting target, so the variant alone decides which screen receives
        // the call; a negative or unlisted variant goes to the else branch.
        when (variant) {
            0 -> {
                // Both arguments are ignored and the state is recomputed from every edit
                // component, so the same instance can serve any field's change callback; an empty
                // list makes all() return true, and whitespace-only text counts as empty.
                val fragment = target as AboutMeSuggestionFragment
                // The button is enabled only when every field has text
                val allFilled = fragment.editComponents.all { it.model.inputText.isNotBlank() }
                (fragment.buttonComponent.model as ButtonModel).markEnabled(allFilled)
            }
            1 -> {
                val composite = target as EventInfoComposite
                // second must be a non-null RsvpResponse, since the !! below throws otherwise; the
                // composite and two callbacks built with fixed codes are handed to the event's
                // click handler.
                val response = second as RsvpResponse?
                composite.event.handleRsvpClick(
                    composite,
                    response!!,
                    ComponentAction(composite, 2),
                    RsvpErrorCallback(9),
                )
            }
            2 -> {
                // Variants 2 and 4 differ only in the composite type: a non-null ChoiceBodyData is
                // passed straight to onVoteSubmitted.
                val composite = target as PollHotColdComposite
                val data = second as ChoiceBodyData?
                composite.onVoteSubmitted(data!!)
            }
            3 -> {
                val composite = target as PollMultipleChoiceComposite
                val data = second as ChoiceData
                val cardModel = composite.model.cardModel
                // A user who already answered this post gets the public answerers list instead of
                // a new vote, opened at the tapped choice's position; indexOf returns -1 when the
                // choice is not found in rawDataList.
                if (User.current().hasAnsweredPoll(cardModel.postId)) {
                    if (cardModel.areAnswersPublic) {
                        PublicAnswerersFragment.create(
                            cardModel,
                            cardModel.choices.rawDataList.indexOf(data),
                        ).show()
                    }
                } else if (!composite.model.isBusy) {
                    val body = ChoiceBodyData()
                    body.id = data.id
                    body.value = data.value
                    composite.onVoteSubmitted(body)
                }
            }
            4 -> {
                val composite = target as PollPercentageComposite
                val data = second as ChoiceBodyData?
                composite.onVoteSubmitted(data!!)
            }
            5 -> {
                // Arguments pass through unchanged; the casts only check that first is an Int or
                // null and second a BaseComponent or null.
                val consumer = target as MNBiConsumer<Any?, Any?>
                consumer.accept(first as Int?, second as BaseComponent<*, *>?)
            }
            6 -> {
                val component = target as ToastComponent
                val info = second as LinkInfo
                // The link's URL is logged and then handed to the toast model, which decides what
                // a click does.
                Timber.d(MessageFormatter.concat("Link Clicked: ", info.url))
                (component.model as ToastModel).signalLinkClicked(info.url)
            }
            7 -> {
                val composite = target as FeedComposite
                val offset = second as Int?
                val model = composite.model as FeedModel
                // second must be a non-null Int offset from the top of the feed, or the !! throws.
                model.signalOnScrolledFromTop(offset!!)
            }
            8 -> {
                val fragment = target as SolmeBexCollectionFragment
                val intercept = second as Boolean?
                fragment.recyclerComponent.toggleTouchIntercept(intercept!!)
                // One flag drives both calls in opposite senses: true turns on touch interception
                // and reports false to the parent, false does the reverse.
                fragment.invokeNotifyParentOfChildScrollState(!intercept)
            }
            9 -> {
                val fragment = target as QuizQuestionFragment
                val answer = second as String
                Timber.d(MessageFormatter.concat("Toggled ", fragment.logLabel()))
                // Without a post card the toggle is only logged; with one, the answer is stored
                // under the card's postId, or under -1L if postCard reads as null at that point.
                if (fragment.postCard.isNotNull()) {
                    val localAnswers = fragment.quizHost().localAnswers
                    val card = fragment.postCard
                    localAnswers[card?.postId ?: -1L] = answer
                    val onAnswerSelectedHandler = fragment.quizHost().onAnswerSelectedHandler
                    // The handler runs after the answer is stored, so it can read the new value; a
                    // null handler is skipped.
                    onAnswerSelectedHandler?.run()
                }
            }
            10 -> {
                val component = target as CommentComponent
                val info = second as LinkInfo
                // Links in a comment whose video is still processing do nothing; otherwise hashtag
                // deeplinks are logged with the "comment" label before the URL is handled.
                if (!(component.model as CommentModel).comment.isVideoProcessing()) {
                    if (info.isHashtagDeeplink) {
                        LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "comment")
                    }
                    UrlUtil.handleUrl(info.url)
                }
            }
            11 -> {
                val component = target as TextComponent
                val info = second as LinkInfo?
                if ((component.model as TextModel).isHtmlLinkClickEnabled) {
                    val onLinkClicked = (component.model as TextModel).onLinkClicked
                    onLinkClicked.invoke(info!!)
                }
            }
            12 -> {
                val model = target as ExternalNetworkNameFragmentModel
                val name = second as String?
                val footerModel = model.footerModel
                // With no footer model nothing happens; otherwise the next button is enabled only
                // for a non-blank name, and markDirty follows so the change is applied.
                if (footerModel != null) {
                    footerModel.isNextButtonEnabled = !name!!.isBlank()
                    footerModel.markDirty()
                }
            }
            13 -> {
                val component = target as ChatTextComponent
                val info = second as LinkInfo
                // Works like variant 10 with the "chat" label, but has no processing check and
                // passes the URL to the message model instead of UrlUtil.
                if (info.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "chat")
                }
                (component.model as ChatMessageModel).signalLinkClicked(info.url)
            }
            14 -> {
                val handler = target as LinkedInAuthCallback
                // first carries the token and second its expiry; both go into the return intent
                // unchanged, nulls included.
                val token = first as String?
                val expiresIn = second as Long?
                Timber.i("Authorize: Authentication Successful!")
                LoadingDialog.close()
                val dialog = handler.dialog
                // The result intent is set before dismiss so it is in place when the dialog
                // closes, after the loading dialog is closed.
                dialog.setReturnIntent(
                    Intent()
                        .putExtra("result_success", true)
                        .putExtra("result_token", token)
                        .putExtra("result_expires", expiresIn)
                )
                dialog.dismiss()
            }
            15 -> {
                val popup = target as EventMessageAllPopup
                // Both arguments are ignored; the popup just refreshes its buttons.
                popup.updateButtons()
            }
            16 -> {
                val setting = target as NotificationSetting
                val enabled = second as Boolean?
                val user = User.current()
                val id = setting.id
                // The flag is stored on the current user under the setting's id, then
                // saveNotificationChange(false) is called right away.
                user.setNotificationSettingFlag(id, enabled!!)
                SettingsNotificationsFragment.saveNotificationChange(false)
            }
            17 -> {
                val data = target as NotificationSettingsData
                val enabled = second as Boolean?
                val spaceId = data.id.toLongOrDefault(-1L)
                val isEnabled = enabled!!
                // Success receives the space id and new value, and failure the space id with a
                // fixed code 4; the save call below runs at once rather than waiting for the
                // response.
                NetworkPresenter.updateSpaceNotificationSetting(
                    MBApplication.mainActivity,
                    spaceId,
                    isEnabled,
                    SpaceNotificationSuccessCallback(spaceId, isEnabled),
                    SpaceNotificationErrorCallback(spaceId, 4),
                )
                SettingsNotificationsFragment.saveNotificationChange(false)
            }
            18 -> {
                val component = target as GlobalLiveGalleryComponent
                val index = first as Int?
                AppUtil.runOnUiThread(LambdaDispatcher<Unit>(component, index, 3))
            }
            19 -> {
                val fragment = target as ConversationMemberFragment
                val avatar = second as Avatar?
                if (avatar != null) {
                    fragment.toggleSelectedMember(avatar.person)
                    fragment.adapter.notifyDataSetChanged()
                }
            }
            20 -> {
                val fragment = target as PostFragment
                val oldValue = first as Int?
                val newValue = second as Int?
                val applying = fragment.makeItBetterBusy
                val toolbar = fragment.composerToolbarComponent
                // Nothing changes while a make-it-better request is busy.
                if (!applying) {
                    // Different values show the button, for example 3 then 5; equal values, such
                    // as 5 then 5 or two nulls, hide the button, menu and undo button and clear
                    // the draft history.
                    if (oldValue != newValue) {
                        toolbar.toggleMakeItBetterButton(true)
                    } else {
                        toolbar.toggleMakeItBetterButton(false)
                        toolbar.toggleMakeItBetterMenu(false)
                        toolbar.toggleMakeItBetterUndoButton(false)
                        fragment.draftHistory.clear()
                    }
                }
            }
            21 -> {
                val fragment = target as BaseInfoFragment<*>
                val item = second as LegacyAvatarBarModel.Item
                // Profile navigation is skipped in the lite version and for any
                // BaseAboutPlanFragment subclass; item.dataTag must be MemberData, or the cast
                // throws.
                if (!fragment.isLiteVersion && fragment !is BaseAboutPlanFragment<*>) {
                    val member = item.dataTag as MemberData
                    Timber.d("Launching Member Profile %s", member.id)
                    sendNavigationCommand(NavigateToProfile(member.id))
                }
            }
            22 -> {
                val poll = target as DraftPoll
                val index = first as Int?
                val component = second as PollChoiceComponent
                val model = component.model as PollChoiceModel
                val choicesList = poll.choicesList
                // Binds the choice at index into the component's model; index must be non-null and
                // within choicesList.
                model.choice = choicesList[index!!]
            }
            23 -> {
                val context = target as DeepLinkContext
                val action = first as MNAction
                val consumer = second as MNConsumer<*>
                // The invite token is fetched with the context's target and parameter; success and
                // failure each go through an ActionConsumer wrapping the action or the consumer,
                // with codes 15 and 16.
                NetworkPresenter.getInviteToken(
                    MBApplication.mainActivity,
                    context.inviteTarget,
                    context.inviteTokenParam,
                    ActionConsumer(context, action, 15),
                    ActionConsumer(context, consumer, 16),
                )
            }
            24 -> {
                val fragment = target as InviteSpeakerFragment
                // The safe cast means any avatar that is not a LiveAttendeeAvatar is ignored like
                // null, and a null adapter skips the refresh.
                val avatar = (second as Avatar?) as? LiveAttendeeAvatar
                if (avatar != null) {
                    fragment.toggleSpeakerSelection(avatar.id)
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
            25 -> {
                val fragment = target as ReadyToGoCreatorFragment
                val title = second as String?
                val broadcast = fragment.currentBroadcast()
                // The title is written to the broadcast before the button update and must be
                // non-null; the start button is enabled only for a non-blank title.
                broadcast.title = title!!
                (fragment.startButton.model as LegacyButtonModel).markEnabled(!title.isBlank())
            }
            26 -> {
                val model = target as ExternalScreeningQuestionsFragmentModel
                val position = second as Int?
                val index = position!!
                val headerModel = model.headerModel
                // position is zero-based and shown one-based: position 0 with 5 questions passes 1
                // and 5, then markDirty applies it; a null header model skips this.
                if (headerModel != null) {
                    headerModel.formatSecondaryTitleAsFraction(
                        index + 1,
                        ExternalOnboarding.requestAccess.getQuestionCount(),
                    )
                    headerModel.markDirty()
                }
            }
            27 -> {
                val fragment = target as ExternalSelectWalletFragment
                val body = first as CreateWalletBody?
                val action = second as MNAction?
                NetworkPresenter.createWallet(
                    fragment,
                    body!!,
                    DispatchConsumer(3, action!!, fragment),
                    ActionFailureCallback(22, action),
                )
            }
            28 -> {
                val fragment = target as LegacyInternalSelectWalletFragment
                val body = first as CreateWalletBody?
                val action = second as MNAction?
                NetworkPresenter.createWallet(
                    fragment,
                    body!!,
                    DispatchConsumer(fragment, action!!, 4),
                    ActionFailureCallback(24, action),
                )
            }
            else -> {
                // Catches every other variant, so an unexpected value is cast to
                // WalletManagementFragment and unlinks the given wallet, with failure code 27.
                val fragment = target as WalletManagementFragment
                val wallet = first as Wallet?
                val action = second as MNAction?
                NetworkPresenter.unlinkWallet(fragment, wallet!!, action!!, ActionFailureCallback(27, action))
            }
        }
    }
}
