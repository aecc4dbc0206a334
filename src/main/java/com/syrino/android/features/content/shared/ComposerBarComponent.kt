/*
 * Runs the composer bar used to write a comment or message: a mentions-aware text field, a commit
 * button, an attachment option row with a preview, and a dropdown suggesting @ members and #
 * hashtags. onInitializeLayout wires all listeners once, onRenderLayout applies the model's
 * feature flags to the layout, and onPopulateView loads the draft's text into the field. Each user
 * edit passes through the after-text watcher into syncDraftContent, which copies the text into
 * model.draft and schedules link resolution. updateCommitState then reads the draft to show or
 * hide the commit button and the attachment preview. Flags such as populatingView,
 * attachmentsExpanded and uploadInProgress carry state between these paths.
 */
package com.syrino.android.features.content.shared

import android.annotation.SuppressLint
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import app.suggestions.ComposerBarAction
import app.suggestions.ComposerBarUpdater
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.Angle
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.databinding.ComponentComposerBarBinding
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.styles.CommentVideoAttachmentComponentStyle
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

import java.util.ArrayList

/**
 * Holds one ComposerBarModel whose draft is the single source for text, attachments and link
 * state; the views are repainted from that draft rather than kept as separate state.
 */
class ComposerBarComponent(model: ComposerBarModel) :
    BaseComponent<ComposerBarComponent, ComposerBarModel>(model) {

    companion object {
        /**
         * Milliseconds syncDraftContent waits after an edit before resolving a pending link. Each
         * edit cancels and restarts the wait, so a URL typed over three seconds is resolved once,
         * 1000 ms after the last keystroke.
         */
        private const val LINK_PROCESSING_DELAY = 1000L

        /** Suggestion bucket names handed back to the mentions field. */
        private const val HASHTAG_BUCKET = "hashtags"
        private const val MENTION_BUCKET = "members"
    }

    /* private fields */

    private val linkHandler = Handler()
    /**
     * A no-argument Handler posts to the looper of the thread that builds the component;
     * updateHashtagSuggestions posts the dropdown toggle here, and linkHandler is used the same
     * way for link resolution.
     */
    internal val suggestionsHandler = Handler()

    /** Looks up the suggestions for the draft's current query; posted after a short pause in typing. */
    internal val suggestionsRunner = ComposerBarUpdater(this, 0)

    /**
     * Created on first use, which is the callback setup in onInitializeLayout.
     */
    internal val mentionAdapter: MentionMemberAdapter by lazy {
        MentionMemberAdapter(this)
    }

    /**
     * Its spaceId, entity type and field are copied from the model in onInitializeLayout, before
     * the field can submit a query.
     */
    internal val hashtagAdapter: HashtagAdapter by lazy {
        HashtagAdapter()
    }

    /**
     * Shows the draft's attachment; replacing a video thumbnail reopens the file picker and
     * enabling captions goes to the model's workflow. Its root view is attached only in
     * onInitializeLayout.
     */
    internal val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel()).apply {
        onVideoAttachmentReplaceThumbnailClicked = ::launchFilePicker
        onVideoAttachmentCaptionsEnabled = model::openEditCaptionWorkflow
        videoAttachmentComponentStyle = CommentVideoAttachmentComponentStyle()
    }

    /**
     * Changed by setUploading; while true and no attachment preview is needed, updateCommitState
     * keeps the attachment icons disabled.
     */
    private var uploadInProgress: Boolean = false
    /**
     * True only while onPopulateView rewrites the field, so the after-text watcher does not sync
     * text that came from the draft back into it.
     */
    internal var populatingView: Boolean = false
    /**
     * Reported to the mentions field through the suggestions visibility manager.
     */
    internal var suggestionsDisplayed: Boolean = false
    /**
     * Set when updateHashtagSuggestions posts a delayed show with results, and cleared when
     * showSuggestions finally runs.
     */
    internal var suggestionsRequested: Boolean = false
    /**
     * Whether the option row is open; updateCommitState reapplies it on every call.
     */
    internal var attachmentsExpanded: Boolean = false
    /**
     * Set when updateCommitState finds the commit container already visible.
     */
    internal var commitPending: Boolean = false
    private var deferredAction: Runnable? = null
    /**
     * Filled in onTextChanged and consumed, then emptied, in afterTextChanged, so the two watchers
     * below pass ranges through this list.
     */
    private var hashtagColorizations: ArrayList<TextColorizationWrapper> = ArrayList()

    /**
     * Bound to rootView by the delegate.
     */
    internal val binding by AutoComponentViewBinding(this) { ComponentComposerBarBinding.bind(rootView) }

    /* public methods */

    @SuppressLint("ClickableViewAccessibility")
    override fun onInitializeLayout(view: View) {
        // Only notifies model.onTouch; returning false lets the event continue to the children.
        binding.root.setOnTouchListener { _, _ ->
            model.onTouch?.invoke()
            false
        }

        /* Set up attachment preview */
        rootView.id = R.id.commentLayout
        // The preview layout inside this bar becomes the composite's root view.
        val v: LinearLayout = binding.attachmentPreviewLayout.root
        attachmentComposite.attachRootView(v)
        attachmentComposite.model.apply {
            setThemeContext(themeContext)
            preloadPlaceholderDrawableRes = R.drawable.mn_card_background_corners
            size = 1
            draftRepositoryKey = model.draftRepositoryKey
            onRemoveAttachment = {
                removeAttachment()
            }
            markDirty()
        }

        /* Set up the context view */
        binding.contextCancel.setOnClickListener {
            // Clearing the draft's context and then refreshing hides the context row and updates
            // the hint and button text.
            this.model.draft.clearContext()
            refreshContext()
        }

        /* Set up the commit button */
        val commitListener = View.OnClickListener {
            // Focus is cleared first, so the keyboard goes away before model.onCommit runs; both
            // buttons share this listener.
            clearFocus()
            model.onCommit?.invoke()
        }
        binding.commitTextButton.setOnClickListener(commitListener)
        binding.commitIconButton.setOnClickListener(commitListener)

        /* Set up the edit text field */
        binding.inputEdit.setOnTouchListener { view, event ->
            if (view.id == R.id.inputEdit) {
                // While a finger is down the parent may not intercept, so the field can scroll its
                // own text inside a scrolling container; ACTION_UP hands control back.
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the EditText handle the touch normally.
            false
        }

        binding.inputEdit.addAfterTextChangedWatcher {
            // Skips text written by onPopulateView, which already matches the draft.
            if (populatingView) {
                return@addAfterTextChangedWatcher
            }

            // Order matters: the hint depends on whether the text is blank, and updateCommitState
            // reads the draft that syncDraftContent has just updated.
            updateHint()
            syncDraftContent()
            updateCommitState()
        }

        /* Attachment toggle */
        binding.expandAttachmentsIcon.setOnClickListener {
            // Analytics fire only when the row opens, not when it closes.
            if (!attachmentsExpanded) {
                LegacyAnalytics.sendEvent(
                    "open composer_attachment_options",
                    "open",
                    "composer_attachment_options",
                    model.analyticsContext.screenName
                )
            }
            // Toggles the row: pressing while closed opens it and rotates the icon to 45 degrees.
            setAttachmentOptionsVisible(!attachmentsExpanded)
        }

        /* Section-specific attachment buttons */
        binding.mediaButton.setOnClickListener {
            // Each picker button clears focus first so the keyboard is hidden before the picker
            // opens.
            clearFocus()
            launchFilePicker()
        }

        binding.photoButton.setOnClickListener {
            clearFocus()
            launchFilePicker()
        }

        binding.fileButton.setOnClickListener {
            clearFocus()
            launchFilePicker()
        }

        binding.gifButton.setOnClickListener {
            clearFocus()
            launchGifPicker()
        }

        /* Set up some deferred actions for later */
        deferredAction = Runnable { showSuggestions(false) }

        /* Set up the adapters/callbacks */
        with(mentionAdapter) {
            onSearchResultHandler = { query ->
                model.drafterCallback.onQuerySubmitted(query.tokenString, model.draft)
            }
            // Selecting a member changes the text, so the hint and line count are updated before
            // the callback runs.
            onResultSelectedHandler = { mentionMemberData ->
                updateHint()
                model.drafterCallback.onMemberMentionSelected(mentionMemberData, model.draft)
            }
        }

        with(hashtagAdapter) {
            spaceId = model.spaceId
            hashtagEntityType = model.hashtagEntityType
            hashtagField = model.hashtagField
            onSearchResultHandler = { query ->
                model.drafterCallback.onQuerySubmitted(query.tokenString, model.draft)
            }
            // A chosen hashtag is logged by its category, then handed to the drafter callback.
            onResultSelectedHandler = { hashtagData ->
                updateHint()
                trackHashtagDropdown(hashtagData)
                model.drafterCallback.onHashtagSelected(hashtagData, model.draft)
            }
        }

        /* Set up the suggestions dropdown */
        if (model.contrastStyle == ContrastStyle.ON_IMAGE) {
            // On an image background the dropdown gets a shadow drawable; other styles keep the
            // layout default.
            binding.suggestionsShadow.setBackgroundResource(R.drawable.mn_shadow_suggestion_dropdown)
        }

        binding.inputScroll.paintBackground(R.color.backgroundPrimary)

        // The field does not restore its own text on recreation; onPopulateView reloads it from
        // the draft instead.
        binding.inputEdit.setSaveEnabled(false)
        binding.inputEdit.showSoftInputOnFocus = true
        // '#' and '@' start a query token, one character is enough to query, and up to three
        // keywords form a token.
        binding.inputEdit.setTokenizer(
            WordTokenizer(
                WordTokenizerConfig.Builder()
                    .setThreshold(1)
                    .setMaxNumKeywords(3)
                    .setExplicitChars("#@").build()
            )
        )
        // For each token the drafter is told the query, hashtag dropdown visibility is refreshed,
        // and the bucket list is returned. For example "#fo" asks the hashtag adapter, while "@an"
        // starts a member search and returns the members bucket.
        binding.inputEdit.setQueryTokenReceiver { queryToken ->
            model.drafterCallback.onQuerySubmitted(queryToken.tokenString, model.draft)
            updateHashtagSuggestions(model.supportHashtags)
            // A '#' token searches hashtags, any other token members; the bucket names the list.
            return@setQueryTokenReceiver if (queryToken.tokenString.startsWith("#")) {
                hashtagAdapter.getSuggestions(queryToken, listOf(HASHTAG_BUCKET))
            } else {
                mentionAdapter.search(queryToken)
                listOf(MENTION_BUCKET)
            }
        }
        // The mentions field shows or hides the dropdown through this manager and reads
        // suggestionsDisplayed to know its state.
        binding.inputEdit.setSuggestionsVisibilityManager(object : SuggestionsVisibilityManager {
            override fun displaySuggestions(display: Boolean) {
                showSuggestions(display)
            }

            override fun isDisplayingSuggestions() = suggestionsDisplayed
        })


        // Mention spans take the link colour of the current network's theme.
        binding.inputEdit.setMentionSpanConfig(
            MentionSpanConfig.Builder()
                .setMentionTextColor(Network.current().theme.linkColor.get(binding.inputEdit))
                .build()
        )

        /* Initial spannable creation for hashtag coloring */
        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* not used */
            }

            // Ranges are only computed here, because a TextWatcher must not change the text from
            // onTextChanged; the watcher below applies them.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (model.supportHashtags) {
                    SuggestionsUtil.doOnTextChanged(binding.inputEdit, s, start, before, count)
                        .let { hashtagColorizations = it }
                }
            }

            override fun afterTextChanged(s: Editable?) {
                /* not used */
            }
        })

        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                /* not used */
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /* not used */
            }

            // Applying colours in afterTextChanged is allowed; the list is then cleared so each
            // range is painted once.
            override fun afterTextChanged(s: Editable?) {
                if (model.supportHashtags) {
                    for (item: TextColorizationWrapper in hashtagColorizations) {
                        binding.inputEdit.setTextColorByRange(
                            item.start,
                            item.end,
                            item.color.get(binding.inputEdit.context)
                        )
                    }
                    hashtagColorizations.clear()
                }
            }
        })

        // Upload progress from the model is forwarded to the attachment preview.
        model.onUploadProgress = {
            attachmentComposite.model.updateProgress(it)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.component_composer_bar
    }

    override fun onRenderLayout() {
        // With attachments the options row sits beside the input, so the input loses its margins;
        // without attachments it gets spacing_4 on every side.
        binding.attachmentOptionsContainer.visible(model.supportAttachments)
        if (model.supportAttachments) {
            binding.inputScroll.setMargins(0)
        } else {
            binding.inputScroll.setMarginsRes(R.dimen.spacing_4)
        }
        // Only horizontal padding is set; the vertical padding is zero.
        binding.inputScroll.setPadding(
            resolveDimen(R.dimen.spacing_5),
            0,
            resolveDimen(R.dimen.spacing_5),
            0
        )
        binding.inputEdit.setMaxLength(model.maximumInputLength)
        binding.inputEdit.setHintTextColor(MNColor.textTertiaryColor)
        // Both buttons are hidden, then the one matching the type is shown; with ICON fixed here,
        // the icon button appears.
        val commitButtonType = CommitButtonType.ICON
        binding.commitTextButton.visible(false)
        binding.commitIconButton.visible(false)

        when (commitButtonType) {
            CommitButtonType.ICON -> binding.commitIconButton.visible(true)
            CommitButtonType.TEXT -> binding.commitTextButton.visible(true)
        }
    }

    override fun onPopulateView() {
        // The root intercepts touches only when a touch handler exists.
        binding.root.interceptTouch = model.onTouch != null
        refreshContext()

        if (model.draft.hasContent()) {
            // populatingView brackets each rewrite so the after-text watcher ignores it; an empty
            // draft still clears the field.
            populatingView = true

            binding.inputEdit.apply {
                clear()
                // setMentionText restores the mention spans stored in the draft's content, and the
                // cursor is placed at the end.
                setMentionText(model.draft.content)
                setCursorToEnd()
            }

            populatingView = false
        } else {
            populatingView = true
            binding.inputEdit.clear()
            populatingView = false
        }

        // Recomputed after loading, since the watcher was suppressed.
        updateCommitState()
    }

    /**
     * Lets the member pick a file to attach. A draft that already has an attachment first asks
     * whether to replace it (ComposerBarAction 11 removes it before picking).
     */
    fun launchFilePicker() {
        model.draft.checkAttachmentAssociatedToDraft(
            4,
            FragmentActionDispatcher(12),
            ComposerBarAction(this, 10),
            ComposerBarAction(this, 11)
        )
    }

    /** Lets the member pick a GIF to attach, asking first whether to replace an attachment. */
    fun launchGifPicker() {
        model.draft.checkAttachmentAssociatedToDraft(
            2,
            FragmentActionDispatcher(12),
            ComposerBarAction(this, 4),
            ComposerBarAction(this, 5)
        )
    }

    /**
     * A null file becomes the empty FileInfo. The spinner is shown and the option row kept open
     * only when there is no video: a pending photo shows the spinner, a pending video does
     * neither.
     */
    fun attachFile(fileInfo: FileInfo?) {
        model.draft.pendingAsset = fileInfo ?: FileInfo.getEmpty()
        setUploading(!(model.draft.hasPendingVideoAsset || model.draft.hasAnyVideo))
        setAttachmentOptionsVisible(!(model.draft.hasPendingVideoAsset || model.draft.hasAnyVideo))
        model.run {
            // When the asset status arrives the pending asset is cleared, the spinner is stopped
            // and the draft is synced, which also refreshes the field's link handling.
            assetStatusCallback = {
                draft.pendingAsset = FileInfo.getEmpty()
                uploadInProgress = false
                setUploading(false)
                syncDraftContent()
            }
            // The success callback reports the uploaded asset (the status callback above); the
            // failure callback only hides the spinner.
            attachAsset(subscriptionContext, { draft.notifyAssetChange() }, { setUploading(false) })
        }
    }

    @JvmOverloads
    fun focus(showKeyboard: Boolean = true) {
        // Does nothing when no view is available; the same guard applies to clearFocus.
        if (isViewAvailable) {
            binding.inputEdit.forceFocus(showKeyboard)
        }
    }

    @JvmOverloads
    fun clearFocus(hideKeyboard: Boolean = true) {
        if (isViewAvailable) {
            binding.inputEdit.forceClearFocus(hideKeyboard)
        }
    }

    fun removeAttachment() {
        // A no-op without an attachment; otherwise the draft is updated and the commit state is
        // recomputed, which hides the preview.
        if (model.draft.hasAttachment) {
            model.draft.deleteAttachment()
            syncDraftContent()
            updateCommitState()
        }
    }

    fun refreshContext() {
        // The context row shows only when the model has context text; the button text is refreshed
        // here as well, because context can change it.
        binding.contextLayout.visible(model.hasContextText)

        binding.contextText.setText(model.contextText)

        updateHint()

        binding.inputEdit.setCursorToEnd()
        binding.commitTextButton.text = model.commitButtonText
    }

    /* private methods */

    internal fun syncDraftContent() {
        // The draft stores the text with mention anchors, not the plain visible text.
        model.draft.updateContent(binding.inputEdit.getTextWithMentionAnchors())

        // Cancels any link resolution still waiting, so each edit restarts the delay.
        linkHandler.removeCallbacksAndMessages(null)

        // Nothing is scheduled while a resolution is already running or when the draft has no
        // pending link.
        if (model.draft.hasPendingLink && !model.draft.isResolvingLink) {
            linkHandler.postDelayed({
                // resolveLink keeps the draft's link data on success and its previous state on
                // failure; either way the commit state is refreshed afterwards.
                model.draft.resolveLink(subscriptionContext) {
                    updateCommitState()
                }
            }, LINK_PROCESSING_DELAY)
        }
    }

    internal fun setAttachmentOptionsVisible(visible: Boolean) {
        // The flag is saved first; the icon rotates from its current angle, to 45 degrees when
        // opening and back to 0 when closing.
        attachmentsExpanded = visible
        if (visible) {
            AnimationHelper.rotateImageView(
                binding.expandAttachmentsIcon,
                binding.expandAttachmentsIcon.rotation,
                Angle.DEG_45.degrees.toFloat()
            )

            binding.mediaButton.visible(model.supportAllMediaAttachments)
            // Photo and file buttons appear only when video attachments are unsupported; with
            // video support on, only the media and GIF buttons can show.
            binding.photoButton.visible(model.supportImageAttachments && !model.supportVideoAttachments)
            binding.fileButton.visible(model.supportFileAttachments && !model.supportVideoAttachments)
            binding.gifButton.visible(model.supportGifAttachments)
        } else {
            AnimationHelper.rotateImageView(
                binding.expandAttachmentsIcon,
                binding.expandAttachmentsIcon.rotation,
                Angle.DEG_0.degrees.toFloat()
            )

            binding.mediaButton.visible(false)
            binding.photoButton.visible(false)
            binding.fileButton.visible(false)
            binding.gifButton.visible(false)
        }
    }

    /**
     * A selected hashtag is classed by the first matching flag, so one both highlighted and
     * trending counts as highlighted. With no selection, a lone "#" query while the dropdown is
     * hidden logs the list opening.
     */
    internal fun trackHashtagDropdown(hashtagData: HashtagData?) {
        if (hashtagData != null) {
            val event = when {
                hashtagData.isHighlighted -> "select dropdown highlighted_hashtag"
                hashtagData.isTrending -> "select dropdown trending_hashtag"
                hashtagData.isSuggested -> "select dropdown suggested_hashtag"
                else -> "select dropdown neutral_hashtag"
            }
            LegacyAnalytics.sendEvent(event, "click", "hashtag_dropdown", model.analyticsContext.screenName)
        } else if (model.draft.suggestionsQuery.tokenString == "#" && !binding.suggestionsLayout.isVisible) {
            LegacyAnalytics.sendEvent(
                "open hashtags_list",
                "open",
                "hashtag_dropdown",
                model.analyticsContext.screenName
            )
        }
    }

    internal fun updateHint() {
        binding.inputEdit.apply {
            // A blank field shows the model's hint on one line; once text exists the hint is
            // removed and the field may grow to eight lines.
            if (text.isBlank()) {
                hint = model.hintText.get(context)
                maxLines = 1
            } else {
                hint = ""
                maxLines = 8
            }
        }
    }

    internal fun updateHashtagSuggestions(show: Boolean) {
        // False when hashtags are off or the adapter can tell the query will match nothing.
        val hasResults = show && !hashtagAdapter.predictablyEmptyResult(model.draft.suggestionsQuery.tokenString)
        // The dropdown changes 50 ms later, but suggestionsDisplayed turns false at once, so the
        // field treats it as hidden until the runnable runs.
        suggestionsHandler.postDelayed({ showSuggestions(hasResults) }, 50)
        suggestionsRequested = hasResults
        suggestionsDisplayed = false
    }

    private fun paintAttachmentIcons(enable: Boolean) {
        // Icons are painted with the disabled colour while an attachment is shown or an upload is
        // running.
        val color: MNColor = if (enable) {
            MNColor.iconColor
        } else {
            MNColor.iconColor.toDisabledColor()
        }

        binding.mediaButton.paintColor(color)
        binding.photoButton.paintColor(color)
        binding.fileButton.paintColor(color)
        binding.gifButton.paintColor(color)
    }

    internal fun setUploading(uploading: Boolean) {
        uploadInProgress = uploading

        binding.inputSpinner.visible(uploading)
        // Recomputes the commit button so it reflects the new upload state.
        updateCommitState()
    }

    internal fun showSuggestions(show: Boolean) {
        binding.suggestionsLayout.visible(show)
        // Running the show or hide ends any outstanding request.
        suggestionsRequested = false
        suggestionsDisplayed = show
    }

    internal fun updateCommitState() {
        // Enabled only for a changed draft with no pending operation, for example while a link or
        // asset is still being processed.
        val enableCommitButton = model.draft.isDirty() && !model.draft.isPendingOperation

        if (enableCommitButton) {
            model.signalOnTyping(true)
            val committing = binding.commitContainer.visibility == View.VISIBLE

            // If the container is already visible it is only marked pending; otherwise the icon
            // and text are set and it fades in over 200 ms, calling updateCommitState again when
            // done, while the input's right margin widens to spacing_26.
            if (committing) {
                commitPending = true
            } else {
                binding.commitIconButton.setImageResource(model.commitButtonIconResId)
                binding.commitTextButton.text = model.commitButtonText
                AnimationHelper.runAnimation(
                    binding.commitContainer,
                    { updateCommitState() },
                    R.anim.fade_in_v2,
                    200
                )
                AnimationHelper.animateRightMargin(
                    binding.inputScroll,
                    R.dimen.spacing_26,
                    200
                )
            }
        } else {
            // The container fades out only if it is showing, and the input's right margin returns
            // to spacing_4.
            model.signalOnTyping(false)
            if (binding.commitContainer.isVisible) {
                AnimationHelper.runAnimation(
                    binding.commitContainer,
                    ComposerBarAction(this, 3),
                    R.anim.fade_out_v2,
                    200
                )
                AnimationHelper.animateRightMargin(
                    binding.inputScroll,
                    R.dimen.spacing_4,
                    200
                )
            }
        }

        // The preview is needed for a new attachment, a pending video, or an existing attachment
        // not marked for deletion.
        val viewRequired =
            model.draft.hasNewAttachment ||
                model.draft.hasPendingVideoAsset ||
                (model.draft.hasExistingAttachment && !model.draft.deleteExistingAttachment)
        val v: MediaAttachmentComposite = attachmentComposite

        if (viewRequired) {
            paintAttachmentIcons(false)

            /* Show the attachment preview */
            if (v.model.isGone()) {
                v.model.attachment = model.draft.toAttachment()
                v.model.setHasRoundedCorners(
                    v.model.attachment is VideoAttachment
                )
                v.model.toggleGone(false)
                v.model.markDirty()
            }
        } else if (uploadInProgress) {
            paintAttachmentIcons(false)
        } else {
            paintAttachmentIcons(true)

            /* Hide the attachment preview */
            if (!v.model.isGone()) {
                v.model.setHasRoundedCorners(false)
                v.model.toggleGone(true)
                v.model.markDirty()
            }
        }

        // Reapplies the current open or closed state so button visibility follows the model's
        // attachment flags.
        setAttachmentOptionsVisible(attachmentsExpanded)
    }
}
