package com.syrino.android.features.content.composer.toolbar

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.composer.toolbar.ComposerToolbarHandler
import app.composer.toolbar.ToolbarClickListener
import app.composer.toolbar.ToolbarLazyValue
import app.composer.toolbar.ToolbarTextEnhancementLoader
import com.syrino.android.R
import com.syrino.android.databinding.ComponentComposerToolbarBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.hashtags.adapters.HashtagAdapter
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlinx.coroutines.launch

/**
 * The toolbar under the post composer: buttons to attach media, an image, a file or a GIF, to add
 * a hashtag and to open the "make it better" menu; the mention and hashtag suggestion list; and a
 * preview of the draft's pending attachment.
 */
class ComposerToolbarComponent(model: ComposerToolbarComponentModel) :
    BaseComponent<ComposerToolbarComponent, ComposerToolbarComponentModel>(model) {

    private val bindingLazy = lazy(ToolbarLazyValue(this, 0))
    private val hashtagTip = lazy(ToolbarLazyValue(this, 1))
    private val mentionAdapterLazy = lazy(ToolbarLazyValue(this, 2))
    private val hashtagAdapter = HashtagAdapter()

    /** The "make it better" menu, shown above the buttons while toggled on. */
    val optionMenu = ComposerToolbarOptionMenuComponent(ComposerToolbarOptionMenuModel())

    private var makeItBetterBusy = false
    private var menuDataLoaded = false

    fun getBinding(): ComponentComposerToolbarBinding = bindingLazy.value as ComponentComposerToolbarBinding

    private val mentionAdapter: MentionMemberAdapter
        get() = mentionAdapterLazy.value as MentionMemberAdapter

    /** Whether the option menu is open. */
    val isShowingMenu: Boolean
        get() = model.optionsMenuToggled

    override fun getLayoutResource(): Int = R.layout.component_composer_toolbar

    override fun onInitializeLayout(view: View) {
        val binding = getBinding()
        binding.mediaButton.setImageResource(R.drawable.video_camera)
        binding.imageButton.setImageResource(R.drawable.ic_camera)
        binding.gifButton.setImageResource(R.drawable.icn_play_video)
        binding.fileButton.setImageResource(R.drawable.ic_toolbar_extra)
        binding.mediaButton.setOnClickListener(ToolbarClickListener(this, 0))
        binding.hashtagButton.setOnClickListener(ToolbarClickListener(this, 1))
        binding.imageButton.setOnClickListener(ToolbarClickListener(this, 2))
        binding.fileButton.setOnClickListener(ToolbarClickListener(this, 3))
        binding.gifButton.setOnClickListener(ToolbarClickListener(this, 4))
        binding.makeItBetterButton.setOnClickListener(ToolbarClickListener(this, 5))
        binding.makeItBetterUndoButton.setImageResource(R.drawable.ic_toolbar_extra)
        binding.makeItBetterUndoButton.setOnClickListener { model.onOptionMenuUndoClicked?.run() }

        binding.suggestionsRecycler.layoutManager = LinearLayoutManager(view.context)

        // Suggestions found are shown only while their kind is toggled on; a choice goes to the
        // screen through the model.
        hashtagAdapter.onResultSelectedHandler = { ComposerToolbarHandler(this, 5).accept(it) }
        hashtagAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = ComposerToolbarHandler(this@ComposerToolbarComponent, 4).accept(hashtagAdapter.mItems)
        })
        mentionAdapter.onMentionSelected = ComposerToolbarHandler(this, 7)
        mentionAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = ComposerToolbarHandler(this@ComposerToolbarComponent, 6)
                .accept(List(mentionAdapter.itemCount) { it })
        })

        val menuView = LayoutInflater.from(view.context)
            .inflate(optionMenu.layoutResource, binding.optionMenuContainer, false)
        binding.optionMenuContainer.addView(menuView)
        optionMenu.attachRootView(menuView)
        optionMenu.model.onEventOptionClick = com.syrino.android.app.callbacks.MNConsumer { eventName ->
            val option = optionMenu.model.options.firstOrNull { it.eventName == eventName }
            model.onOptionMenuOptionClicked?.accept(option)
        }
        optionMenu.model.onUndoClick = com.syrino.android.app.callbacks.MNAction { model.onOptionMenuUndoClicked?.run() }
    }

    override fun onPopulateView() {
        val binding = getBinding()
        hashtagAdapter.spaceId = model.draftPost.owningSpaceTag.id
        model.hashtagEntityType?.let { hashtagAdapter.hashtagEntityType = it }
        model.hashtagField?.let { hashtagAdapter.hashtagField = it }
        binding.makeItBetterFrame.visible(model.supportMakeItBetter)
        binding.hashtagButtonCoachmark.visible(CoachmarksModel.shouldShowCoachmark("pref_hashtags_prompt_button_tip"))
        updateOptionsMenu(model.optionsMenuToggled)
    }

    override fun onRenderLayout() {
        val binding = getBinding()
        binding.makeItBetterButton.visible(!makeItBetterBusy)
        binding.makeItBetterProgress.visible(makeItBetterBusy)
        // The tip is shown once, the first time the toolbar is laid out while it is due.
        if (binding.hashtagButtonCoachmark.visibility == View.VISIBLE && !hashtagTip.isInitialized()) {
            binding.hashtagButtonFrame.post { hashtagTip.value }
        }
    }

    /** Shows a spinner instead of the "make it better" button while [busy]. */
    fun toggleMakeItBetterButtonBusy(busy: Boolean) {
        makeItBetterBusy = busy
        if (hasRootView()) {
            getBinding().makeItBetterButton.visible(!busy)
            getBinding().makeItBetterProgress.visible(busy)
        }
    }

    /** Shows or hides the "make it better" button (never shown where the model does not support it). */
    fun toggleMakeItBetterButton(show: Boolean) {
        if (!hasRootView()) return
        getBinding().makeItBetterFrame.visible(show && model.supportMakeItBetter)
    }

    /** Shows or hides the button that undoes the last "make it better" change. */
    fun toggleMakeItBetterUndoButton(show: Boolean) {
        if (!hasRootView()) return
        getBinding().makeItBetterUndoButton.visible(show)
    }

    /** Opens the "make it better" menu if it is closed, else closes it. */
    fun toggleMakeItBetterMenu() {
        toggleMakeItBetterMenu(!model.optionsMenuToggled)
    }

    /**
     * Opens or closes the "make it better" menu. The first opening loads the enhancement types;
     * the menu opens once they arrived.
     */
    fun toggleMakeItBetterMenu(show: Boolean) {
        if (show && !menuDataLoaded) {
            menuDataLoaded = true
            toggleMakeItBetterButtonBusy(true)
            lifecycleScope.launch { ToolbarTextEnhancementLoader(this@ComposerToolbarComponent).load() }
            return
        }
        model.optionsMenuToggled = show
        updateOptionsMenu(show)
    }

    /** Shows or hides the option menu. */
    fun updateOptionsMenu(show: Boolean) {
        if (!hasRootView()) return
        getBinding().optionMenuContainer.visible(show)
        if (show) {
            optionMenu.renderAndPopulate()
        }
    }

    /** Shows or hides the hashtag suggestions; hiding also hides the list. */
    fun toggleHashtags(show: Boolean) {
        if (!hasRootView()) return
        val recycler = getBinding().suggestionsRecycler
        if (show) {
            if (recycler.adapter !== hashtagAdapter) recycler.adapter = hashtagAdapter
            recycler.visible()
        } else if (recycler.adapter === hashtagAdapter) {
            recycler.visible(false)
        }
        model.onSuggestionsToggled?.accept(show)
    }

    /** Shows or hides the mention suggestions; hiding also hides the list. */
    fun toggleMentions(show: Boolean) {
        if (!hasRootView()) return
        val recycler = getBinding().suggestionsRecycler
        if (show) {
            if (recycler.adapter !== mentionAdapter) recycler.adapter = mentionAdapter
            recycler.visible()
        } else if (recycler.adapter === mentionAdapter) {
            recycler.visible(false)
        }
        model.onSuggestionsToggled?.accept(show)
    }

    /** The composer's mention query changed: searches members for it, or hides the list. */
    fun toggleMentionSuggestions(show: Boolean) {
        model.mentionsToggled = show
        if (show) {
            mentionAdapter.search(model.draftPost.suggestionsQuery)
        } else {
            toggleMentions(false)
        }
    }

    /** The composer's hashtag query changed: searches hashtags for it, or hides the list. */
    fun toggleHashtagSuggestions(show: Boolean) {
        model.hashtagsToggled = show
        if (show) {
            hashtagAdapter.getSuggestions(model.draftPost.suggestionsQuery, emptyList())
        } else {
            toggleHashtags(false)
        }
    }

    /**
     * Searches again for the composer's current query once its cursor moved to [cursorPosition]:
     * members while mention suggestions are shown, hashtags while hashtag suggestions are. A
     * composer without a cursor (negative position) has no query to search.
     */
    fun searchForSuggestions(cursorPosition: Int) {
        if (cursorPosition < 0) return
        if (model.mentionsToggled) mentionAdapter.search(model.draftPost.suggestionsQuery)
        if (model.hashtagsToggled) hashtagAdapter.getSuggestions(model.draftPost.suggestionsQuery, emptyList())
    }

    /** Shows the draft's pending image, if it has one. */
    fun showImageAttachment(draft: DraftPost<*>) {
        if (!hasRootView() || !draft.hasPendingImageAsset) return
        val binding = getBinding()
        binding.attachmentThumbnail.setImageURI((draft.pendingAsset as? LocalFileInfo)?.uri)
        binding.attachmentName.visible(false)
        binding.attachmentPreview.visible()
    }

    /** Shows the name of the draft's pending video, if it has one. */
    fun showVideoAttachment(draft: DraftPost<*>) {
        if (!hasRootView() || !draft.hasPendingVideoAsset) return
        updateFileUrl(draft)
    }

    /** Shows the name of the draft's pending (non-image) file, or hides the preview without one. */
    fun updateFileUrl(draft: DraftPost<*>) {
        if (!hasRootView()) return
        val binding = getBinding()
        val file = draft.pendingAsset as? LocalFileInfo
        if (file == null || draft.pendingAsset.isEmpty || draft.pendingAsset.isImage) {
            if (!draft.hasPendingImageAsset) binding.attachmentPreview.visible(false)
            return
        }
        binding.attachmentThumbnail.setImageResource(R.drawable.ic_toolbar_extra)
        binding.attachmentName.text = file.filename
        binding.attachmentName.visible()
        binding.attachmentPreview.visible()
    }
}
