/*
 * Packs an operation code and up to four untyped values into one serializable action, then runs
 * the matching operation when the action is executed. Callers build an instance with the general
 * constructor, or with one of the two typed constructors for the user-refresh and
 * membership-diagnosis cases, and hand it on as an MNAction. When it runs, runThrows switches on
 * the code, casts the four slots back to the types that operation expects, and calls one private
 * handler in the companion object. The handlers start network requests, show dialogs, update
 * drafts or list state, or launch a coroutine, and forward results to the callbacks that were
 * captured in the slots.
 */
package app.dispatch2

import androidx.lifecycle.lifecycleScope
import app.actions2.MembershipProblemConsumer
import app.actions2.SessionResultConsumer
import app.actions6.RsvpSetAction
import app.actions6.UserCommitCoroutine
import app.auth.ResolutionErrorConsumer
import app.callbacks2.ActionCallback
import app.callbacks2.MemberActions
import app.comments.CommentDraftCallback
import app.comments.MiveRoCallback
import app.auth.ActionDispatchConsumer
import app.billing.ActionAdapter
import app.handlers.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.features.events.api.RsvpResponse
import app.media.upload.CommandErrorForwarder
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.CommentBody
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.customfields.json.CustomFieldBody
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.talrinor.models.json.body.UserOnboardingBody
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * An action that runs one of several operations, chosen by [task], on up to four captured values.
 */
class DeferredTask : MNAction, Serializable
{
    // Selects the operation in runThrows; values 0 through 9 match the companion constants, and
    // any other value runs the post-draft branch.
    @JvmField val task       : Int
    // The four slots carry no fixed meaning; each operation decides what goes in which slot, and
    // runThrows must cast them back in that same order. With default Java serialization, an
    // instance can be serialized only if every value held in these slots is serializable too.
    @JvmField val first      : Any?
    @JvmField val second     : Any?
    @JvmField val third      : Any?
    @JvmField val fourth     : Any?

