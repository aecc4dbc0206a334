/*
 * Receives values from pickers, uploads, text changes and suggestion lists, and applies them to
 * the composer bar. The actionId tells it what type the value has. Every branch casts value
 * without a check, so a mismatched id and value type throws a ClassCastException out of
 * acceptThrows.
 */
package app.suggestions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ComposerBarConsumer(
    private val component: ComposerBarComponent,
    private val actionId: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when(actionId) {
            // File branches skip empty file info, so an empty pick never reaches attachFile. Ids 4
            // and 8 expect ExternalFileInfo; the others expect LocalFileInfo.
            11 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            12 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            10 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            4 -> (value as ExternalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            5 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            6 -> {
                component.binding.inputEdit.insertMention(value as MemberMention)
                component.binding.inputEdit.appendSpace()
                component.showSuggestions(false)
            }
            7 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            8 -> (value as ExternalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }
            9 -> {
                Timber.e("Failed to upload Asset Attachment: ${(value as CommandError).message}")
                DialogUtil.showBoostContextualError(value)
                component.setUploading(false)
            }
            0 -> {
                component.updateHint()
                // While populatingView is set, only the hint is refreshed. The draft is not synced
                // and the commit state is not recomputed.
                if (!component.populatingView) {
                    component.syncDraftContent()
                    component.updateCommitState()
                }
            }
            // A null inner value attaches nothing.
            1 -> ((value as MNOptional<*>).value as LocalFileInfo?)
                ?.let { component.attachFile(it) }
            2 -> component.showSuggestions((value as List<*>).isNotEmpty())
            3 -> (value as LocalFileInfo).takeIf { !it.isEmpty() }?.let { component.attachFile(it) }

            // Hashtag suggestions show only when results exist and were requested. For example,
            // three results with suggestionsRequested false still hide them.
            13 -> component.updateHashtagSuggestions((value as List<*>).isNotEmpty() && component.suggestionsRequested)
            14 -> {
                val hashTagData = (value as HashtagData)
                // The picked tag text gets a # prefix before it is added to the input.
                SuggestionsUtil.addHashtag("#${hashTagData.text}", component.binding.inputEdit)
                component.updateHashtagSuggestions(false)

                component.trackHashtagDropdown(hashTagData)
            }

            else -> {
                // The bare cast throws for a non-Int and smart-casts value to Int for the two
                // lines below. This lets the progress reach both the attachment view model and the
                // draft.
                value as Int
                component.attachmentComposite.model.updateProgress(value)
                component.model.draft.uploadAssetProgressPercentage = value
            }
        }
    }
}
