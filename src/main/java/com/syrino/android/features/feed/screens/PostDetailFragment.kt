/*
 * Shows one feed post and its comments in a scrolling list, with a comment composer as the footer.
 * The companion's create functions put the post card and flags into the arguments. postCard is
 * read from them lazily, and onSetupComponents then builds the PostDetail, the adapter, the
 * composer and the title, and starts the comment fetch. The comment being written lives in
 * DraftComment.current, which is shared. Beginning, editing or replying each pass through
 * guardDraftDiscard before they replace it, and commitDraft hands it to a PostDetailDraftAction
 * whose completion clears it. Events from the EventBus are collected for the life of the view and
 * routed through handleEvent. postDetail and recyclerAdapter are lateinit, so nothing may touch
 * them before onSetupComponents has run.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.app.network.NetworkPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.events.Event
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.content.posts.events.PostUpdatedEvent
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.feed.models.ArticleCard
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.features.midetec.api.UserJoinedSpaceEvent
import com.syrino.android.features.midetec.api.UserLeftSpaceEvent
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.attachments.video.events.CommentVideoAssetStatusUpdatedEvent
import com.syrino.android.features.media.attachments.video.events.VideoAssetThumbnailUpdatedEvent
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import com.syrino.android.models.FragmentModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Acts as the FeedScreenHost for the post card's components, which call back into the setHost*,
 * refreshHostTitle and registerHostFragmentResultHandler members below.
 */
