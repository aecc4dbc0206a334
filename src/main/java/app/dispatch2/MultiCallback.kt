/*
 * Implements one serializable MNConsumer whose behaviour is chosen by the integer kind. Four
 * untyped slots hold the values each behaviour captured when it was built. Each secondary
 * constructor places its arguments in the slots in the order that the matching branch of
 * acceptThrows casts them back, so a constructor and its branch must agree on slot positions. When
 * a value arrives, acceptThrows casts the slots and the value to the types that kind expects. It
 * then handles a network result, an error, a text change or a click, usually by calling a
 * presenter, model or fragment with newly built callback objects. Any kind without its own branch
 * falls through to the comment-refetch branch at the end, including 21 from the PostDetail
 * constructor.
 */
package app.dispatch2

import app.dispatch5.ComponentRenderAction
import app.dispatch5.DeferredActionRunner
import app.dispatch5.PlanSelectionCallback
import app.handlers.CallbackDispatcher as HandlerCallbackDispatcher
import app.actions2.AccessResultAction
import app.actions3.ActionRunner
import app.actions6.DeletePostFailureAction
import app.actions6.DeletePostSuccessAction
import app.actions6.IntroductionAction
import app.actions6.IntroductionDismissAction
import app.actions6.RsvpSetAction
import app.auth.ActionDispatchConsumer
import app.auth.ResolutionErrorConsumer
import app.callbacks.dispatch.DeferredAction
import app.callbacks.dispatch.DeferredAction2
import app.callbacks.adapters.ResultRouter
import app.chat.CallbackDispatcher
import app.clicks.ClickAction
import app.comments.CommentFetchCallback
import app.dispatch.AboutMeSubmitCallback
import app.feed.actions.FragmentDeferredAction
import app.launch.EventCallback
import com.syrino.android.R
import comment.CommentActionConsumer
import onboarding.PlanSelectionConsumer
import android.content.Intent
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.paintBackground
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PollMultipleChoiceCard
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.presenters.utils.ChainedExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.CustomTextView
import java.io.IOException
import java.io.Serializable
import kotlin.jvm.internal.Ref
import retrofit2.HttpException
import timber.log.Timber

