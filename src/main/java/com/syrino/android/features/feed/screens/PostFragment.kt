/*
 * Runs a screen for writing a new post or poll, or editing an existing one, whose draft lives in
 * DraftRepository under a key kept in the fragment arguments. The companion factories store the
 * draft and put the key in the arguments, and every read of postDraft goes back to the repository,
 * so a draft stored later by updateDraft is seen everywhere. onSetupComponents configures the
 * title, attribution, composer and toolbar components and wires their callbacks to one another and
 * to this fragment. Publishing runs from notifyAndPublish to publish to Feed.createOrSavePost, and
 * success sets dirtyCheckSuppressed before moveBack so onBack lets the screen close without a
 * prompt.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.iff
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.models.MiveRoCard
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl
import com.syrino.android.features.textenhancement.usecases.EnhanceTextImpl
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.data.result.SimpleResult
import java.io.Serializable
import java.util.LinkedHashMap
import java.util.Stack
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.launch

class PostFragment : FullComponentFragment(), OnFragmentBackListener, DisableSpaceContext {
    /**
     * Each component starts with a fresh model here; onSetupComponents fills in the models and
     * adds the components to the body or the footer.
     */
    val attributionComponent = AttributionComponent(AttributionModel())
    val composerComponent = ComposerComponent(ComposerComponentModel())
    val composerToolbarComponent = ComposerToolbarComponent(ComposerToolbarComponentModel())
    private val titleComponent = TitleComponent(TitleModel())
    /**
     * Read once when the fragment is constructed, so a later flag change does not reach this
     * instance; onSetupComponents copies it into the toolbar model.
     */
    private val videoPostEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.POST_NATIVE_VIDEO)
    /**
     * Resolved on first use, so the arguments must already be set by then; every factory below
     * sets them before returning. Gives an empty string when there are no arguments or no such
     * entry.
     */
    private val draftRepositoryKey: String by lazy {
        arguments?.getString("draft_repository_key").orEmpty()
    }
    /**
     * Only fromPostCard stores this argument, so it is null for fragments built by either create
     * factory, or when the stored value is not a PostCard.
     */
    private val lazyDraftPostCard: PostCard? by lazy {
        arguments?.getSerializable("current_post_card") as? PostCard
    }
    /**
     * Lazy, so it records the draft type at first access and does not follow a later draft stored
     * by updateDraft.
     */
    private val lazyIsPollPost: Boolean by lazy { postDraft is DraftPoll }
    private var draftResultRequestKey: String = String.empty()

    /**
     * Re-read from DraftRepository on every access, so once updateDraft stores a new draft, later
     * reads see it. If the key has no entry, or the entry is not a DraftPost, this falls back to
     * DraftMiveRo.create().
     */
    private val postDraft: DraftPost<*>
        get() = (DraftRepository.get(draftRepositoryKey) as? DraftPost<*>) ?: DraftMiveRo.create()

    /** The same draft, under the name the composer's actions read it by. */
    internal val draft: DraftPost<*>
        get() = postDraft

    /**
     * The draft decides dirtiness, so setDirty ignores its argument; once dirtyCheckSuppressed is
     * true this always reports clean.
     */
    override fun isDirty() = postDraft.isDirty() && !dirtyCheckSuppressed
    override fun setDirty(dirty: Boolean) { }

    override fun isViewAvailable() = isVisible

    /**
     * Set to true only in publish's success callback; after that both isDirty and onBack stop
     * treating unsaved changes as a reason to stop the user leaving.
     */
    internal var dirtyCheckSuppressed: Boolean = false
    /**
     * Called as a function inside a coroutine in enhanceSelectedText and answers with a
     * SimpleResult.
     */
    private val enhanceText: EnhanceTextImpl = EnhanceTextImpl(TextEnhancementServiceImpl())

    /**
     * Holds each text that an enhancement replaced, newest on top, pushed only after a successful
     * enhancement.
     */
    val draftHistory = Stack<Any>()
    /**
     * True from the start of an enhancement until its result is handled; the text selection action
     * reads it so the menu is not reopened while a request is running.
     */
    internal var makeItBetterBusy = false

    /**
     * Swiping away is blocked while the toolbar menu is open. Before onSetupComponents sets
     * isShowingToolbarMenu it is null, the elvis gives false, and swiping is allowed.
     */
    override fun getCanSwipeToDismiss(): Boolean =
        !(composerComponent.model.isShowingToolbarMenu?.run() ?: false)
    override fun setCanSwipeToDismiss(value: Boolean) { }
    override fun canBodyScroll() = true
    override fun isPopupNavigation() = true

    // Shows the busy state on the "make it better" button and hides its menu while busy
    private fun toggleMakeItBetterBusy(busy: Boolean) {
        makeItBetterBusy = busy
        composerToolbarComponent.toggleMakeItBetterButtonBusy(busy)
        // The menu is hidden while busy and allowed again afterwards, the same rule the selection
        // action applies through makeItBetterBusy.
        composerToolbarComponent.toggleMakeItBetterMenu(!busy)
    }

    /**
     * Rewrites the selected text (the whole draft when nothing is selected) with the enhancement
     * [type]; the text it replaced goes on [draftHistory] for the undo button.
     */
    private fun enhanceSelectedText(type: String) {
        val editText = composerComponent.binding.contentEditText
        // An empty selection (start equals end) becomes a select-all, so selectedText below is the
        // whole draft text.
        if (editText.selectionStart == editText.selectionEnd) editText.selectAll()
        // Captured before the coroutine starts, so the text sent and later pushed on draftHistory
        // is the selection at the moment of the request.
        val original = composerComponent.selectedText
        toggleMakeItBetterBusy(true)
        lifecycleScope.launch {
            when (val result = enhanceText(original, type)) {
                is SimpleResult.Success -> {
                    // Pushing before the replacement means the undo button, shown right after,
                    // always has the replaced text on the stack.
                    draftHistory.push(original)
                    composerComponent.replaceSelectedText(result.data)
                    composerToolbarComponent.toggleMakeItBetterUndoButton(true)
                }
                is SimpleResult.Failure -> DialogUtil.showError(result.error)
            }
            // Runs after either branch, so a Failure also clears the busy state and reopens the
            // menu.
            toggleMakeItBetterBusy(false)
        }
    }

    internal fun updateAttributionStyle() {
        // Only a DraftMiveRo can carry a background image, so polls always get the default
        // style.
        val hasBg = (postDraft as? DraftMiveRo)?.hasBackgroundImage == true
        attributionComponent.model.style = hasBg.iff(
            AttributionModel.Style.FEED_ON_IMAGE,
            AttributionModel.Style.FEED_DEFAULT,
        )
        // Flags the model as changed after the style is set; called from the composer's background
        // image and text edit callbacks.
        attributionComponent.model.markDirty()
    }

    /**
     * Sets the publish button (labelled save when editing) to go through notifyAndPublish, adds
     * the gear only when the comments flag is on, then picks one of three title forms. A new
     * DraftPoll with pollType "percentage", for a user who can create all four types, gets
     * poll_type_percentage_cap with a tap that opens the post type dialog.
     */
    internal fun configureTitle() = with(titleComponent.model) {
        // Taken once so every check below looks at the same draft; postDraft itself queries the
        // repository on each access.
        val draft = postDraft

        configureFor(this@PostFragment)
            .setColorStyle(TitleColorStyle.DEFAULT)
            .setPrimaryRightButton(postDraft.isEditing.iff(R.string.action_save, R.string.post_publish)) { notifyAndPublish() }

        if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.COMMENTS_TOGGLE_FOR_POSTS)) {
            setSecondaryRightIcon(R.drawable.ic_gear_t_a3) {
                showCommentSettingsDialog(this@PostFragment, postDraft)
            }
        }

        markDirty()

        val editing = draft.isEditing
        val spaceTag = draft.getOwningSpaceTagWithFallback()
        // True only when the user may create every one of the four types in the draft's space.
        val canCreateAll = User.current().canCreate(spaceTag, "tip", "poll", "event", "article")

        when {
            canCreateAll && !editing -> {
                val postTypeTextResId = when {
                    // Question drafts check a narrower permission set without "poll" to choose
                    // between the picker label and the fallback label.
                    draft is DraftMiveRo && draft.isQuestion() -> when {
                        User.current().canCreate(spaceTag, "tip", "event", "article") -> R.string.post_type_question_picker
                        else -> R.string.post_type_question_fallback
                    }

                    draft is DraftPoll -> when (draft.pollType) {
                        "continuous" -> R.string.poll_type_continuous_cap
                        "percentage" -> R.string.poll_type_percentage_cap
                        else -> R.string.poll_type_default
                    }

                    User.current().canCreate(spaceTag, "poll", "event", "article") -> R.string.post_type_post_cap
                    else -> R.string.post_type_create
                }

                setTitle(postTypeTextResId) {
                    showPostTypeDialog(this@PostFragment)
                }
            }
            // Reached for a new draft when the user lacks at least one of the four types; the
            // title cannot switch type, and tapping it explains that in a dialog.
            !editing -> {
                val typeResId = (draft is DraftMiveRo && draft.isQuestion()).iff(R.string.post_type_question_cap, R.string.post_type_post_cap)

                setTitle(typeResId) {
                    DialogUtil.showCannotChangePostTypeDialog(spaceTag)
                }
            }
            else -> {
                // Editing: the title only names the type and gets no tap action, so an existing
                // post cannot change type.
                val postTypeTextResId = when {
                    draft is DraftMiveRo && draft.isQuestion() -> R.string.post_type_question
                    draft is DraftPoll && draft.pollType == "continuous" -> R.string.poll_type_continuous
                    draft is DraftPoll && draft.pollType == "percentage" -> R.string.poll_type_percentage
                    draft is DraftPoll && draft.pollType == "list" -> R.string.poll_type_list
                    else -> R.string.post_type_create
                }

                setTitle(postTypeTextResId)
            }
        }
        // Attached after the model is fully configured and marked dirty.
        titleComponent.attachToFragment(this@PostFragment)
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.white)

        // A draft without an owning space tag gets Tag.create() added, so later code such as
        // notifyAndPublish can read an owning space tag.
        if(!postDraft.hasOwningSpaceTag) {
            postDraft.addTag(Tag.create())
        }

        // Title
        configureTitle()
        // Attribution
        with(attributionComponent.model) {
            imageUrl = User.current().avatarUrl
            titleText = User.current().fullName
            style = AttributionModel.Style.FEED_DEFAULT
        }
        // Composer
        with(composerComponent.model) {
            // Same key as this fragment, so the composer reads and writes the same repository
            // entry as postDraft.
            setDraftRepositoryKey(this@PostFragment.draftRepositoryKey)
            // The elvis makes every draft that is not a DraftMiveRo, polls included, take the same
            // value as a question draft.
            draftPost.postType =
                ((draftPost as? DraftMiveRo)?.isQuestion() ?: true).iff("poll", "tip")
            // Background image changes and text edits all recompute the attribution style from the
            // current draft.
            setOnSetBgImage { updateAttributionStyle() }
            setOnRemoveBgImage { updateAttributionStyle() }
            setOnTextEdited { updateAttributionStyle() }
            setOnToggleMentions { composerToolbarComponent.toggleMentionSuggestions(it) }
            setOnToggleHashtags { composerToolbarComponent.toggleHashtagSuggestions(it) }
            // Wrapped so the toolbar state is read each time getCanSwipeToDismiss asks, not copied
            // now.
            isShowingToolbarMenu = MNResult { composerToolbarComponent.isShowingMenu }

            // The selection action is registered only when the toolbar supports the feature.
            if (composerToolbarComponent.model.supportMakeItBetter) {
                setOnTextSelectionAction {
                    composerToolbarComponent.toggleMakeItBetterMenu(!makeItBetterBusy)
                }
            }

            analyticsContext.screenName = "quick_post"
            // add to the fragment
            addBodyComponent(attributionComponent)
            addBodyComponent(composerComponent)
        }
        // Footer
        with(composerToolbarComponent.model) {
            setOnRemoveAttachment { composerComponent.removeAttachment() }
            // The toolbar shares the same key, so attachment changes it makes land in the same
            // draft.
            setDraftRepositoryKey(this@PostFragment.draftRepositoryKey)
            analyticsContext.screenName = "quick_post"
            hashtagField = HashtagField.DESCRIPTION
            hashtagEntityType = HashtagEntityType.POST
            // A picked image or file comes back as a whole draft, which replaces the repository
            // entry through updateDraft.
            setOnImagePicked { pickedDraft ->
                updateDraft(pickedDraft)
            }
            setOnFilePicked { pickedDraft ->
                updateDraft(pickedDraft)
            }
            videoPostEnabled = this@PostFragment.videoPostEnabled
            setOnMentionSuggestionSelected { composerComponent.addMentionWithSpace(it) }
            setOnHashtagSuggestionSelected { composerComponent.addHashtag(it) }
            setOnSuggestionsToggled { composerComponent.onSuggestionToggled() }
            setOnHashtagButtonClicked { composerComponent.addHashtagPoundAtCursorPosition() }
            // POLL, EVENT and ARTICLE ids clear focus first; any non-null option, those included,
            // is then passed on to enhanceSelectedText.
            setOnOptionMenuOptionClicked { menuOption ->
                when (menuOption?.id) {
                        CreateMenuChoice.POLL ->    composerComponent.clearFocus()
                        CreateMenuChoice.EVENT ->   composerComponent.clearFocus()
                        CreateMenuChoice.ARTICLE -> composerComponent.clearFocus()
                }
                // The option names a text enhancement type by its event name.
                menuOption?.let { enhanceSelectedText(it.eventName) }
            }

            setOnOptionMenuUndoClicked(PostFragmentAction(this@PostFragment, 4))
            // add to the fragment
            addFooterComponent(
                composerToolbarComponent
            )
        }

        // Both video events refresh the toolbar's file URL from whatever draft is current at that
        // moment.
        addBroadcastObserver("event:data:video_thumbnail_updated") {
            composerToolbarComponent.updateFileUrl(postDraft)
        }

        addBroadcastObserver("event:data:video_transcoding_finished") {
            composerToolbarComponent.updateFileUrl(postDraft)
        }

        // The dirty listener goes through moveBack, so leaving follows the same rules as
        // onBack.
        setDirtyListener {
            moveBack()
        }
        LegacyAnalytics.sendGAScreen("Compose")

        // Attachment previews are refreshed in a lifecycle coroutine, the same sequence
        // updateDraft runs after storing a new draft.
        lifecycleScope.launch {
            with(composerComponent) {
                updateAttachmentPreview()
            }
            with(composerToolbarComponent) {
                showImageAttachment(postDraft)
                showVideoAttachment(postDraft)
            }
        }
    }

    /**
     * Storing first matters: postDraft only returns the new draft after this set, so the tag
     * check, dirty marks and preview refresh below all act on the new draft.
     */
    internal fun updateDraft(draftPost: DraftPost<*>) {
        DraftRepository.set(draftRepositoryKey, draftPost)

        if(!postDraft.hasOwningSpaceTag) {
            postDraft.addTag(Tag.create())
        }

        composerComponent.model.markDirty()
        composerToolbarComponent.model.markDirty()

        lifecycleScope.launch {
            with(composerComponent) {
                updateAttachmentPreview()
            }
            with(composerToolbarComponent) {
                showImageAttachment(postDraft)
                showVideoAttachment(postDraft)
            }
        }
    }

    /**
     * The notify-all dialog appears only for a new post in a non-empty space where the user is
     * host or moderator; its answer is written to the draft before publish. Editing, or a space
     * the user does not host or moderate, publishes directly.
     */
    internal fun notifyAndPublish() {
        val owningSpaceTag = postDraft.owningSpaceTag
        when {
            owningSpaceTag.isNotEmpty() && owningSpaceTag.isHostOrModerator() && !postDraft.isEditing -> {
                NotifyAllDialog.createForSpace(owningSpaceTag) { notifyAll ->
                    postDraft.notifyAllMembers = notifyAll
                    publish()
                }.show()
            }
            else -> publish()
        }
    }

    /**
     * Shows a loading dialog and closes it in both the success and the failure callback of
     * createOrSavePost.
     */
    private fun publish() {
        LoadingDialog.showDark()

        val isEditing = postDraft.isEditing
        val owningSpace = postDraft.owningSpaceTag
        Feed.createOrSavePost(
            this,
            postDraft,
            {
                LoadingDialog.close()
                // The post is saved, so leaving the composer must not ask about unsaved changes
                dirtyCheckSuppressed = true
                // moveBack reaches onBack, which now continues straight away because
                // dirtyCheckSuppressed is set.
                moveBack()
            },
            {
                LoadingDialog.close()
            }
        )
    }

    /**
     * Checks the draft's own isDirty, not the fragment's, so suppression is handled in the second
     * branch. A clean new DraftMiveRo calls deleteDraftMiveRo with its question flag before
     * leaving; a dirty poll or a suppressed check leaves at once; a dirty DraftMiveRo leaves only
     * through the save-or-revert dialog's callback; anything else leaves.
     */
    override fun onBack(onContinueBack: MNAction?) {
        if (!postDraft.isDirty()) {
            if (!postDraft.isEditing && postDraft is DraftMiveRo) {
                val miveRoDraft = postDraft as DraftMiveRo
                DraftMiveRo.deleteDraftMiveRo(miveRoDraft.isQuestion())
            }
            onContinueBack?.run()
        } else if(postDraft is DraftPoll || dirtyCheckSuppressed) {
            onContinueBack?.run()
        } else if (postDraft is DraftMiveRo) {
            DialogUtil.showSaveOrRevertPostDraftDialog(
                postDraft as DraftMiveRo
            ) {
                onContinueBack?.run()
            }
        } else {
            onContinueBack?.run()
        }
    }

    // use static methods in place of constructors
    companion object {

        /**
         * Stores the draft under a newly generated key, preferring a draft recovered from shared
         * preferences for the same question flag over draftPost. JvmOverloads lets Java callers
         * leave out either default.
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            draftPost: DraftMiveRo = DraftMiveRo.create(),
            navigateToSpaceAfterCreation: Boolean = false,
        ): PostFragment {
            return PostFragment().apply {
                val bundle = arguments ?: Bundle()
                val argumentMap = LinkedHashMap<String, Any>()
                val key = DraftRepository.generateKey()
                DraftRepository.set(key, DraftMiveRo.recoverFromSharedPrefs(draftPost.isQuestion()) ?: draftPost)
                argumentMap["draft_repository_key"] = key
                argumentMap["navigate_after_creation"] = navigateToSpaceAfterCreation
                for ((name, value) in argumentMap) {
                    // Each value must be Serializable or this cast throws; a String key and a
                    // Boolean flag pass.
                    bundle.putSerializable(name, value as Serializable)
                }
                arguments = bundle
            }
        }

        /**
         * Stores draftPoll as given, with no recovery from shared preferences.
         */
        @JvmStatic
        fun create(draftPoll: DraftPoll, navigateToSpaceAfterCreation: Boolean = false): PostFragment {
            return PostFragment().apply {
                val bundle = arguments ?: Bundle()
                val argumentMap = LinkedHashMap<String, Any>()
                val key = DraftRepository.generateKey()
                DraftRepository.set(key, draftPoll)
                argumentMap["draft_repository_key"] = key
                argumentMap["navigate_after_creation"] = navigateToSpaceAfterCreation
                for ((name, value) in argumentMap) {
                    bundle.putSerializable(name, value as Serializable)
                }
                arguments = bundle
            }
        }

        /**
         * Uses the card id as the repository key, so opening the same card again replaces the
         * earlier entry. Any card that is not a PollCard must be a MiveRoCard or the cast throws;
         * no navigate_after_creation argument is set.
         */
        @JvmStatic
        fun fromPostCard(
            postCard: PostCard,
        ): PostFragment {
            return PostFragment().apply {
                val bundle = arguments ?: Bundle()
                val argumentMap = LinkedHashMap<String, Any>()
                argumentMap["current_post_card"] = postCard
                val draft = when (postCard) {
                    is PollCard -> DraftPoll.edit(postCard)
                    else -> DraftMiveRo.edit(postCard as MiveRoCard)
                }
                val key = postCard.id
                DraftRepository.set(key, draft)
                argumentMap["draft_repository_key"] = key
                for ((name, value) in argumentMap) {
                    bundle.putSerializable(name, value as Serializable)
                }
                arguments = bundle
            }
        }
    }

    override fun onDestroy() {
        // The draft's request is cancelled before the superclass teardown.
        postDraft.cancelRequest()
        super.onDestroy()
    }

    /**
     * A result under draftResultRequestKey must be a non-null Boolean or the cast throws; true
     * publishes through notifyAndPublish, so the notify-all prompt still applies.
     */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        when (requestId) {
            draftResultRequestKey -> {
                if(result as Boolean) {
                    notifyAndPublish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The composer takes focus on resume unless the hashtag prompt coachmark should show.
        if (!CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip")) {
            composerComponent.focus()
        }
    }

    /**
     * SOURCE retention keeps the annotation out of compiled output; of its constants, only EVENT,
     * ARTICLE and POLL are compared against menu option ids here.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CreateMenuChoice {
        companion object {
            const val QUICK_POST = 0
            const val QUESTION = 1
            const val EVENT = 2
            const val ARTICLE = 3
            const val POLL = 4
            const val MULTIPLE_CHOICE = 5
            const val HOT_COLD = 6
            const val PERCENTAGE = 7
        }
    }
}
