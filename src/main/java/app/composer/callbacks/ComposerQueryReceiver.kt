/*
 * Spyglass QueryTokenReceiver that sends a typed token to mention or hashtag suggestions, either
 * for a ComposerComponent (kind 0) or for a ComposerBarComponent (any other kind). Each branch
 * first stores the token on its draft as suggestionsQuery and then decides what to show. The
 * composer branch uses the model's isQueryTokenAtMention and isQueryTokenHashtag flags and its
 * toggle callbacks. The bar branch checks the token's leading character and reschedules
 * suggestionsRunner on its handler. An empty list is returned in every case.
 */
package app.composer.callbacks

import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo.base.BaseComponent

class ComposerQueryReceiver(
    private val component: BaseComponent<*, *>,
    private val kind: Int
) : QueryTokenReceiver {

    override fun onQueryReceived(queryToken: QueryToken): List<String> {
        when (kind) {
            0 -> {
        // The component must match kind, or this cast throws ClassCastException.
        with(component as ComposerComponent) {
            (model as ComposerComponentModel).draftPost.suggestionsQuery = queryToken
            when {
                // The mention check comes first, so a token that sets both flags is treated as a
                // mention.
                model.isQueryTokenAtMention -> {
                    toggleHashtags(false)
                    (model as ComposerComponentModel).onToggleMentions?.accept(true)
                    model.onTextEdited?.run()
                }
                model.isQueryTokenHashtag -> {
                    (model as ComposerComponentModel).onToggleMentions?.accept(false)
                    val matcher = StringUtil.getHashtagsMatcher((model as ComposerComponentModel).draftPost.suggestionsQuery.tokenString)
                    when {
                        (model as ComposerComponentModel).draftPost.suggestionsQuery.tokenString == "#" -> {
                            if (!model.hashtagsToggled) {
                                // The event is sent only while hashtagsToggled is false.
                                LegacyAnalytics.sendEvent("open hashtags_list", "open", "hashtag_dropdown", model.analyticsContext.screenName)
                            }

                            toggleHashtags(true)
                        }

                        matcher.find() -> {
                            // This counts the token characters outside the first match. For
                            // example, if the match covers all of "#cat", the count is 4 - 4 = 0
                            // and the list stays open; any extra characters make it positive and
                            // close the list.
                            val centinelCount = (model as ComposerComponentModel).draftPost.suggestionsQuery.tokenString.length - matcher.group().length
                            toggleHashtags(centinelCount == 0)
                        }

                        else -> {
                            toggleHashtags(false)
                        }
                    }

                    model.onTextEdited?.run()
                }

                else -> {
                    // A token that is neither a mention nor a hashtag clears the hashtag flag and
                    // hides both lists.
                    model.hashtagsToggled = false
                    (model as ComposerComponentModel).onToggleMentions?.accept(false)
                    (model as ComposerComponentModel).onToggleHashtags?.accept(false)
                }
            }
        }
            }

            else -> {
        with(component as ComposerBarComponent) {
            val handler = suggestionsHandler
            model.draft.suggestionsQuery = queryToken
            when {
                model.draft.suggestionsQuery.tokenString.startsWith(resolveString(R.string.mention_character)) -> {
                    showSuggestions(true)
                    binding.suggestionsRecycler.adapter = null
                    // This clears the adapter and every pending message on the handler, so only
                    // the last query within 300 ms runs suggestionsRunner.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(suggestionsRunner, 300)
                }

                // When supportHashtags is false, a token starting with # falls through to the else
                // branch and hides suggestions.
                model.draft.suggestionsQuery.tokenString.startsWith("#") && model.supportHashtags -> {
                    trackHashtagDropdown(null)

                    val matcher = StringUtil.getHashtagsMatcher(model.draft.suggestionsQuery.tokenString)
                    // Same full-match test as the composer branch: the token length minus the
                    // first match's length must be zero.
                    val predicate = matcher.find() && queryToken.tokenString.length - matcher.group().length == 0
                    updateHashtagSuggestions(model.draft.suggestionsQuery.tokenString == "#" || predicate)

                    binding.suggestionsRecycler.adapter = null
                    handler.removeCallbacksAndMessages(null)
                    // The debounce delay here comes from the token's keywords rather than a fixed
                    // 300 ms.
                    handler.postDelayed(suggestionsRunner, SuggestionsUtil.getDuration(model.draft.suggestionsQuery.keywords))
                }

                else -> {
                    showSuggestions(false)
                    updateHashtagSuggestions(false)
                }
            }
        }
            }
        }
        // Suggestions are shown by the components themselves, so the receiver hands Spyglass a new
        // empty list.
        return ArrayList()
    }
}
