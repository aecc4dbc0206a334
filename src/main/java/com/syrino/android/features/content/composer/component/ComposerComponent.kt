/*
 * Drives the post composer from model.draftPost. It covers a mention-aware editor, either a single
 * attachment or a multi-image gallery preview, a poll choice list and a public-answers checkbox.
 * onInitializeLayout must run before onPopulateView: it attaches the child components to their
 * binding roots, creates listCreatorComponent and wires the editor. That wiring includes two text
 * watchers that share textColorizations: one fills it and the other applies it and clears it.
 * onPopulateView rebuilds the editor and child views from the draft and ends in
 * updateAttachmentPreview. That method chooses between gallery, background image and single
 * attachment, and moves previews above or below the text with ConstraintSet. Toggles, removals,
 * upload progress and poll row changes call it again, and resetAttachmentPreview returns both
 * previews to a hidden, below-text state.
 */
package com.syrino.android.features.content.composer.component

import com.syrino.android.features.content.polls.components.PollChoiceModel
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import app.composer.callbacks.ComposerQueryReceiver
import app.dispatch.SwitchBiConsumer
import android.text.Editable
import android.text.InputFilter
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.linkedin.android.spyglass.mentions.MentionSpanConfig
import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.components.mivero.MiveRoImagesComponentWrapper
import com.syrino.android.features.feed.components.mivero.MiveRoImagesWrapperModel
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.HashtagInsertionUtil
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.hashtags.util.TextColorizationWrapper
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle
import com.syrino.android.ui.views.CustomEditText
import timber.log.Timber
import java.util.ArrayList

/**
 * The main component for composing body text.
 */