@Suppress("TooManyFunctions")
class PostDetailFragment : FullComponentFragment(), OnFragmentBackListener, FeedScreenHost,
                           DisableSpaceContext {

    /**
     * Swipe-to-dismiss is refused while the current draft has unsaved changes, and while the
     * post's web content is still loading (swipe locked). Writes to this property are ignored.
     */
    override fun getCanSwipeToDismiss(): Boolean = !isSwipeLocked && !DraftComment.current.isDirty()
    @Suppress("UNUSED_PARAMETER") override fun setCanSwipeToDismiss(value: Boolean) {}

    /**
     * Starts unlocked; only toggleSwipeLockState changes it, and getCanSwipeToDismiss reads it on
     * every check.
     */
    private var isSwipeLocked = false

    /** Locks or unlocks swipe-to-dismiss (e.g. unlocked once the post's web content has loaded). */
    fun toggleSwipeLockState(locked: Boolean) {
        isSwipeLocked = locked
    }

    /**
     * canScrollVertically(-1) asks whether the list can still move toward its top. Only when it
     * cannot does the superclass's answer count; canScrollDown does the same toward the bottom
     * with +1.
     */
    override fun canScrollUp(): Boolean =
        recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    override fun canScrollDown(): Boolean =
        recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    /**
     * Scrolling happens inside the recycler, so the body itself reports that it cannot scroll.
     */
    override fun canBodyScroll(): Boolean = false

    override fun onChildComponentScrollStateChanged(isConsuming: Boolean) {
    }

    /**
     * Assigned in onSetupComponents; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var postDetail: PostDetail
    /**
     * Read from the arguments in onSetupComponents and only acted on in onResume, and only on
     * space or event pages.
     */
    private var startNewComment = false
    internal var committingDraft = false

    /**
     * Lazy because requireContext needs an attached fragment. The recycler model and
     * smoothScrollToPosition share this one instance.
     */
    internal val layoutManager by lazy { LinearLayoutManager(requireContext()) }
    internal val composerBar by lazy { ComposerBarComponent(ComposerBarModel()) }
    /**
     * Built at construction, but it is attached as a TitleComponent only in popup mode; its left
     * and right buttons are set up in onSetupComponents either way.
     */
    override val hostTitle = TitleModel.createFor(this)
                                 .setCornerStyle(TitleCornerStyle.ROUNDED_TOP)
                                 .setColorStyle(TitleColorStyle.DEFAULT)

    /**
     * Created in onSetupComponents after postDetail, with this fragment passed in.
     */
    internal lateinit var recyclerAdapter: PostDetailAdapter

    /** Handles the taps on comment rows and on the post's comment button. */
    val commentActionDispatcher = CommentActionDispatcher(this)
    /**
     * Created eagerly, so the scroll checks and event handlers can reach its model and recycler
     * once the view exists.
     */
    internal val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Lazy cast of the ARG_CARD_MODEL argument; it throws if that argument is absent or is not a
     * PostCard. Every create function in the companion supplies it.
     */
    internal val postCard: PostCard by lazy {
        requireArguments().getSerializable(ARG_CARD_MODEL) as PostCard
    }

    /**
     * Popup unless the fragment is embedded in a space or event page. onSetupComponents uses the
     * same condition to decide whether the title is attached.
     */
    override fun isPopupNavigation(): Boolean = !isForSpacePage && !isForEventPage

    /**
     * -1L means there is no comment to scroll to; onSetupComponents replaces it with the argument
     * value.
     */
    internal var scrollToCommentId = -1L
    /**
     * Compared with every incoming request id in onFragmentResult. A match with a true result
     * commits the draft without mention validation.
     */
    internal var discardRequestId = ""

    // Fragment result handlers registered by hosted components, keyed by request id
    private val resultHandlers = LinkedHashMap<String, MNBiConsumer<String, Serializable>>()

    /**
     * Re-reads the arguments on each access, defaulting to false; isForSpacePage below works the
     * same way.
     */
    private val isForEventPage: Boolean
        get() = getArgumentSafe(ARG_FOR_EVENT_PAGE, false)

    private val isForSpacePage: Boolean
        get() = getArgumentSafe(ARG_FOR_SPACE_PAGE, false)

    override val hostContext: Int
        get() = 10

    // region Initialization

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val space = SpaceContext.getPrimaryNonDialogSpace()
        // Sent from onCreate, so a recreated fragment reports the view again. It records both the
        // post's owning space and the current primary non-dialog space.
        LegacyAnalytics.sendEvent(EVENT_VIEWED_POST,
                                  EVENT_ACTION_READ,
                                  EVENT_OBJECT_POST,
                                  postCard.postId.toString(),
                                  postCard.owningSpaceId,
                                  space.id)
    }

    /**
     * Adds the post card to the fragment model under ARG_POST_CARD.
     */
    override fun onCreateFragmentModel(): FragmentModel =
        super.onCreateFragmentModel().attachField(ARG_POST_CARD, postCard)

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Collection is tied to the view's lifecycle, so it stops when the view is destroyed and
        // restarts with the next onCreateView. updateComposerClickability is the action that join
        // and leave events trigger.
        viewLifecycleOwner.lifecycleScope.launch {
            EventBus.events.collect { event ->
                handleEvent(event) { updateComposerClickability() }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSetupComponents() {
        startNewComment = getArgumentSafe(ARG_START_NEW_COMMENT, false)
        // Reading through Number accepts any numeric argument; for example, a stored Int 42
        // becomes 42L.
        scrollToCommentId = (getArgumentSafe(ARG_SCROLL_TO_COMMENT, -1L) as Number).toLong()

        // The scroll target goes into PostDetail along with the card.
        postDetail = PostDetail(postCard, scrollToCommentId)
        recyclerAdapter = PostDetailAdapter(this)

        // Setup Scrolling Content
        with(recyclerComponent.model) {
            setAdapter(recyclerAdapter)
            // The screen's own layout manager, which its scrolls move (inside with(), a bare
            // layoutManager is the model's).
            setLayoutManager(this@PostDetailFragment.layoutManager)
            setSwipeToRefreshEnabled(false)
            // Nested scrolling is turned on only when the list sits inside a space or event page.
            setEnableNestedScrolling(isForSpacePage || isForEventPage)
        }

        // Setup Composer in Footer
        with(composerBar.model) {
            setSpaceId(postCard.owningSpaceTag.id)
            setHashtagField(HashtagField.DESCRIPTION)
            setHashtagEntityType(HashtagEntityType.COMMENT)
            // Video attachments need both the network's upload permission and the comments video
            // feature flag.
            supportVideoAttachments =
                Network.current().canUploadVideos() &&
                Network.current().isFeatureFlagEnabled(
                    TransitionalFeatureFlag.NATIVE_VIDEOS_IN_COMMENTS
                )
            setDraftRepositoryKey(DraftComment.draftRepositoryKey)
            setThemeContext(postCard.contextTheme)
            // The composer is hidden when the post has comments turned off; refreshComments
            // re-applies this after a change.
            toggleGone(!postDetail.commentsEnabled)
            setContrastStyle(postCard.contrastStyle)
            setOnAttachImageClickListener { }
            setOnAttachFileClickListener { }
            setOnAttachGifClickListener { }
            setOnAttachMediaClickListener { }
            // Routes cancel through the discard guard with a null continuation. A dirty draft
            // prompts first, and a clean one is simply cleared.
            setOnCancelClickListener { onBack(null) }
            setOnCommitClickListener {
                // Ignores taps while a commit is still in flight; commitDraft sets the flag and
                // its callbacks reset it.
                if (!committingDraft) {
                    commitDraft(true, null)
                }
            }
        }
        // Sets the hint and context for whatever draft DraftComment.current already holds, since
        // that draft is shared state.
        updateComposerState()

        with(hostTitle) {
            setPrimaryLeftDefault(this@PostDetailFragment)
            // The options icon opens the post card's own options menu, with this fragment as its
            // host.
            setPrimaryRightIcon(R.drawable.ic_16_options, MNDebouncer().debouncedConsumer {
                postCard.showOptionsMenu(this@PostDetailFragment)
            })
        }
        if (!isForSpacePage && !isForEventPage) {
            TitleComponent(hostTitle).attachToFragment(this)
        }

        // Add Components to View
        addBodyComponent(recyclerComponent)
        // Only ON_IMAGE and THEME posts recolor the status bar on scroll. isOnImage is fixed here,
        // so the listener passes true for ON_IMAGE and false for THEME.
        if (postCard.contrastStyle.isEqualAny(ContrastStyle.ON_IMAGE, ContrastStyle.THEME)) {
            val isOnImage = postCard.contrastStyle == ContrastStyle.ON_IMAGE
            recyclerComponent.model.setOnScrollListener {
                changeStatusBarColor(isOnImage)
            }
        }
        addFooterComponent(composerBar)

        // Fetch Data
        UserReactionsRepository.fetchReactions(TargetableType.COMMENT,
                                               lifecycleScope,
                                               postCard.postId)
        // Article and event cards do not fetch comments here; every other card loads them if
        // comments are enabled.
        if (postCard !is ArticleCard && postCard !is EventCard) loadComments()
    }

    // endregion

    // region Properties

    override fun setHostBackgroundColor(@ColorInt color: Int) {
        withContainerBackgroundColor(color)
        // Runs the recycler's onScrolled hook with zero movement right after the background
        // changes; setHostBackgroundImage does the same.
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun setHostBackgroundImage(url: String) {
        withContainerBackgroundImage(url)
        recyclerComponent.recycler.onScrolled(0, 0)
    }

    override fun refreshHostTitle() {
        // Marks the shared title model dirty so it is drawn again.
        hostTitle.markDirty()
    }

    override fun refreshBranding(onComplete: MNAction) {
        // No branding work is done here; the callback runs at once, on the caller's thread.
        onComplete.run()
    }

    override fun toggleHostScrollIntercept(enable: Boolean) {
        recyclerComponent.toggleTouchIntercept(enable)
    }

    override fun registerHostFragmentResultHandler(requestId: String,
                                                   callback: MNBiConsumer<String, Serializable>) {
        Timber.d("Registering Fragment Result Handler: $requestId")
        // A second registration under the same id replaces the first. onFragmentResult removes
        // each handler after calling it, so every handler runs at most once.
        resultHandlers[requestId] = callback
    }

    // endregion

    // region Lifecycle

    override fun onResume() {
        super.onResume()
        // ON_IMAGE posts put the top bar over the container while resumed; onPause turns this back
        // off.
        if (postCard.contrastStyle == ContrastStyle.ON_IMAGE) {
            val container = FullScreenContainerDialog.getInstance()
            container?.setTopBarOverContainer(true)
        }
        // Only embedded pages act on these flags here, and startNewComment wins over a scroll
        // target. Neither flag is cleared, so each resume repeats the action.
        if ((isForSpacePage || isForEventPage) && postCard.commentsEnabled) {
            lifecycleScope.launch {
                if (startNewComment) {
                    beginNewComment()
                } else if (scrollToCommentId != -1L) {
                    scrollToComment(scrollToCommentId)
                }
            }
        }
    }

    override fun onPause() {
        val container = FullScreenContainerDialog.getInstance()
        container?.setTopBarOverContainer(false)
        // Recolors the status bar with the default argument 500 ms after pausing.
        AppUtil.runAfterDelay(500L) {
            changeStatusBarColor()
        }
        super.onPause()
    }

    override fun onMainFragmentResume() {
        super.onMainFragmentResume()
        // Course items refresh the owning space's SolmeBex state and then reload comments; an
        // error goes to an empty consumer.
        if (postCard.isCourseItem) {
            SolmeBex.refresh(this,
                              postCard.owningSpaceId,
                              { refreshComments() },
                              RxUtil.getEmptyConsumer())
        }
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        // as? Boolean turns null or any non-Boolean result into null, so only a true result
        // commits. The return keeps the discard result from also reaching a registered handler.
        if (discardRequestId == requestId && (result as? Boolean) == true) {
            composerBar.model.markBusy()
            commitDraft(false) { composerBar.model.markDirty() }
            return
        }
        // Each handler gets the request id and result once and is then removed. For example, a
        // second result for "x" finds no handler and is dropped.
        if (resultHandlers.containsKey(requestId)) {
            Timber.d("Forwarding Request Result [$requestId] to Registered Handler")
            MNCallback.safeInvoke(resultHandlers[requestId], requestId, result)
            resultHandlers.remove(requestId)
        }
    }

    // endregion

    // region Logic

    private fun handleEvent(event: Event, action: MNAction) {
        // There is no else branch, so every other event type is ignored.
        when (event) {
            is PostUpdatedEvent -> {
                // Only updates to this post refresh the card, and then the comments.
                if (event.feedData.postId == postCard.postId) {
                    postCard.refresh(this,
                                     { refreshComments() },
                                     { error -> Timber.e("%s", error) })
                }
            }
            is UserJoinedSpaceEvent -> {
                // Joining or leaving the owning space changes membership, which decides the
                // composer's touch handler; the leave branch below does the same.
                if (event.spaceId == postCard.owningSpaceId) action.run()
            }
            is UserLeftSpaceEvent -> {
                if (event.spaceId == postCard.owningSpaceId) action.run()
            }
            is CommentVideoAssetStatusUpdatedEvent -> {
                val draft = composerBar.model.draft as? DraftComment
                if (draft != null) {
                    // An existing video counts unless it is marked for deletion; otherwise a newly
                    // uploaded asset counts; otherwise -1L, meaning the draft has no video to
                    // track.
                    val assetId = when {
                        draft.hasExistingVideo && !draft.deleteExistingAttachment -> draft.existingVideo.id
                        draft.hasUploadedVideoAsset -> draft.newVideoAsset().id
                        else -> -1L
                    }
                    if (event.assetId == assetId) {
                        draft.updateAssetStatus(event.status)
                    }
                }
            }
            is VideoAssetThumbnailUpdatedEvent -> {
                val draft = composerBar.model.draft as? DraftComment
                // The thumbnail update goes to the draft without an id check here.
                draft?.realtimeAssetUpdate(event.externalAssetId,
                                           event.thumbnailAssetId,
                                           event.thumbnailUrl)
            }
            is PostReactionsChangedEvent -> {
                if (event.postId == postCard.postId) {
                    Timber.d("PostDetailFragment: Updating reactions for PostId ${event.postId} from event bus.")
                    // Redraws the list so reaction counts render again for this post only.
                    recyclerComponent.model.markDirty()
                }
            }
        }
    }

    // Override back behavior to manage pressing back with comment box open
    override fun onBack(onContinueBack: MNAction?) {
        // Back continues at once only with a clean draft. With a dirty draft, the dialog's discard
        // choice runs the continuation instead.
        if (guardDraftDiscard(onContinueBack)) MNCallback.safeInvoke(onContinueBack)
    }

    /**
     * Returns true when there is no unsaved draft. Otherwise asks the user whether to discard it
     * and returns false; [onDiscard] runs once the draft has been discarded.
     */
    private fun guardDraftDiscard(onDiscard: MNAction?): Boolean {
        // The dialog's first callback clears the draft and runs onDiscard; the second puts focus
        // back in the composer. The clean path also calls clearDraft, which resets the composer
        // even when nothing was typed.
        if (DraftComment.current.isDirty()) {
            DialogUtil.showDraftDirtyDiscardDialog(
                {
                    clearDraft()
                    MNCallback.safeInvoke(onDiscard)
                },
                { composerBar.focus() }
            )
            return false
        }
        clearDraft()
        return true
    }

    /** The "write a comment" row: starts a new comment on the post. */
    fun onPostCardClicked() {
        beginNewComment()
    }

    /** Keeps a comment row in step with comment events (hearts, replies added, edited, deleted). */
    suspend fun observeCommentUpdates(component: CommentComponent, adapter: PostDetailAdapter) {
        // Suspends for as long as the collector runs, so the caller's coroutine scope decides how
        // long the row stays in step.
        PostDetailEventCollector(component, adapter, this).collectEvents()
    }

    fun beginNewComment() {
        // The guard's continuation is this same method. After the user discards, the draft is
        // clean, so the second call passes the guard and creates the draft.
        if (!guardDraftDiscard { beginNewComment() }) return
        DraftComment.create(postDetail.postId)
        composerBar.model.markDirty()
        composerBar.focus()
        // The target is the last row, itemCount - 1. With smoothScrollToPosition's own 100 ms
        // delay, the scroll lands about 400 ms after this call.
        runWithDelay(300L) { smoothScrollToPosition(recyclerAdapter.itemCount - 1) }
    }

    fun editComment(currentComment: Comment, originalComment: Comment?) {
        // Same re-entry pattern as beginNewComment: a discard re-runs the edit with the same two
        // comments.
        if (!guardDraftDiscard {
                editComment(currentComment,
                            originalComment)
            }
        ) {
            return
        }

        // The draft keeps both the current text and the original comment.
        DraftComment.edit(postDetail.postId, currentComment, originalComment)
        updateComposerState()
        composerBar.model.markDirty()
        // 500 ms here plus 100 ms inside smoothScrollToPosition, so the list scrolls about 600 ms
        // after the call.
        runWithDelay(500L) {
            scrollToComment(currentComment.id)
        }
    }

    fun replyToComment(comment: Comment) {
        if (!guardDraftDiscard { replyToComment(comment) }) return
        DraftComment.createReply(postDetail.postId, comment)
        // Unlike beginNewComment, this refreshes the composer state so the "replying to" context
        // shows.
        updateComposerState()
        composerBar.model.markDirty()
        composerBar.focus()
        runWithDelay(500L) {
            scrollToComment(comment.id)
        }
    }

    internal fun clearDraft() {
        // The draft is cleared first so updateComposerState sees no draft and shows the plain
        // placeholder.
        DraftComment.clear()
        updateComposerState()
        composerBar.model.clearAssetStatusCallback()
        composerBar.clearFocus()
        composerBar.renderAndPopulate()
    }

    /**
     * Commits the current draft comment, optionally validating its at-mentions first.
     */
    internal fun commitDraft(validateMentions: Boolean, onComplete: MNAction?) {
        Timber.d("Committing Draft Comment...")
        // This flag stops the commit button from starting a second commit while one is in flight.
        // The commit's completion callback or a failed mention validation resets it.
        committingDraft = true
        val draft = DraftComment.current
        // The position of the draft's original comment is looked up here and passed to the action.
        val commentIndex = postDetail.findCommentIndex(draft.originalId)
        // The completion resets the flag, clears the draft, and then runs the caller's onComplete,
        // in that order.
        val commitAction = PostDetailDraftAction(this, draft, commentIndex, MNAction {
            committingDraft = false
            clearDraft()
            MNCallback.safeInvoke(onComplete)
        })
        if (validateMentions) {
            Timber.d("Validating At-Mentions...")
            // Mention validation decides when commitAction runs. Its error path only resets the
            // flag, so the draft stays for another try.
            postDetail.validateDraftMentions(this,
                                             draft,
                                             commitAction,
                                             PostDetailResultConsumer(this, 1),
                                             { error ->
                                                 committingDraft = false
                                                 Timber.e("%s", error)
                                             })
            return
        }
        Timber.d("Skipping At-Mention Validation...")
        // The discard-confirm path in onFragmentResult lands here and commits without validation.
        MNCallback.safeInvoke(commitAction)
    }

    /**
     * Updates the composer's context text, hint and commit icon for the current draft state.
     */
    private fun updateComposerState() {
        val model = composerBar.model

        // The analytics screen name is set again on every state update.
        model.analyticsContext.screenName = "comment"

        // Editing is checked before reply, so a draft that is both shows the editing context and
        // the save icon.
        when {
            DraftComment.current.isEditing -> {
                model.setContextTextRes(R.string.comment_editing)
                model.clearHintText()
                model.commitButtonIconRes = R.drawable.ic_16_save
            }
            DraftComment.current.isReply -> {
                val context = resolveString(R.string.comment_replying_to_placeholder,
                                            DraftComment.current.replyingToName)
                model.contextText = context
                model.setHintTextRes(R.string.comment_reply_hint)
                model.commitButtonIconRes = R.drawable.ic_16_send
            }
            else -> {
                model.clearContextText()
                model.setHintTextRes(R.string.comment_placeholder)
                model.commitButtonIconRes = R.drawable.ic_16_send
            }
        }

        updateComposerClickability()
    }

    // Non-members get a touch handler on the composer instead of being able to type
    internal val touchHandler: MNResult<Boolean>?
        get() {
            // Recomputed on each read from the owning space's membership: members get null, and
            // non-members get a handler that opens the join dialog.
            val owningSpaceTag = postCard.owningSpaceTag
            return if (owningSpaceTag.isMember()) null else MNResult<Boolean> {
                DialogUtil.showJoinSpaceDialog(owningSpaceTag, this)
                true
            }
        }

    private fun updateComposerClickability() {
        with(composerBar.model) {
            setOnTouch(touchHandler)
            markDirty()
        }
    }

    private fun loadComments() {
        // Fetches only when comments are enabled; a successful fetch refreshes the whole adapter.
        if (postDetail.commentsEnabled)
            postDetail.fetchComments(this,
                                     { recyclerAdapter.notifyDataSetChanged() },
                                     { error -> Timber.e("%s", error) })
    }

    internal fun smoothScrollToPosition(index: Int) {
        // Waits 100 ms, then jumps to the index with scrollToPosition, which does not animate, and
        // marks the model dirty.
        runWithDelay(100L) {
            layoutManager.scrollToPosition(index)
            recyclerComponent.model.markDirty()
        }
    }

    fun scrollToComment(id: Long) =
        smoothScrollToPosition(postDetail.findCommentIndex(id))

    /** Turns comments on the post on or off; the comment list then shows or goes away. */
    internal fun toggleComments() {
        // The new state is the inverse of the current one. The card is updated only after the
        // server call succeeds, so a failure leaves it as it was, and both paths close the loading
        // dialog.
        val enabled = !postCard.commentsEnabled
        LoadingDialog.showDark()
        NetworkPresenter.updatePostCommentsEnabled(
            this,
            postCard.postId,
            enabled,
            MNAction {
                LoadingDialog.close()
                postCard.updateCommentsEnabled(enabled)
                refreshComments()
            },
            MNConsumer { error ->
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }

    /** Redraws the comment list when this post's comments were paged elsewhere. */
    internal fun handlePagedContentChanged(event: PostDetailPageChangeEvent) {
        // Page changes for other posts are ignored.
        if (event.postId == postDetail.postId) recyclerAdapter.notifyDataSetChanged()
    }

    fun refreshComments() {
        // The composer's visibility follows the post's current comments setting.
        composerBar.model
                .toggleGone(!postDetail.commentsEnabled)
                .markDirty()

        // The count is taken before the comments are cleared so the removed range is known. For
        // example, 6 rows means 5 comment rows are removed from position 1, and the post stays at
        // 0.
        val currentCount = recyclerAdapter.itemCount
        if (postDetail.commentsEnabled) {
            loadComments()
        } else {
            postDetail.clearComments()
            if (currentCount > 1) recyclerAdapter.notifyItemRangeRemoved(1, currentCount - 1)
        }

        // Row 0 is the post itself, bound again to show the new comment state.
        recyclerAdapter.notifyItemChanged(0)
        recyclerComponent.model.markDirty()
    }

    // endregion

    // region Static Creators

    companion object {
        /**
         * Argument keys read by postCard, onSetupComponents and the isFor* properties.
         */
        const val ARG_CARD_MODEL: String = "card_model"
        const val ARG_START_NEW_COMMENT: String = "start_new_comment"
        const val ARG_SCROLL_TO_COMMENT: String = "scroll_to_comment"
        const val ARG_FOR_EVENT_PAGE: String = "for_event_page"
        const val ARG_FOR_SPACE_PAGE: String = "for_space_page"
        /**
         * Field key for the fragment model, separate from the argument keys.
         */
        const val ARG_POST_CARD: String = "field:post_card"

        private const val EVENT_VIEWED_POST = "viewed post"
        private const val EVENT_ACTION_READ = "read"
        private const val EVENT_OBJECT_POST = "post"

        @JvmStatic
        fun create(model: PostCard, startNewComment: Boolean): PostDetailFragment {
            val fragment = PostDetailFragment()
            // A new fragment has no arguments yet, so a fresh Bundle is used. The Boolean value is
            // stored with putSerializable.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(
                ARG_CARD_MODEL to model,
                ARG_START_NEW_COMMENT to startNewComment
            ).forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun create(model: PostCard, scrollToCommentId: Long): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(
                ARG_CARD_MODEL to model,
                ARG_SCROLL_TO_COMMENT to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForEventPage(
            model: PostCard,
            scrollToCommentId: Long = -1L
        ): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(
                ARG_CARD_MODEL to model,
                ARG_FOR_EVENT_PAGE to true,
                ARG_SCROLL_TO_COMMENT to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun createForSpacePage(
            model: PostCard,
            scrollToCommentId: Long = -1L
        ): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Serializable>(
                ARG_CARD_MODEL to model,
                ARG_FOR_SPACE_PAGE to true,
                ARG_SCROLL_TO_COMMENT to scrollToCommentId
            ).forEach { (key, value) -> arguments.putSerializable(key, value) }
            fragment.arguments = arguments
            return fragment
        }
    }

    // endregion
}
