/*
 * Runnable steps for the composer bar. Id 0 refreshes the suggestions panel, and any other id
 * marks the bar as uploading while the draft resolves a link.
 */
package app.suggestions

import com.syrino.android.extensions.removeLastWord
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.shared.ComposerBarComponent

class ComposerBarUpdater(private val component: ComposerBarComponent, private val actionId: Int) : Runnable {
    override fun run() {
        when(actionId) {
            0 -> {
                val hashtagAdapter = component.hashtagAdapter
                val mentionAdapter = component.mentionAdapter
                // The panel is visible if either flag is set, and hashtag results take precedence.
                // With neither flag set, the recycler keeps its current adapter.
                component.binding.suggestionsLayout.visible(component.suggestionsDisplayed || component.suggestionsRequested)

                if(component.suggestionsRequested) {
                    component.binding.suggestionsRecycler.adapter = hashtagAdapter
                    hashtagAdapter
                        .beginSearch(
                            component.model.draft.suggestionsQuery.keywords,
                            component.binding.inputEdit.trimmedText.removeLastWord(component.binding.inputEdit.text.length-component.binding.inputEdit.selectionStart)
                        )
                } else if(component.suggestionsDisplayed) {
                    component.binding.suggestionsRecycler.adapter = mentionAdapter
                    mentionAdapter
                        .beginSearch(component.model.draft.suggestionsQuery.keywords)
                }
            }
            else -> {
                // ComposerBarAction id 12 falls into its else branch, which clears uploading and
                // updates the commit state.
                component.setUploading(true)

                component.model.draft.resolveLink(component.subscriptionContext,
                    ComposerBarAction(component, 12)
                )
            }
        }
    }
}