class ComposerComponent(
   model: ComposerComponentModel,
): BaseComponent<ComposerComponent, ComposerComponentModel>(model)
{
   /**
    * True only while onPopulateView clears and refills the editor from the draft; it is set back
    * to false before the poll and checkbox setup.
    */
   var populating = false

   /**
    * Assigned in onInitializeLayout; onPopulateView reads it, so populating before layout
    * initialization throws UninitializedPropertyAccessException.
    */
   lateinit var listCreatorComponent: ListCreatorContainerComponent<PollChoiceComponent>

   /**
    * Replaced on every text change by OnTextChangedWatcher, then applied and emptied by
    * AfterTextChangedWatcher within the same edit.
    */
   internal var textColorizations = ArrayList<TextColorizationWrapper>()
   /**
    * Single-attachment preview; its root view is attached in onInitializeLayout, and
    * showAttachment rewrites its model each time.
    */
   val attachmentComposite = MediaAttachmentComposite(MediaAttachmentModel())
   /**
    * Used instead of attachmentComposite only when isEditingMultipleImages() is true.
    */
   val galleryComponent = MiveRoImagesComponentWrapper(
       MiveRoImagesWrapperModel()
   )

   val publicPollCheckBox = CheckBoxComponent(CheckBoxModel())

   @JvmOverloads
   fun clearFocus(hideKeyboard: Boolean = true) {
       binding
          .contentEditText
          .forceClearFocus(hideKeyboard)
   }

   @JvmOverloads
   fun focus(showKeyboard: Boolean = true) {
       binding
          .contentEditText
          .forceFocus(showKeyboard)
   }

   /**
    * Only the hashtag's text is passed on; SuggestionsUtil does the insertion into the editor.
    */
   fun addHashtag(hashtag: HashtagData) {
      val hashTagDrop = hashtag.text
      SuggestionsUtil.addHashtag(hashTagDrop, binding.contentEditText)
   }

   /**
    * Needs a cursor position of at least 1 after insertion, because the last step reads the
    * character at pos - 1.
    */
   fun addHashtagPoundAtCursorPosition() {
      val editor = binding.contentEditText

      var mutableText: Editable
      var pos: Int
      HashtagInsertionUtil().apply {
         // The utility returns the new text and the cursor position after the inserted pound sign.
         with (addHashtagPoundSymbol(editor.text, editor.selectionStart, editor.selectionEnd)) {
            mutableText = this.first
            pos = this.second
         }
      }

      editor.setText(mutableText)
      editor.setSelection(pos)
      // Replaces the character before the cursor with itself, so that the text watchers see an
      // edit at that character even though the text stays the same.
      editor.text.replace(pos - 1, pos, editor.text.get(pos - 1).toString())
   }

   /**
    * The space is appended right after the mention is inserted, so later typing does not continue
    * the mention text.
    */
   fun addMentionWithSpace(member: MemberMention) {
       binding.contentEditText.apply {
          insertMention(member)
          appendSpace()
       }
   }

   /**
    * Both layouts are reset to below-text constraints before hiding, so a later
    * updateAttachmentPreview starts from that state. onRemoveBgImage runs on every reset, whether
    * or not a background image was set.
    */
   fun resetAttachmentPreview() {
      layoutAttachmentPreview()
      layoutGalleryPreview()

      binding.attachmentPreviewLayout.root.gone()
      binding.galleryLayout.root.gone()

      this.showAttachment(EmptyAttachment())
      model.onRemoveBgImage?.run()

      updateTextColors()
      binding.tipRemoveBgImageButton.gone()
      binding.tipSwitchToCroppedButton.gone()
   }

   // Hides both mention and hashtag suggestions
   fun hideSuggestions() {
      model.onToggleMentions?.accept(false)
      model.onToggleHashtags?.accept(false)
   }

   /**
    * Reads the query token at the cursor again: a token opens the matching mention or hashtag
    * suggestions (and is stored on the draft), no token hides both lists.
    */
   fun refreshSuggestions() {
      // Null when the cursor is not on a valid token, for example when it sits on plain text.
      val queryToken = binding.contentEditText.queryTokenIfValid
      if (queryToken != null) {
         ComposerQueryReceiver(this, 0).onQueryReceived(queryToken)
      } else {
         hideSuggestions()
      }
   }

   /**
    * Shows the attachment or gallery preview for the current draft, or hands a background image to the model.
    */
   fun updateAttachmentPreview() {
      // The three upload checks all call newAsset(); only a draft with none of them falls back to
      // existingImage. The value is used only in the background-image branch below.
      val asset: JsonData = if (model.draftPost.hasUploadedVideoAsset) {
         model.draftPost.newAsset()
      } else if (model.draftPost.hasUploadedImageAsset) {
         model.draftPost.newAsset()
      } else if (model.draftPost.hasUploadedFileAsset) {
         model.draftPost.newAsset()
      } else {
         model.draftPost.existingImage
      }

      // Null for any draft that is not a DraftMiveRo, which skips the background-image branch.
      val miveRo = model.draftPost as? DraftMiveRo

      if (isEditingMultipleImages()) {
         // Cannot be null here because isEditingMultipleImages() is true only for a DraftMiveRo;
         // the cast gives a typed reference.
         val editingPost = model.draftPost as? DraftMiveRo ?: return

         binding.attachmentPreviewLayout.root.gone()
         binding.galleryLayout.root.visible()

         // With a cropped image the gallery is pinned to the parent top and the text box sits
         // below it; otherwise the gallery goes below the text.
         if (editingPost.hasCroppedImage) {
            // Gallery above the text
            ConstraintSet().apply {
               // clone copies the wrapper's current constraints, the two connects change only the
               // tops, and applyTo writes the result back.
               clone(binding.composerContentWrapper)
               connect(binding.galleryLayout.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
               connect(binding.contentEditLayout.id, ConstraintSet.TOP, binding.galleryLayout.root.id, ConstraintSet.BOTTOM)
               applyTo(binding.composerContentWrapper)
            }
         } else {
            layoutGalleryPreview()
         }

         galleryComponent.model.apply {
            isEditing = true
            draftPost = editingPost
            galleryStyle = MultiImageGalleryStyle.DEFAULT
            showMoreIndicator = false
            markDirty()
         }

         galleryComponent.model.apply {
            // Removing an image runs updateAttachmentPreview again. If the draft stops reporting
            // multiple images, that call takes the background or single-attachment path instead.
            onRemoveImage = { image ->
               editingPost.removeUploadedImage(image)
               updateAttachmentPreview()
            }
            // Image taps in the composer gallery do nothing. These callbacks are set to null again
            // in onComponentViewDetached.
            onImageClick = { }
         }

         // isEditingMultipleImages() is true here, so the text keeps its normal colors even if the
         // draft has a background image.
         updateTextColors()
         return
      }

      // A background image is handed to the model instead of being previewed, and neither preview
      // layout is changed in this branch.
      if (miveRo != null && miveRo.hasBackgroundImage) {
         if (asset.isNotEmpty()) {
            model.onSetBgImage?.accept(asset)
            binding.tipRemoveBgImageButton.visible()
            binding.tipSwitchToCroppedButton.visible()
            return
         }
         // With an empty asset, nothing is sent to the model and the tip buttons keep their
         // current visibility.
         Timber.w("Attempted to add a background image with empty asset -- disregarding")
         return
      }

      binding.galleryLayout.root.gone()
      binding.attachmentPreviewLayout.root.visible()

      // Any kind other than image, video or empty is laid out below the text. An empty attachment
      // hides the preview but is still passed to showAttachment.
      val attachment = model.draftPost.toAttachment()
      if (attachment !is ImageAttachment && attachment !is VideoAttachment) {
         if (attachment is EmptyAttachment) {
            binding.attachmentPreviewLayout.root.gone()
         } else {
            layoutAttachmentPreview()
         }
      } else {
         // Image and video previews sit above the text
         ConstraintSet().apply {
            // Mirrors the cropped-gallery layout: preview at the parent top, text box attached to
            // the preview's bottom.
            clone(binding.composerContentWrapper)
            connect(binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.contentEditLayout.id, ConstraintSet.TOP, binding.attachmentPreviewLayout.root.id, ConstraintSet.BOTTOM)
            applyTo(binding.composerContentWrapper)
         }
      }

      showAttachment(attachment)
   }

   // Places the attachment preview below the text
   fun layoutAttachmentPreview() {
      ConstraintSet().apply {
         clone(binding.composerContentWrapper)
         connect(binding.attachmentPreviewLayout.root.id, ConstraintSet.TOP, binding.contentEditLayout.id, ConstraintSet.BOTTOM)
         // Pinning the text box to the parent top undoes an earlier image or video layout that
         // attached it below the preview.
         connect(binding.contentEditLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
         applyTo(binding.composerContentWrapper)
      }
   }

   // Places the gallery preview below the text
   fun layoutGalleryPreview() {
      ConstraintSet().apply {
         clone(binding.composerContentWrapper)
         connect(binding.galleryLayout.root.id, ConstraintSet.TOP, binding.contentEditLayout.id, ConstraintSet.BOTTOM)
         // Same as layoutAttachmentPreview, for the gallery root.
         connect(binding.contentEditLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
         applyTo(binding.composerContentWrapper)
      }
   }

   val mentionText: MentionsEditable
      get() = binding.contentEditText.mentionsText

   val selectedText: String
      get() {
         // Start and end are put in order because a backward selection has start after end. For
         // example, start 10 and end 4 gives subSequence(4, 10); equal values give an empty
         // string.
         val selectionStart = minOf(binding.contentEditText.selectionStart, binding.contentEditText.selectionEnd)
         val selectionEnd = maxOf(binding.contentEditText.selectionStart, binding.contentEditText.selectionEnd)
         val text: CharSequence = binding.contentEditText.text
         return text.subSequence(selectionStart, selectionEnd).toString()
      }

   val selectionStart: Int
      get() = binding.contentEditText.selectionStart

   /**
    * True only for a DraftMiveRo in edit mode that has multiple uploaded image assets.
    */
   fun isEditingMultipleImages(): Boolean {
      val draft = model.draftPost as? DraftMiveRo ?: return false
      return draft.isEditing && draft.hasMultipleUploadedImageAssets
   }

   fun toggleCroppedImage() {
      (model.draftPost as? DraftMiveRo)?.let { post ->
         post.hasCroppedImage = !post.hasCroppedImage
         resetAttachmentPreview()
         updateAttachmentPreview()
      }
   }

   fun toggleHashtags(isToggled: Boolean) {
      // Stores the flag before notifying. Only the mention flag is read back, by the suggestions
      // visibility manager set in onInitializeLayout.
      model.isHashtagsToggled = isToggled
      model.onToggleHashtags?.accept(isToggled)
   }

   /**
    * Sets the attachment on the composite, then wires callbacks for whichever component type the
    * composite holds: video, image or file.
    */
   fun showAttachment(attachment: BaseAttachment) {
      attachmentComposite.model.apply {
         this.attachment = attachment
         hasRoundedCorners = true
         // Taps on the preview do nothing.
         onClickHandler = MNConsumer { }
         markDirty()
      }

      (attachmentComposite.component as? VideoAttachmentComponent)?.let { videoComponent ->
         videoComponent.model.onReplaceThumbnailClicked = MNAction { model.onReplaceVideoThumbnail?.accept(videoComponent) }
         // Video callbacks forward thumbnail replacement and the captions switch to the composer
         // model's handlers; null handlers are skipped.
         videoComponent.model.onVideoCaptionsEnabled = MNConsumer { enabled ->
            model.onVideoCaptionsEnabled?.accept(enabled)
         }
      }

      (attachmentComposite.component as? ImageAttachmentComponent)?.let { imageComponent ->
         (imageComponent.model.attachment as ImageAttachment).onSwitchToBackgroundClicked = MNAction { toggleCroppedImage() }
      }

      (attachmentComposite.component as? FileAttachmentComponent)?.let { fileComponent ->
         fileComponent.model.fileAttachment.subtitle = MNString.fromStringRes(R.string.composer_file_ready)
         // The file subtitle is set after the first markDirty, so the composite model is marked
         // dirty a second time.
         attachmentComposite.model.markDirty()
      }
   }

   /**
    * Updates the text colors depending on whether a background image is shown
    */
   fun updateTextColors() {
      val hasBgImage = (model.draftPost as? DraftMiveRo)?.hasBackgroundImage ?: false
      val isEditingMultipleImages = isEditingMultipleImages()
      // A background counts as active only outside gallery mode. For example, a background image
      // while editing several images still gives primary and secondary colors.
      val isBgActive: Boolean = hasBgImage && !isEditingMultipleImages

      binding.contentEditText.apply {
         setTextColor(if (isBgActive) MNColor.textOnImageColor else MNColor.textPrimaryColor)
         setHintTextColor(if (isBgActive) MNColor.textOnImageColor else MNColor.textSecondaryColor)
      }
   }

   override fun onComponentViewAttached() {
      super.onComponentViewAttached()

      // Set after super runs; onComponentViewDetached clears it before calling super, which
      // reverses this order.
      model.setAssetStatusCallback()
   }

   override fun onComponentViewDetached() {
      model.clearAssetStatusCallback()

      // Nulling the gallery callbacks drops the lambdas that hold this component and the edited
      // draft.
      galleryComponent.apply {
         model.onImageClick = null

         model.onGalleryMoreClick = null
         model.onRemoveImage = null
      }

      super.onComponentViewDetached()
   }

   override fun onInitializeLayout(view: View) {
      attachmentComposite.apply {
         model.apply {
            // The qualified name is needed because inside these apply blocks the unqualified model
            // is the composite's model.
            draftRepositoryKey = this@ComposerComponent.model.draftRepositoryKey
            onRemoveAttachment = { removeAttachment() }
         }

         attachRootView(binding.attachmentPreviewLayout.root)
      }

      galleryComponent.attachRootView(binding.galleryLayout.root)

      publicPollCheckBox.apply {
         attachRootView(binding.publicPollLayout.root)
         model.apply {
            textColorStyle = CheckBoxModel.TextColorStyle.PRIMARY_TEXT
            colorStyle = CheckBoxModel.ColorStyle.SPACE
         }
      }

      // A poll keeps 2 to 5 choices. Adding or removing one lays out the preview again, and
      // editing a choice's text tells the model's poll listener.
      listCreatorComponent = ListCreatorContainerComponent(
          ListCreatorContainerModel(),
          MNResult {
              PollChoiceComponent(PollChoiceModel().apply {
                  // Each row created by this factory reports every text edit to onPollChanged,
                  // using the composer's model through the label.
                  onTextChanged = MNConsumer { this@ComposerComponent.model.onPollChanged?.run() }
              })
          }
      ).apply {
         attachRootView(binding.multipleChoiceLayout.root)
         model.apply {
             style                  = ContrastStyle.DEFAULT
             minSize                = 2
             maxSize                = 5
             maxItemReachedText     = MNString.EMPTY
             newButtonResId         = R.string.add_new_choice
             onComponentAdded       = { updateAttachmentPreview() }
             onComponentRemoved     = { updateAttachmentPreview() }
         }
      }

      binding.apply {
         tipSwitchToCroppedButton.setOnClickListener { toggleCroppedImage() }
         // Removing the background image goes through the same path as removing any attachment:
         // the draft's attachment is deleted and the preview is reset.
         tipRemoveBgImageButton  .setOnClickListener { removeAttachment() }
         contentEditText.apply {
            // The model's action runs on every selection change, whatever the range.
            onTextSelectionAction   = model.onTextSelectionAction?.let { action -> { _: Int, _: Int -> action.run() } }
         }

         // Every edit sends the full mentionsText string to the model; the editable parameter is
         // not used.
         contentEditText.addAfterTextChangedWatcher { editable ->
            model.onBodyTextChanged(contentEditText.mentionsText.toString())
         }

         // Each progress tick rebuilds the preview first, then passes the percentage to the
         // composite.
         model.onUploadProgress = { percent ->
            updateAttachmentPreview()
            attachmentComposite.onUploadProgress(percent)
         }

         contentEditText.apply {
            // The editor does not save or restore its own text state, so its text comes only from
            // the draft in onPopulateView.
            isSaveEnabled = false
            setShowSoftInputOnFocus(true)
            // Tokens are queried for words starting with '#' or '@', within the threshold and
            // keyword limits set on the config.
            setTokenizer(
                WordTokenizer(
                    WordTokenizerConfig
                        .Builder()
                        .setThreshold(1)
                        .setMaxNumKeywords(3)
                        .setExplicitChars("#@")
                        .build()
                )
            )

            setQueryTokenReceiver { queryToken ->
               model.onQueryTokenReceived(queryToken)
            }

            // Drives only the mention list. The library reads model.isMentionsToggled, so it sees
            // whatever value the model last recorded.
            setSuggestionsVisibilityManager(
               object : SuggestionsVisibilityManager {
                  override fun displaySuggestions(display: Boolean) {
                     model.onToggleMentions?.accept(display)
                  }

                  override fun isDisplayingSuggestions(): Boolean = model.isMentionsToggled
               }
            )

            // The mention color comes from the current network theme's link color, resolved
            // against the editor's context.
            setMentionSpanConfig(
                MentionSpanConfig
                    .Builder()
                    .setMentionTextColor(Network.current().theme.linkColor.get(this))
                    .build()
            )

            onMentionClickAction = { model.onMentionClick() }

            // A tap forces focus with the keyboard shown and closes both mention and hashtag
            // suggestions.
            setOnClickListener {
               forceFocus(true)
               hideSuggestions()
            }

            // Collects hashtag text colorizations as the text changes
            addTextChangedListener(OnTextChangedWatcher(this@ComposerComponent, this))

            // Applies the collected colorizations once the text has changed
            addTextChangedListener(AfterTextChangedWatcher(this@ComposerComponent, this))
         }
      }
   }

   override fun onPopulateView()
   {
      // Starts from hidden, below-text previews; updateAttachmentPreview at the end rebuilds them
      // for this draft.
      this.resetAttachmentPreview()

      val draftPost: BaseDraft = model.draftPost

      // Populate the editor from the draft
      populating = true
      binding.contentEditText.apply {
         setHint(when (model.draftPost) {
            is DraftPoll    -> R.string.ask_your_question
            else            -> R.string.write_an_update
         })

         // Assigning filters replaces earlier ones, so a draft without a limit drops a previous
         // length filter. With inputLimit 500, input stops at 500 characters.
         filters = if (model.hasInputLimit) {
            arrayOf<InputFilter>(InputFilter.LengthFilter(model.inputLimit))
         } else {
            arrayOf<InputFilter>()
         }

         // Both branches clear the editor first, so text from a previous draft never remains.
         if (draftPost.hasContent()) {
            clear()
            setMentionTextWithMileRix(draftPost.content)
            setHashtagsTextWithColorization()
            setCursorToEnd()
         } else {
            clear()
         }

         updateTextColors()
      }

      populating = false

      // Initialize the multiple choice creator with any preexisting data
      if (!draftPost.isEditing && draftPost is DraftPoll && draftPost.choicesList.isNotEmpty()) {
          listCreatorComponent.apply {
              // Each row takes the draft's choice at its index.
              @Suppress("UNCHECKED_CAST")
              prePopulate(draftPost.choicesList.size, SwitchBiConsumer(draftPost, 22) as MNBiConsumer<Int, PollChoiceComponent>)

              model.show()
              renderAndPopulate()
          }
      } else {
          // Hidden for every draft that fails the condition above, including polls being edited.
          listCreatorComponent.model.gone()
      }

      // Same new-poll rule as the choice list, and the draft must also ask for the
      // public-responses option.
      if (!draftPost.isEditing && draftPost is DraftPoll && draftPost.shouldShowPublicResponses) {
         publicPollCheckBox.apply {
            withTopPaddingRes(R.dimen.dimen_12)

            model.apply {
               text = MNString.fromStringRes(R.string.display_answers)
               // The description includes the owning space tag's name, with the fallback the
               // draft's method provides.
               setDescription(resolveString(R.string.poll_are_anony, draftPost.getOwningSpaceTagWithFallback().tagData.name))
               // The checkbox starts from the draft's saved flag; changes after that go to
               // onPublicPollToggle.
               toggleChecked(draftPost?.areAnswersPublic ?: false)
               onCheckChangedListener = { isChecked ->
                  this@ComposerComponent.model.onPublicPollToggle(isChecked)
               }
               show()
            }

            renderAndPopulate()
         }
      } else {
         publicPollCheckBox.model.gone()
      }

      // Runs after the editor and poll views are set, so the chosen layout applies to the
      // populated content.
      this.updateAttachmentPreview()
   }

   override fun onRenderLayout() {}

   /** Shows how much of the input limit the text uses, for example "120/500". */
   fun onTextEdited(length: Int) {
      binding.contentInputLimit.text = "$length/${model.inputLimit}"
   }

   fun onSuggestionToggled() {
      // The preview is rebuilt 500 ms later on the view's message queue, not during this call.
      rootView.postDelayed({ updateAttachmentPreview() }, 500L)
   }

   fun removeAttachment() {
      model.draftPost.deleteAttachment()
      // Only resets the preview; it does not call updateAttachmentPreview, so both layouts stay
      // hidden.
      resetAttachmentPreview()
   }

   fun replaceSelectedText(replacementText: String) {
      // The selection is normalized as in selectedText. Then the inserted text is selected, for
      // example selection 10 to 4 with "abc" gives a new selection of 4 to 7. An empty selection
      // inserts at the cursor.
      val selectionStart = minOf(binding.contentEditText.selectionStart, binding.contentEditText.selectionEnd)
      val selectionEnd = maxOf(binding.contentEditText.selectionStart, binding.contentEditText.selectionEnd)
      binding.contentEditText.text.replace(selectionStart, selectionEnd, replacementText)
      binding.contentEditText.setSelection(selectionStart, replacementText.length + selectionStart)
   }

   override fun getLayoutResource(): Int = R.layout.composer_component
   /**
    * ComposerComponentBinding.bind is given the component's view through AutoComponentViewBinding.
    */
   val binding: ComposerComponentBinding by AutoComponentViewBinding(this) { ComposerComponentBinding.bind(it) }

   companion object
}