    constructor(task: Int,
                first: Any?,
                second: Any?,
                third: Any?,
                fourth: Any?)
    {
        // Stores the code and values without checking them, so a wrong type in a slot only shows
        // up as a failed cast when the action runs.
        this.task = task

        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * This task refreshes the current user
     *
     * @param handler The handler executing this action
     * @param onSuccess The action run once the refresh succeeds
     * @param onError The consumer to which an error will be delivered
     */
    constructor(handler: SubscriptionHandler, originalError: CommandError, onSuccess: MNAction, onError: MNConsumer<Any?>)
    {
        // The refresh case stores the error consumer in first and the success action in third,
        // which is the reverse of the diagnosis constructor below; the REFRESH_USER branch of
        // runThrows reads the slots back in this order. Kotlin chooses between the two typed
        // constructors by whether onSuccess is an MNAction or an MNConsumer.
        task = REFRESH_USER

        second = handler
        third = onSuccess
        first = onError
        fourth = originalError
    }

    /**
     * This task diagnoses the membership status of the current session
     *
     * @param handler The handler executing this action
     * @param onSuccess The consumer receiving the diagnosis
     * @param onError The consumer to which an error will be delivered
     */
    constructor(handler: SubscriptionHandler, originalError: CommandError, onSuccess: MNConsumer<Any?>, onError: MNConsumer<Any?>)
    {
        // Here the success consumer goes into first and the error consumer into third, matching
        // the DIAGNOSE_MEMBERSHIP branch of runThrows.
        task = DIAGNOSE_MEMBERSHIP

        second = handler
        first = onSuccess
        third = onError
        fourth = originalError
    }

    // Each branch casts its slots to concrete types. A slot holding the wrong type throws at the
    // cast, and so does a null in a slot cast to a non-null type, before the handler is reached.
    override fun runThrows()
    {
        when (task)
        {
            FETCH_NEXT_LESSON -> {
                handleCompleteLessonDeferred(first as CourseworkCompositeModel,
                                             second as SubscriptionHandler,
                                             third as MNAction,
                                             fourth as MNAction)
            }

            REPORT_MEMBER -> {
                handleReportMemberDeferred(first as Person,
                                           second as String,
                                           third as Long?,
                                           fourth as String?)
            }

            RESOLVE_MEMBERSHIP_PROBLEMS -> {
                handleResolveMembershipProblems(first as ExternalMembershipStatus,
                                                second as SubscriptionHandler,
                                                third as MNConsumer<Any?>,
                                                fourth as MNConsumer<Any?>)
            }

            // Passes the slots in the order second, third, first, fourth so they line up with the
            // layout that the refresh constructor wrote.
            REFRESH_USER -> {
                handleRefreshUser(second as SubscriptionHandler,
                                  third as MNAction,
                                  first as MNConsumer<Any?>,
                                  fourth as CommandError)
            }

            // Reads the slots in the order second, first, third, fourth, matching the diagnosis
            // constructor's layout.
            DIAGNOSE_MEMBERSHIP -> {
                handleDiagnoseMembership(second as SubscriptionHandler,
                                         first as MNConsumer<Any?>,
                                         third as MNConsumer<Any?>,
                                         fourth as CommandError)
            }

            HIGHLIGHT_COMMENT -> {
                handleHighlightComment(first as CommentComponent,
                                       second as PostDetailAdapter,
                                       third as PostDetailFragment,
                                       fourth as CommentModel)
            }

            SELECT_GIF -> {
                handleSelectGif(first as BaseDraft,
                                second as GifPickerPopup,
                                third as GifPickerItemComponent,
                                fourth as GifPickerItemModel)
            }

            CONFIRM_EVENT_RESPONSE -> {
                // At runtime the cast checks only that the value is an ObjectRef, because the
                // RsvpResponse type argument is erased.
                @Suppress("UNCHECKED_CAST")
                handleConfirmEventResponse(first as Event,
                                           second as Ref.ObjectRef<RsvpResponse>,
                                           third as ActionDispatchConsumer,
                                           fourth as Boolean)
            }

            COMMIT_USER -> {
                handleCommitUser(first as User,
                                 second as SubscriptionHandler,
                                 third as MNAction,
                                 fourth as MNConsumer<Any?>)
            }

            POST_COMMENT -> {
                handleDelayedPostComment(first as DraftComment,
                                   second as SubscriptionHandler,
                                   third as MNConsumer<Any?>,
                                   fourth as MNConsumer<Any?>)
            }

            else -> {
                // This branch also runs for any task code that matches none of the constants
                // above.
                handlePostMiveRo(first as DraftMiveRo,
                                    second as SubscriptionHandler,
                                    third as MiveRoCallback,
                                    fourth as MNConsumer<Any?>)
            }
        }
    }

    companion object
    {
        // These are plain private vals rather than const, but they still act as fixed branch
        // labels; their values must stay distinct so that every code reaches only one branch.
        private val FETCH_NEXT_LESSON           = 0
        private val REPORT_MEMBER               = 1
        private val RESOLVE_MEMBERSHIP_PROBLEMS = 2
        private val REFRESH_USER                = 3
        private val DIAGNOSE_MEMBERSHIP         = 4
        private val HIGHLIGHT_COMMENT           = 5
        private val SELECT_GIF                  = 6
        private val CONFIRM_EVENT_RESPONSE      = 7
        private val COMMIT_USER                 = 8
        private val POST_COMMENT                = 9

        @JvmStatic
        private fun handleDelayedPostComment(draft: DraftComment,
                                             handler: SubscriptionHandler,
                                             onError: MNConsumer<Any?>,
                                             onSuccess: MNConsumer<Any?>)
        {
            // The request body is built from the draft before any branching, so the update and
            // both post paths send the same body.
            val body = CommentBody.createFromDraft(draft)
            // Picks the comment id if the comment being replied to is itself a parent, otherwise
            // that comment's parent id, so replies always attach to a top-level comment. It is
            // computed for every draft, edits and root comments included, so the cast to Long must
            // succeed even when the value goes unused.
            val indexPossibleParentComment = iff(draft.replyingToComment.isParent(), draft.replyingToComment.id, draft.replyingToComment.parentId) as Long
            // An edit keeps the original comment id and sends the parent id only if the draft is a
            // reply; new drafts pick child or root posting below. Each path gives
            // CommentDraftCallback a different number: 0 for an update, 1 for a child reply, 2 for
            // a root comment.
            if (draft.isEditing)
            {
                Timber.d("Updating Comment [${draft.original.id}]...")
                NetworkPresenter.updateComment(handler,
                                           draft.postId,
                                           draft.original.id,
                                           when (draft.isReply)
                                           {
                                               false -> null
                                               true -> indexPossibleParentComment
                                           },
                                           body,
                                           CommentDraftCallback(draft, onSuccess, 0),
                                           onError)
            }
            else
            {
                if (draft.isReply)
                {
                    Timber.d("Posting New Child Comment...")
                    NetworkPresenter.postChildComment(handler,
                                                  draft.postId,
                                                  indexPossibleParentComment,
                                                  body,
                                                  CommentDraftCallback(draft, onSuccess, 1),
                                                  onError)
                }
                else
                {
                    Timber.d("Posting New Root Comment...")
                    NetworkPresenter.postComment(handler,
                                             draft.postId,
                                             body,
                                             CommentDraftCallback(draft, onSuccess, 2),
                                             onError)
                }
            }
        }

        // Slot three reaches this handler as onError and slot four as onSuccess, and both are
        // passed to fetchNextLesson in that same order.
        @JvmStatic
        private fun handleCompleteLessonDeferred(model: CourseworkCompositeModel,
                                                 handler: SubscriptionHandler,
                                                 onError: MNAction,
                                                 onSuccess: MNAction)
        {
            model.fetchNextLesson(handler, onError, onSuccess)
        }

        @JvmStatic
        private fun handlePostMiveRo(draft: DraftMiveRo,
                                        handler: SubscriptionHandler,
                                        callback: MiveRoCallback,
                                        onError: MNConsumer<Any?>)
        {
            // Both paths get the same callback and error consumer; only the request differs, an
            // update for an existing post and a new post otherwise.
            if (draft.isEditing)
            {
                NetworkPresenter.updatePost(handler, draft, callback, onError)
            }
            else
            {
                NetworkPresenter.post(handler, draft, callback, onError)
            }
        }

        @JvmStatic
        private fun handleDiagnoseMembership(handler: SubscriptionHandler,
                                             onSuccess: MNConsumer<Any?>,
                                             onError: MNConsumer<Any?>,
                                             originalError: CommandError)
        {
            // Runs the diagnosis on the shared session's membership status. The success consumer
            // is wrapped in SessionResultConsumer, and the error consumer is wrapped together with
            // originalError, so the error side can still see the error that led to this diagnosis.
            AppSession.membershipStatus
                      .diagnose(handler,
                                SessionResultConsumer(12, onSuccess),
                                ResolutionErrorConsumer(onError, originalError, 4))
        }

        @JvmStatic
        private fun handleResolveMembershipProblems(status: ExternalMembershipStatus,
                                                    handler: SubscriptionHandler,
                                                    onError: MNConsumer<Any?>,
                                                    onFailure: MNConsumer<Any?>)
        {
            // The problem must be computed here, before status.problem is read, so the checks
            // below act on a fresh result rather than on whatever the status held before.
            status.computeProblem()
            // With no problem, the third consumer receives NONE at once and no request is made.
            if (status.problem === ExternalMembershipProblem.NONE)
            {
                Timber.d("No membership problems found.")
                onError.accept(status.problem)
                return
            }

            Timber.d("Problem Detected! - ${status.problem}")
            // Only the two stale cases lead to a network fetch. Any other problem goes straight to
            // the third consumer as it is. In both fetches the success side is a
            // MembershipProblemConsumer holding the status and the third consumer, and the failure
            // side leads to the fourth consumer.
            when (status.problem)
            {
                ExternalMembershipProblem.STALE_REQUEST_ACCESS ->
                {
                    Timber.d("Fetching Request Access Status...")
                    NetworkPresenter.fetchRequestAccessStatus(handler,
                                                        MembershipProblemConsumer(status, onError, 0),
                                                        CallbackDispatcher(status, onError, 6, onFailure))
                }

                ExternalMembershipProblem.STALE_MEMBERSHIP_STATUS ->
                {
                    Timber.d("Fetching Membership Status...")
                    NetworkPresenter.fetchExternalMembershipStatus(handler,
                                                             MembershipProblemConsumer(status, onError, 1),
                                                             CommandErrorForwarder(1, onFailure))
                }

                else -> onError.accept(status.problem)
            }
        }

        @JvmStatic
        private fun handleReportMemberDeferred(member: Person, type: String, contentId: Long?, id: String?)
        {
            // The loading dialog is shown before the request starts. The report goes through
            // FragmentNavigator's shared subscription handler rather than a captured one, so this
            // operation needs only the four report values in its slots.
            LoadingDialog.showDark()
            NetworkPresenter.reportMember(
                    FragmentNavigator.subscriptionHandler,
                    member.id,
                    type,
                    contentId,
                    id,
                    MemberActions(member, 0),
                    ActionCallback(7))
        }

        @JvmStatic
        private fun handleRefreshUser(handler: SubscriptionHandler,
                                      onSuccess: MNAction,
                                      onError: MNConsumer<Any?>,
                                      originalError: CommandError)
        {
            // Always refreshes User.current(), not a user from the slots. The success action is
            // wrapped in an ActionAdapter, and the error consumer is wrapped with originalError in
            // the same kind of wrapper the diagnosis path uses.
            User.current().refresh(handler,
                                   onSuccess = ActionAdapter(20, onSuccess),
                                   onError = ResolutionErrorConsumer(onError, originalError, 5))
        }

        @JvmStatic
        private fun handleSelectGif(draft: BaseDraft, popup: GifPickerPopup, component: BaseComponent<*, *>, itemModel: BaseComponentModel<*>)
        {
            Timber.d("Asset Uploaded!")

            // Only post drafts record the cropped-image flag and the GIF's aspect ratio; other
            // drafts skip straight to the shared steps below.
            var postDraft: DraftMiveRo? = null
            if (draft is DraftMiveRo)
            {
                postDraft = draft
            }
            if (postDraft != null)
            {
                postDraft.hasCroppedImage = true
                postDraft.imageAspectRatio = (component.model as GifPickerItemModel).originalAspectRatio
            }

            // Clears the popup's initialized flag before the screen is closed below.
            popup.initialized = false

            // analytics
            LegacyAnalytics.sendEvent("select gif_picker gif", "click", "gif_picker",
                                      (component.model as GifPickerItemModel).analyticsContext.screenName)

            // The tapped item is marked not busy, and the draft is told its asset changed, before
            // the back press closes the picker.
            itemModel.markBusy(false)

            draft.notifyAssetChange()

            FragmentNavigator.handleBackPressed()
        }

        @JvmStatic
        private fun handleHighlightComment(component: BaseComponent<*, *>, adapter: PostDetailAdapter, fragment: PostDetailFragment, commentModel: CommentModel)
        {
            (component.model as CommentModel).markIdle()
            // The comment's model is set idle first, then notifyDataSetChanged rebinds every row,
            // so the list shows the new state before scrolling.
            adapter.notifyDataSetChanged()
            // The scroll target is found by the id of the comment in the fourth slot, using the
            // fragment's post detail, and the list then scrolls smoothly to that position.
            val index = fragment.postDetail.findLastCommentIndex((commentModel.comment.id))
            fragment.smoothScrollToPosition(index)
        }

        /**
         * Asks the user to confirm a response to the event before it is applied.
         */
        @JvmStatic
        private fun handleConfirmEventResponse(event: Event,
                                               valueRef: Ref.ObjectRef<RsvpResponse>,
                                               adapter: ActionDispatchConsumer,
                                               selection: Boolean)
        {
            // The subtitle shows the event's current response through its display string. Cancel
            // has no action attached, and only the confirm button carries an RsvpSetAction with
            // the value ref, dispatch consumer and selection, so nothing is changed unless the
            // user confirms.
            val dialogBuilder = SmallDialogBuilder()
            dialogBuilder.withTitle(R.string.event_rsvp_change_title)
            dialogBuilder.withSubtitle(MNString.fromStringRes(R.string.event_rsvp_change_subtitle, event.response.displayString))
            dialogBuilder.withGutters(ActionWithTitle(R.string.action_cancel),
                                      ActionWithTitle(R.string.event_rsvp_change_confirm,
                                                      RsvpSetAction(valueRef, adapter, selection, 3)))
            dialogBuilder.show()
        }

        /**
         * Fills in the current values of all fields not already changed, then commits the user.
         */
        @JvmStatic
        private fun handleCommitUser(user: User,
                                     handler: SubscriptionHandler,
                                     onSuccess: MNAction,
                                     onError: MNConsumer<Any?>)
        {
            Timber.d("Pre-commit operations completed. Continuing user commit...")
            // The user's changes map is edited in place, so every key filled in below is part of
            // what the commit coroutine sends.
            val changes = user.changes
            // The id is always written and replaces any value already in the map; every other key
            // is added only when it is missing, so values the user already changed are kept.
            changes["id"] = user.data.id
            if (!changes.containsKey("first_name"))
            {
                changes["first_name"] = user.data.firstName
            }
            if (!changes.containsKey("last_name"))
            {
                changes["last_name"] = user.data.lastName
            }
            if (!changes.containsKey("email"))
            {
                changes["email"] = user.data.email
            }
            if (!changes.containsKey("has_guessed_location"))
            {
                changes["has_guessed_location"] = user.data.hasGuessedLocation
            }
            if (!changes.containsKey("location"))
            {
                changes["location"] = user.data.location
            }
            if (!changes.containsKey("latitude"))
            {
                changes["latitude"] = user.data.latitude
            }
            if (!changes.containsKey("longitude"))
            {
                changes["longitude"] = user.data.longitude
            }
            if (!changes.containsKey("canned_background_image_id"))
            {
                changes["canned_background_image_id"] = user.data.cannedBackgroundImageId
            }
            if (!changes.containsKey("short_bio"))
            {
                changes["short_bio"] = user.data.miniBio
            }
            if (!changes.containsKey("ambassador_new_level_reached"))
            {
                changes["ambassador_new_level_reached"] = user.data.newAmbassadorLevelReached
            }
            if (!changes.containsKey("privacy_for_hosts_accepted"))
            {
                changes["privacy_for_hosts_accepted"] = user.data.privacyHostAccepted
            }
            if (!changes.containsKey("privacy_for_members_accepted"))
            {
                changes["privacy_for_members_accepted"] = user.data.privacyMemberAccepted
            }
            if (!changes.containsKey("privacy_for_activity_emails_accepted"))
            {
                changes["privacy_for_activity_emails_accepted"] = user.data.privacyActivityEmailsAccepted
            }
            if (!changes.containsKey("privacy_for_commercial_emails_accepted"))
            {
                changes["privacy_for_commercial_emails_accepted"] = user.data.privacyCommercialEmailsAccepted
            }
            if (!changes.containsKey("onboarding_data"))
            {
                changes["onboarding_data"] = UserOnboardingBody.create(user.data.onboardingData)
            }

            // If no delivery change is recorded, all three channels (email, email digest and push)
            // are re-set to their current values. Otherwise only the channels that are not dirty
            // are re-set, so a channel the user changed keeps its pending value.
            if (!changes.containsKey("notification_delivery"))
            {
                user.setNotificationDeliverySetting("email", user.getNotificationDeliverySetting("email"))
                user.setNotificationDeliverySetting("email_digest", user.getNotificationDeliverySetting("email_digest"))
                user.setNotificationDeliverySetting("push", user.getNotificationDeliverySetting("push"))
            }
            else
            {
                if (!user.hasDirtyNotificationDeliverySetting("email"))
                {
                    user.setNotificationDeliverySetting("email", user.getNotificationDeliverySetting("email"))
                }
                if (!user.hasDirtyNotificationDeliverySetting("email_digest"))
                {
                    user.setNotificationDeliverySetting("email_digest", user.getNotificationDeliverySetting("email_digest"))
                }
                if (!user.hasDirtyNotificationDeliverySetting("push"))
                {
                    user.setNotificationDeliverySetting("push", user.getNotificationDeliverySetting("push"))
                }
            }

            // Each current notification setting becomes a map with just its id and value. For
            // example, two settings give a list of two maps of the form id and value.
            if (!changes.containsKey("notification_settings"))
            {
                val settings = ArrayList<Any?>()
                settings.addAll(user.data.notificationSettings.map { setting ->
                    mapOf("id" to setting.id, "value" to setting.value)
                })
                changes["notification_settings"] = settings
            }

            // Link ids are added only when the links were changed and no id list is already
            // present. The !! means personalLinks must be non-null whenever personalLinksChanged
            // is true.
            if (user.personalLinksChanged && !changes.containsKey("personal_embedded_link_ids"))
            {
                val linkIds = ArrayList<Long>()
                for (link in user.personalLinks!!)
                {
                    linkIds.add(link.id)
                }
                changes["personal_embedded_link_ids"] = linkIds
            }

            // Custom fields that were touched are rebuilt from the current items
            if (changes.containsKey("custom_fields"))
            {
                val fields = ArrayList<Any?>()
                fields.addAll(user.customFields.items.map { field -> CustomFieldBody(field) })
                changes["custom_fields"] = fields
            }

            // The commit runs as a coroutine on the handler's lifecycleScope, so the handler must
            // be a LifecycleOwner, and the commit is cancelled if that lifecycle is destroyed
            // first.
            handler.lifecycleScope.launch(block = UserCommitCoroutine(user, onSuccess, onError, null))
        }
    }
}