// One consumer class for many callbacks: [kind] selects the behaviour, the four slots hold its captured values.
@Suppress("UNCHECKED_CAST")
class MultiCallback(
  @JvmField val kind: Int,
  @JvmField val first: Any?,
  @JvmField val second: Any?,
  @JvmField val third: Any?,
  @JvmField val fourth: Any?,
) : MNConsumer<Any?>, Serializable {

  /**
   * Generic form where the caller supplies the kind. The observable goes to the first slot, the
   * action to the second, the consumer to the third and the handler to the fourth.
   */
  constructor(
    observable: BaseObservable,
    handler: SubscriptionHandler,
    consumer: MNConsumer<*>,
    action: MNAction,
    kind: Int,
  ) : this(kind, observable, action, consumer, handler)

  /**
   * Fixes kind 21, which has no explicit branch and so reaches the final else branch. That branch
   * reads the detail, the error action, the consumer and the handler from the same slots filled
   * here.
   */
  constructor(
    detail: PostDetail,
    handler: SubscriptionHandler,
    action: MNAction,
    consumer: MNConsumer<*>,
  ) : this(21, detail, action, consumer, handler)

  /**
   * Builds kind 0, with onError in the second slot and onSuccess in the third, the positions that
   * branch casts back.
   */
  constructor(
    model: CourseworkCompositeModel,
    onError: MNAction,
    handler: SubscriptionHandler,
    onSuccess: MNAction,
  ) : this(0, model, onError, onSuccess, handler)

  /**
   * Builds kind 3: the failure consumer sits first, the origin action second, the access model
   * third and the handler fourth.
   */
  constructor(
    handler: SubscriptionHandler,
    consumer: MNConsumer<*>,
    access: ExternalRequestAccess,
    action: MNAction,
  ) : this(3, consumer, action, access, handler)

  /**
   * Builds kind 7 and keeps the captured error in the third slot, so that ResolutionErrorConsumer
   * receives it if the later user refresh fails.
   */
  constructor(
    handler: SubscriptionHandler,
    error: CommandError,
    action: MNAction,
    consumer: MNConsumer<*>,
  ) : this(7, consumer, action, error, handler)

  /**
   * Puts the consumer third and the handler fourth. This fits branches such as 2, 14 and 18, which
   * read a consumer from the third slot and a handler from the fourth.
   */
  constructor(
    handler: SubscriptionHandler,
    first: Any?,
    second: Any?,
    consumer: MNConsumer<*>,
    kind: Int,
  ) : this(kind, first, second, consumer, handler)

  /**
   * Puts the action second and the Serializable third. Kinds 5 and 16 read these slots as the
   * current action and the captured CommandError.
   */
  constructor(
    first: Any?,
    serializable: Serializable,
    fourth: Any?,
    action: MNAction,
    kind: Int,
  ) : this(kind, first, action, serializable, fourth)

  /**
   * Casts the slots for the current kind and reacts to value. A slot or value of the wrong type
   * for that kind raises ClassCastException from the `as` casts, and the exception propagates to
   * the caller.
   */
  @kotlin.jvm.Throws(kotlin.Exception::class)
  override fun acceptThrows(value: Any?) {
    when (kind) {
      0 -> {
        val self = first as CourseworkCompositeModel
        val onError = second as MNAction
        val handler = fourth as SubscriptionHandler
        val onSuccess = third as MNAction
        // The retry task is stored on the model before onError runs, so retryAction is already set
        // when the error path runs. The task captures the model, the handler and both actions for
        // a later attempt.
        self.retryAction = DeferredTask(0, self, handler, onSuccess, onError)
        onError.run()
      }
      1 -> {
        // Acts as the failure callback of a ChainedExecutor task. Value is the CommandError of the
        // failed task.
        val task = first as com.syrino.android.presenters.utils.ChainedExecutor.ChainedTask
        val onFailure = third as MNConsumer<Any?>
        val self = fourth as com.syrino.android.presenters.utils.ChainedExecutor
        val onComplete = second as MNAction
        val error = value as CommandError
        timber.log.Timber.Forest.w("Task \""+task.logMessage+"\" Failed with Error: "+error.message)
        // A task flagged breakOnFailure stops the chain: the error goes to onFailure through
        // safeInvoke, and no further task is started.
        if (task.breakOnFailure) {
          timber.log.Timber.Forest.e("Breaking Task Chain")
          val ex = error
          com.syrino.android.app.callbacks.MNCallback.safeInvoke(onFailure, ex)
        }
        else {
          // Otherwise the error is ignored. If currentIndex has already reached the task count
          // (for example 3 of 3), the chain is finished, so the list is cleared and onComplete
          // fires. If it is lower, execute continues with the next task using the same two
          // callbacks.
          if (self.currentIndex.get() >= self.tasks.size) {
            timber.log.Timber.Forest.d("All Tasks Executed!")
            self.tasks.clear()
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onComplete)
          }
          else {
            timber.log.Timber.Forest.d("Ignoring Error, Iterating Next Task...")
            self.execute(onComplete, onFailure)
          }
        }
      }
      2 -> {
        // Value is the answer just submitted for this poll card.
        val question = first as PollCard
        val onSuccess = third as MNConsumer<Any?>
        val handler = fourth as SubscriptionHandler
        val onError = second as MNAction
        val answer = value as AnswerData
        // r is built before the branch, so both paths end with the same follow-up for this
        // question and answer.
        val r = DeferredAction(2, question, answer, onError, false)
        // A multiple-choice poll with public answers is refreshed by fetching its post again, and
        // CallbackDispatcher kind 16 receives the result together with the question and r. Every
        // other poll updates its choice locally and runs r at once.
        if (question is PollMultipleChoiceCard && question.areAnswersPublic) {
          NetworkPresenter.getPost(
            handler, question.postId, true, app.dispatch2.CallbackDispatcher(question, r, 16), onSuccess
          )
        }
        else {
          question.updateChoice(answer.choice)
          r.run()
        }
      }
      3 -> {
        // Failure path of a request-access fetch; value is the CommandError.
        val onFailure = first as MNConsumer<Any?>
        val access = third as ExternalRequestAccess
        val handler = fourth as SubscriptionHandler
        val originAction = second as com.syrino.android.app.callbacks.MNAction
        val error = value as CommandError
        // A 404 leads to fetching the questions alone, with AccessResultAction kind 1 taking the
        // access model and origin action. Any other error goes straight to onFailure.
        if (error.isStatus(404)) {
          Timber.Forest.d("Request Access Status Unavailable. Fetching Questions Only...")
          NetworkPresenter.fetchRequestAccessQuestions(
            handler, AccessResultAction(access, originAction, 1), onFailure
          )
        }
        else {
          Timber.Forest.e("Unable to fetch request access questions or answers from any source!")
          onFailure.accept(error)
        }
      }
      4 -> {
        // Text-change handler for a category's description field. The holder is scrolled when the
        // caret sits on the last line, and the category value takes the new text.
        val self = first as ExternalNetworkCategoryAdapter
        val holder = second as ExternalNetworkCategoryViewHolder
        val category = third as SelectableCategory
        val currentHolder = fourth as ExternalNetworkCategoryViewHolder
        val value = value as Editable
        self.scrollIfCaretAtLastLine(holder)
        category.setValue(value.toString())
        // Remaining characters are 150 minus the trimmed length, so 40 trimmed characters show
        // 110. The value can fall below zero: 160 characters show -10.
        val descriptionLength = 150 -
          currentHolder.customEditText.trimmedText.length
        currentHolder.remainingCharCountTextView.text = descriptionLength.toString()
        // With at most one trimmed character left, the next-button state is re-evaluated and
        // receives the number of categories.
        if (currentHolder.customEditText.trimmedText.length <= 1) {
          self.onUpdateNextButton.accept(self.categories.size)
        }
      }
      5 -> {
        val self = first as com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
        val onFailure = third as CommandError
        val fragment = fourth as MBFragment
        val current = second as com.syrino.android.app.callbacks.MNAction
        val error = value as CommandError
        Timber.Forest.w("Could not refresh network: %s", error.message)
        // Kinds 5 and 16 share this logic; the captured error, not the refresh error, is passed to
        // the buy-error handler.
        self.handleBuyError(onFailure, fragment, current)
      }
      6 -> {
        // Receives the bundles available for the network; an empty list switches to the
        // unavailable row below.
        val self = first as ExternalPlanSelectionFragment
        val slot = second as RecyclerComponent
        val container = third as ContainerComponent
        val placeholder = fourth as PlaceholderComponent
        val data = value as List<BundleThinData>
        if (data.isNotEmpty()) {
          // The reveal action is stored on the fragment and also run immediately. DeferredAction2
          // kind 13 holds the container, the placeholder and the slot.
          DeferredAction2(container, placeholder, 13, slot).also { self.revealBundles = it }.invoke()
          // The adapter uses an intermediate network built with true and is tied to the fragment.
          // It is filled with an empty discovery item plus the bundles converted by
          // toHackSearchResult.
          val adapter = DiscoveryCardAdapter(Network.intermediate(true)).apply {
            updateFragment(self)
            updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(data))
          }
          // The list scrolls horizontally, and both scroll callbacks report back to the fragment.
          slot.model.apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(self.viewContext, LinearLayoutManager.HORIZONTAL, false)
            onStartScroll = PlanSelectionCallback(self, 1)
            onStopScroll = DeferredActionRunner(self, 0)
          }
          slot.withTopMarginRes( com.syrino.android.R.dimen.margin_base)
            .withBottomMarginRes( com.syrino.android.R.dimen.margin_base)
          slot.renderAndPopulate()
          // After the first render, ComponentRenderAction kind 0 renders the slot again 500 ms
          // later through the fragment's delay helper.
          self.runWithDelay(500L, ComponentRenderAction(slot, 0))
        }
        else {
          // With no bundles, the placeholder is replaced by a static row. The row holds one card
          // with the unavailable message and an empty card beside it, both icon_size_large wide
          // and ds_icon_height_stacked_card tall.
          Timber.Forest.w("There aren't any external bundles available for this paid network.")
          container.replaceChild(placeholder, ViewComponent(HorizontalScrollView(self.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            addView(LinearLayout(self.context).apply {
              layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
              orientation = LinearLayout.HORIZONTAL
              addView(FrameLayout(self.viewContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                  self.resolveDimen(com.syrino.android.R.dimen.icon_size_large),
                  self.resolveDimen(com.syrino.android.R.dimen.ds_icon_height_stacked_card)
                ).apply {
                  leftMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_tiny)
                  rightMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_base)
                  gravity = Gravity.CENTER
                }
                setBackgroundResource(com.syrino.android.R.drawable.rect_card)
                paintBackground( com.syrino.android.R.color.color_bg_tertiary)
                addView(CustomTextView(self.requireContext()).apply {
                  layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = self.resolveDimen( com.syrino.android.R.dimen.margin_medium)
                    rightMargin = self.resolveDimen( com.syrino.android.R.dimen.margin_medium)
                    gravity = Gravity.CENTER
                  }
                  this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                  setText( com.syrino.android.R.string.plans_unavailable_external)
                  setTextAppearance( com.syrino.android.R.style.CaptionBase)
                  setTextColor(MNColor.textPrimaryColor)
                  // The message is drawn at half opacity.
                  alpha = 0.5f
                })
              })
              addView(View(self.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                  self.resolveDimen(com.syrino.android.R.dimen.icon_size_large),
                  self.resolveDimen(com.syrino.android.R.dimen.ds_icon_height_stacked_card)
                ).apply {
                  rightMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_tiny)
                }
                setBackgroundResource(com.syrino.android.R.drawable.rect_card)
                paintBackground( com.syrino.android.R.color.color_bg_tertiary)
              })
            })
          }))
        }
      }
      7 -> {
        // Value is the space received; the error came from the constructor.
        val onSuccess = second as MNAction
        val handler = fourth as SubscriptionHandler
        val onFailure = first as com.syrino.android.app.callbacks.MNConsumer<Any?>
        val error = third as CommandError
        val space = value as com.syrino.android.app.models.spaces.api.SolmeBex
        // Refreshes the current user with the captured handler. On success, AboutMeSubmitCallback
        // kind 23 gets onSuccess and the received space; on failure, ResolutionErrorConsumer kind
        // 3 gets onFailure and the captured error.
        User.current().refresh(
          handler,
          onSuccess = AboutMeSubmitCallback(onSuccess, space, 23),
          onError = ResolutionErrorConsumer(onFailure, error, 3)
        )
      }
      8 -> {
        // Hands everything to SolmeBexImpl.onSpaceDataFetched, reordering the slots into its
        // parameter order and appending the fetched data.
        SolmeBexImpl.onSpaceDataFetched(
          first as SolmeBexImpl, fourth as SubscriptionHandler, third as MNConsumer<Any?>, second as com.syrino.android.app.callbacks.MNAction, value as SolmeBexData
        )
      }
      9 -> {
        // Value is the bundle just loaded, and its customLandingSpaceId decides the next step.
        val shout = first as FragmentDeferredAction
        val self = second as MainContainerFragment
        val onCircleDismissed = third as () -> Unit
        val shoutSuccessCallback = fourth as EventCallback
        val bundle = value as BundleData
        val embeddedSpaceId = bundle.customLandingSpaceId
        // -1 is the only id that skips launchSpace and runs the deferred action. Any other id, for
        // example 42, launches space 42 with the dismiss lambda as success and the event callback
        // as error.
        if (embeddedSpaceId == -1L) {
          shout.invoke()
        }
        else {
          self.launchSpace(
            embeddedSpaceId,
            onSuccess = onCircleDismissed,
            onError = shoutSuccessCallback
          )
        }
      }
      10 -> {
        // Value is a Boolean that tells whether a prompt is needed before the plan update.
        val self = first as SettingsPlanFragment
        val planData = second as PlanData
        val updatePlanSuccessDeferred = third as DeferredAction
        val switchCompat = fourth as com.syrino.android.ui.components.LegacyButtonModel
        // True shows the expiring-subscription dialog, whose result goes to CallbackDispatcher
        // kind 14 with the deferred update and the button model. False runs the deferred plan
        // update directly.
        if (value as Boolean) {
          Timber.Forest.d("Network plan has been canceled and will expire. Showing prompt...")
          com.syrino.android.ui.utils.DialogUtil.showExpiringNetworkSubscriptionDialog(
            self.bundle, planData, CallbackDispatcher(updatePlanSuccessDeferred, switchCompat, 14)
          )
        }
        else {
          updatePlanSuccessDeferred.run()
        }
      }
      11 -> {
        // Click handler for the privacy popup's confirm button; value is the button model.
        val componentToFlag = first as CheckBoxComponent
        val self = second as StrictPrivacyPopup
        val cbComponentTerms = third as CheckBoxComponent
        val cbComponentPrivacy = fourth as CheckBoxComponent
        val button = value as ButtonModel
        // Nothing happens unless the first checkbox is checked and the popup has not been flagged
        // yet. The flag is set before any work, so a second click cannot submit twice.
        val isLegacy = (componentToFlag.model as CheckBoxModel).isChecked
        if (!self.flagged && isLegacy) {
          val isActivityConsent = (cbComponentTerms.model as CheckBoxModel).isChecked
          val isCommercialConsent = (cbComponentPrivacy.model as CheckBoxModel).isChecked
          button.markBusy()
          self.flagged = true
          when (self.type) {
            1 -> {
              // For type 1, host terms are recorded only when email consent is required, followed
              // by member terms and both email consents. The popup then returns an intent carrying
              // Key::accepted_tos and closes the full-screen dialog.
              val credentials = com.syrino.android.features.onboarding.external.models.ExternalOnboarding.userCredentials
              if (self.requiresEmailConsent()) {
                credentials.setPrivacyHostTermsAccepted(isLegacy)
              }
              credentials.setPrivacyMemberTermsAccepted(isLegacy)
              credentials.setPrivacyActivityEmailsAccepted(isActivityConsent)
              credentials.setPrivacyCommercialEmailsAccepted(isCommercialConsent)
              FragmentNavigator.setReturnIntent(Intent().putExtra("Key::accepted_tos", true))
              FullScreenContainerDialog.forceDismissIfShowing()
            }
            2 -> {
              val user = User.current()
              // For type 2, the host policy is accepted only for hosts or moderators. The user is
              // then committed with ActionRunner kind 7 and the handler dispatcher kind 23 as
              // outcome callbacks, both holding the button.
              if (user.isHostOrModerator()) {
                user.acceptHostPrivacyPolicy(isLegacy)
              }
              user.acceptMemberPrivacyPolicy(isLegacy)
              user.activityEmailConsent = isActivityConsent
              user.commercialEmailConsent = isCommercialConsent
              user.commitChanges(self, ActionRunner(button, self, 7), HandlerCallbackDispatcher(button, componentToFlag, 23, self))
            }
          }
        }
      }
      12 -> {
        // Reply-icon click on a comment row.
        val observableComment = second as PostDetailFragment
        val self = first as CommentModel
        val adapter = third as PostDetailAdapter
        val replyThreadButton = fourth as CommentComponent
        Timber.Forest.d("Comment [${self.comment.id}] Reply Icon Clicked")
        // Only a parent comment with at least one reply toggles its thread. Any other comment
        // opens a reply to it.
        if (self.comment.isParent() && self.comment.replyCount > 0) {
          // If the thread shows items, it is collapsed and the whole list is redrawn. Otherwise
          // the children are fetched, unless the reply button is already busy, which stops
          // repeated taps from starting parallel fetches.
          if (observableComment.postDetail.getVisibleThreadItems(self.comment.id) > 0) {
            observableComment.postDetail.collapseThread(self.comment.id)
            adapter.notifyDataSetChanged()
          }
          else if (!replyThreadButton.model.isBusy) {
            replyThreadButton.model.markBusy()
            // DeferredTask kind 5 handles the fetched children and CommentActionConsumer kind 6
            // handles a failure, both holding the busy button.
            observableComment.postDetail.fetchChildComments(
              observableComment, self.comment.id,
              DeferredTask(5, replyThreadButton, adapter, observableComment, self),
              CommentActionConsumer(replyThreadButton, 6)
            )
          }
        }
        else {
          observableComment.replyToComment(self.comment)
        }
      }
      13 -> {
        // Click on a comment pager row, which loads another page of comments.
        val self = first as CommentPagerItem
        val loadMoreComments = second as CommentPagerComponent
        val observableComment = third as PostDetailFragment
        val adapter = fourth as PostDetailAdapter
        Timber.Forest.d("Comment Pager for Thread ${self.parentId} Clicked")
        // Both callbacks hold the pager component. The error dispatcher is cast to the
        // CommandError consumer type that the paginate methods take.
        val onSuccess = ActionRunner(loadMoreComments, adapter, 18)
        val onError = callbacks.CallbackDispatcher(loadMoreComments, 22) as MNConsumer<CommandError>
        loadMoreComments.model.markBusy()
        // hasParent chooses between paging one reply thread by parentId and paging the root
        // comments, both in self.direction.
        if (self.hasParent) {
          observableComment.postDetail.paginateChildComments(observableComment, self.direction, self.parentId, onSuccess, onError)
        }
        else {
          observableComment.postDetail.paginateRootComments(observableComment, self.direction, onSuccess, onError)
        }
      }
      14 -> {
        // Turns an exception from running a command into a CommandError and passes it to
        // CommandExecutor.dispatchError with the command, both callbacks and the handler. The
        // checks run in order, and the first matching type wins.
        val command = first as Command<Any?>
        val onSuccess = second as MNConsumer<Any?>
        val onFailure = third as MNConsumer<Any?>
        val handler = fourth as SubscriptionHandler
        val exception = value as Throwable
        if (exception is HttpException) {
          Timber.Forest.d("Caught HTTP Exception: " + exception.message)
          val response = exception.response()
          Timber.Forest.d("Translating HTTP Error Response (HTTP ${response?.code()}): " + response?.message())
          // A missing response gives a null code and falls to the else branch. Most codes build
          // the error from the response, but 404, 406 and 500 use fixed string resources. For
          // example, 503 becomes GENERIC_SERVER_ERROR from the response, while 509, absent from
          // the list, becomes UNKNOWN.
          val ex = when (response?.code()) {
            400 -> CommandError.fromResponse(ErrorCode.GENERIC_CLIENT_ERROR, response)
            401 -> CommandError.fromResponse(ErrorCode.AUTHENTICATION_FAIL, response)
            402 -> CommandError.fromResponse(ErrorCode.PAYMENT_REQUIRED, response)
            403 -> CommandError.fromResponse(ErrorCode.ACCOUNT_REMOVED, response)
            404 -> CommandError(
              response.code(), ErrorCode.GENERIC_SERVER_ERROR,
              TechDebt.resolveString(com.syrino.android.R.string.error_resource_not_found)
            )
            406 -> CommandError(
              response.code(), ErrorCode.ACCOUNT_DISABLED,
              TechDebt.resolveString(com.syrino.android.R.string.error_rejected_request)
            )
            422 -> CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, response)
            423 -> CommandError.fromResponse(ErrorCode.LOCKED_RESOURCE, response)
            426 -> CommandError.fromResponse(ErrorCode.UPGRADE_REQUIRED, response)
            449 -> CommandError.fromResponse(ErrorCode.MFA_REQUIRED, response)
            500 -> CommandError(
              response.code(), ErrorCode.GENERIC_SERVER_ERROR,
              TechDebt.resolveString(R.string.error_server)
            )
            501, 502, 503, 504, 505, 506, 507, 508, 510, 511 -> CommandError.fromResponse(ErrorCode.GENERIC_SERVER_ERROR, response)
            // An HTTP 599 is turned into the same network error as an I/O failure.
            599 -> CommandError.networkError()
            else -> CommandError.fromResponse(ErrorCode.UNKNOWN, response)
          }
          CommandExecutor.dispatchError(ex, handler, command, onSuccess, onFailure)
        }
        else if (exception is CommandExecutor.NoContentException) {
          Timber.Forest.d("Caught No Content Exception. Converting to Empty Success Response.")
          // A no-content reply counts as success, with a new empty Any as the payload and no call
          // to dispatchError.
          onSuccess.accept(Any())
        }
        else if (exception is IOException) {
          Timber.Forest.d("Caught I/O Exception: " + exception.message)
          val io = CommandError.networkError()
          CommandExecutor.dispatchError(io, handler, command, onSuccess, onFailure)
        }
        else {
          Timber.Forest.d("Caught Unknown Exception: " + exception.message)
          // Only unclassified exceptions are reported to Crashlytics, before they become a
          // retrofit error.
          FirebaseCrashlytics.getInstance().recordException(exception)
          val retrofit = CommandError.retrofitError()
          CommandExecutor.dispatchError(retrofit, handler, command, onSuccess, onFailure)
        }
      }
      15 -> {
        // Click on an attendee row in the invite-speaker list.
        val self = first as LiveSelectableAttendeeModel
        val observableComment = second as InviteSpeakerFragment
        val item = third as LiveSelectableAttendeeModel
        val adapter = fourth as LegacyComponentAdapter<*>
        // Disabled attendees ignore clicks. Selecting passes a new avatar built from the attendee
        // data to the fragment, and deselecting passes the attendee id. The model's selected state
        // then follows, and the adapter redraws every row.
        if (self.isEnabled()) {
          var willSelect = false
          if (!self.isSelected()) {
            observableComment.handleSelectAction(
              LiveAttendeeAvatar.create(
                item.getAttendeeData(), Avatar.UpdateTrackingMode.ALL_STATUS, true
              )
            )
            willSelect = true
          }
          else {
            observableComment.handleDeselectAction(item.getAttendeeData().attendeeId)
          }
          self.setSelected(willSelect)
          adapter.notifyDataSetChanged()
        }
      }
      16 -> {
        val self = first as com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
        val onFailure = third as CommandError
        val fragment = fourth as MBFragment
        val current = second as com.syrino.android.app.callbacks.MNAction
        val error = value as CommandError
        Timber.Forest.w("Could not refresh network: %s", error.message)
        // The internal model's handleBuyBundleError takes the captured error, the fragment and the
        // action.
        self.handleBuyBundleError(onFailure, fragment, current)
      }
      17 -> {
        val container = first as ContainerComponent
        val progress = second as PlaceholderComponent
        val slot = third as RecyclerComponent
        val self = fourth as InternalPlanSelectionFragment
        val data = value as List<BundleThinData>
        // Unlike kind 6, the progress placeholder is replaced by the slot directly. The scroll
        // callbacks are PlanSelectionConsumer kind 1 and ActionDispatcher kind 22.
        if (data.isNotEmpty()) {
          container.replaceChild(progress, slot)
          val adapter = DiscoveryCardAdapter(Network.intermediate(true)).apply {
            updateFragment(self)
            updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(data))
          }
          slot.model.apply {
            this.adapter = adapter
            this.layoutManager = LinearLayoutManager(slot.viewContext, LinearLayoutManager.HORIZONTAL, false)
            onStartScroll = PlanSelectionConsumer(self, 1)
            onStopScroll = com.syrino.android.ui.dialogs.ActionDispatcher(self, 22)
          }
          slot.withTopMarginRes( com.syrino.android.R.dimen.margin_base)
            .withBottomMarginRes( com.syrino.android.R.dimen.margin_base)
          slot.renderAndPopulate()
          // ComponentRenderAction kind 3 renders the slot again 500 ms later.
          self.runWithDelay(500L, ComponentRenderAction(slot, 3))
        }
        else {
          // The empty row has the same layout as in kind 6, but uses the secondary background, the
          // body text style and full opacity.
          Timber.Forest.w("There aren't any external bundles available for this paid network.")
          container.replaceChild(progress, ViewComponent(HorizontalScrollView(self.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
            addView(LinearLayout(self.context).apply {
              layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
              orientation = LinearLayout.HORIZONTAL
              addView(FrameLayout(self.viewContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                  self.resolveDimen(com.syrino.android.R.dimen.icon_size_large),
                  self.resolveDimen(com.syrino.android.R.dimen.ds_icon_height_stacked_card)
                ).apply {
                  leftMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_tiny)
                  rightMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_base)
                  gravity = Gravity.CENTER
                }
                setBackgroundResource(com.syrino.android.R.drawable.rect_card)
                paintBackground( com.syrino.android.R.color.color_bg_secondary)
                addView(CustomTextView(self.requireContext()).apply {
                  layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = self.resolveDimen( com.syrino.android.R.dimen.margin_medium)
                    rightMargin = self.resolveDimen( com.syrino.android.R.dimen.margin_medium)
                    gravity = Gravity.CENTER
                  }
                  this.textAlignment = View.TEXT_ALIGNMENT_CENTER
                  setText( com.syrino.android.R.string.plans_unavailable_external)
                  setTextAppearance( com.syrino.android.R.style.TextViewStyle_Body)
                  setTextColor(MNColor.textPrimaryColor)
                })
              })
              addView(View(self.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(
                  self.resolveDimen(com.syrino.android.R.dimen.icon_size_large),
                  self.resolveDimen(com.syrino.android.R.dimen.ds_icon_height_stacked_card)
                ).apply {
                  rightMargin = self.resolveDimen(com.syrino.android.R.dimen.margin_tiny)
                }
                setBackgroundResource(com.syrino.android.R.drawable.rect_card)
                paintBackground( com.syrino.android.R.color.color_bg_secondary)
              })
            })
          }))
        }
      }
      18 -> {
        val event = first as com.syrino.android.data.models.Event
        val onSuccess = second as MNConsumer<Any?>
        val onFailure = third as MNConsumer<Any?>
        val handler = fourth as SubscriptionHandler
        val passResult = value as EventPassData
        // Done in place as Event.fetchEventPass handles its result: an empty pass is an error, a
        // filled one is kept on the event and handed on.
        if (passResult.isNotEmpty) {
          event.eventPass = passResult
          onSuccess.accept(passResult)
        }
        else {
          onFailure.accept(CommandError.genericClientError(handler.resolveString(com.syrino.android.R.string.generic_error)))
        }
      }
      19 -> {
        // The RSVP flow. Value is passed unchanged to whichever action finally runs.
        val event = first as com.syrino.android.data.models.Event
        val rsvpType = second as RsvpResponse
        val action = third as ActionDispatchConsumer
        @Suppress("UNCHECKED_CAST")
        val isGoingChanged = fourth as Ref.ObjectRef<RsvpResponse>
        val bundle = value as Boolean
        // A user with no RSVP yet who picked a real response goes straight to the action.
        if (!event.hasUserRsvp() && rsvpType != RsvpResponse.NONE) {
          action.accept(bundle)
        }
        else if (rsvpType != RsvpResponse.NONE && event.canUserRsvp) {
          action.accept(bundle)
        }
        else {
          // DeferredTask kind 7 holds the event, the response reference, the action and the value,
          // so the same follow-up can run from a dialog click or directly.
          val allRsvpOptionsSignal = DeferredTask(7, event, isGoingChanged, action, bundle)
          // When the user may RSVP (the response is then NONE), a dialog offers going, interested
          // and not going. Each option is an RsvpSetAction with index 0, 1 or 2, sharing the
          // reference and the action.
          if (event.canUserRsvp) {
            val builder = SmallDialogBuilder()
            builder.addAction(ActionWithTitle(com.syrino.android.R.string.going, RsvpSetAction(isGoingChanged, action, bundle, 0)))
            builder.addAction(ActionWithTitle(com.syrino.android.R.string.interested, RsvpSetAction(isGoingChanged, action, bundle, 1)))
            builder.addAction(ActionWithTitle(com.syrino.android.R.string.not_going, RsvpSetAction(isGoingChanged, action, bundle, 2)))
            builder.show()
          }
          else {
            // A NONE response shows a dialog with only not going, which starts the task through
            // ClickAction kind 14. A real response runs the task at once.
            if (rsvpType == RsvpResponse.NONE) {
              val builder = SmallDialogBuilder()
              builder.addAction(ActionWithTitle(com.syrino.android.R.string.not_going, ClickAction(allRsvpOptionsSignal, 14)))
              builder.show()
            }
            else {
              allRsvpOptionsSignal.run()
            }
          }
        }
      }
      20 -> {
        val handler = fourth as SubscriptionHandler
        // Value is the user's answer to deleting their introduction post.
        val self = first as User
        val removeRsvpSignal = second as IntroductionAction
        val signTheWaiverSignal = third as ResultRouter
        val consentToDeletion = value as Boolean
        // Yes deletes the post by its introduction id, with success action kind 1 and failure
        // action kind 4. No removes the pending introduction entry from the user's changes and
        // runs the dismiss action through MNCallback.safeInvoke.
        if (consentToDeletion) {
          Timber.Forest.d("Delete Introduction Post...")
          NetworkPresenter.deletePost(
            handler, self.data.introduction.id,
            DeletePostSuccessAction(self, removeRsvpSignal, 1), DeletePostFailureAction(signTheWaiverSignal, 4)
          )
        }
        else {
          Timber.Forest.d("User declined to delete introduction post.")
          self.changes.remove("introduction")
          MNCallback.safeInvoke(IntroductionDismissAction(removeRsvpSignal, 1))
        }
      }
      else -> {
        // Reached by kind 21 and by any other kind without a branch. Value is a comment whose
        // thread is reloaded.
        val self = first as PostDetail
        val onError = second as MNAction
        val handler = fourth as SubscriptionHandler
        val originAction = third as MNConsumer<Any?>
        val comment = value as CommentData
        // targetCommentId is reset to -1 before the fetch starts.
        self.targetCommentId = -1L
        // The thread id comes from iff over hasParent, choosing between replyToId and the
        // comment's own id. The two nulls and true are passed as they stand. Success goes to
        // ActionDispatchConsumer kind 6 and failure to CommentFetchCallback kind 5.
        NetworkPresenter.getComments(
          handler, self.postId,
          iff(comment.hasParent(), comment.replyToId, comment.id), null, null,
          true, ActionDispatchConsumer(self, comment, onError, handler, originAction, 6), CommentFetchCallback(5, originAction)
        )
      }
    }
  }

}
