/*
 * Routes asynchronous toolbar results back into the composer toolbar component. A single handler
 * class serves several callbacks, and the type fixed at construction decides how the untyped
 * payload is cast and where it goes. File results are unwrapped and forwarded to the model's image
 * callback. Suggestion lists show or hide the hashtag and mention panels, and selected suggestions
 * are forwarded to the model. Enhancement menu data fills and opens the option menu, while an
 * error clears the busy button and shows a dialog.
 */
package app.composer.toolbar

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import util.MessageFormatter

/**
 * Toolbar callback chosen by [type]: 0-3 forward a picked file, 4 and 6 receive the hashtag and
 * mention suggestion lists, 5 and 7 a selected suggestion, 8 the loaded text enhancement menu data
 * and any other value an error from loading it.
 */
class ComposerToolbarHandler(
    @JvmField val component: ComposerToolbarComponent,
    @JvmField val type: Int
) : MNConsumer<Any>, Serializable {
    /**
     * The type picks how payload is cast, so a payload that doesn't match its type fails with a
     * ClassCastException.
     */
    override fun acceptThrows(payload: Any) {
        // Types 0 to 3 run identical bodies, so they differ only in which caller built the
        // handler.
        when (this.type) {
            0 -> {
                // An empty optional returns before any callback runs, and a null onImagePicked
                // also skips delivery through the safe call.
                val file = (payload as MNOptional<*>).value as LocalFileInfo?
                if (file ==null) return
                (component.model as ComposerToolbarComponentModel).onImagePicked?.accept(file)
            }

            1 -> {
                val file = (payload as MNOptional<*>).value as LocalFileInfo?
                if (file ==null) return
                (component.model as ComposerToolbarComponentModel).onImagePicked?.accept(file)
            }

            2 -> {
                val file = (payload as MNOptional<*>).value as LocalFileInfo?
                if (file ==null) return
                (component.model as ComposerToolbarComponentModel).onImagePicked?.accept(file)

            }

            3 -> {
                val file = (payload as MNOptional<*>).value as LocalFileInfo?
                if (file ==null) return
                (component.model as ComposerToolbarComponentModel).onImagePicked?.accept(file)
            }

            4 -> {
                // The panel stays on only when the list has items and the model already has
                // hashtags toggled. For example, three suggestions with the toggle off give false,
                // and an empty list always hides the panel.
                this.component.toggleHashtags((payload as List<*>).isNotEmpty() && this.component.model.hashtagsToggled)
            }

            5 -> {
                // The same HashtagData object is changed in place before it is forwarded, so the
                // listener and any other holder of it see the prefixed text.
                val hashtag = payload as HashtagData
                // For example, text "news" becomes "#news".
                hashtag.text = MessageFormatter.concat("#", hashtag.text)
                (component.model as ComposerToolbarComponentModel).onHashtagSuggestionSelected?.accept(hashtag)
                // The analytics label comes from the first true flag, checked in the order
                // highlighted, trending, suggested. A hashtag that is both trending and suggested
                // is therefore reported as trending.
                LegacyAnalytics.sendEvent(
                    when {
                                hashtag.isHighlighted -> "select dropdown highlighted_hashtag"
                                hashtag.isTrending -> "select dropdown trending_hashtag"
                                hashtag.isSuggested -> "select dropdown suggested_hashtag"
                                else -> "select dropdown neutral_hashtag"
                            },
                    "click",
                    "hashtag_dropdown",
                    this.component.model.analyticsContext.screenName
                )
            }

            6 -> {
                // Uses the same rule as the hashtag list: non-empty and already toggled keeps the
                // mention panel shown.
                this.component.toggleMentions((payload as List<*>).isNotEmpty() && this.component.model.mentionsToggled)
            }

            7 -> {
                // The mention is forwarded unchanged and, unlike a hashtag selection, sends no
                // analytics event.
                val mention = payload as MemberMention
                (component.model as ComposerToolbarComponentModel).onMentionSuggestionSelected?.accept(mention)
            }

            8 -> {
                // The cast to List<Nothing> is unchecked, so element types are not verified here,
                // only whether the payload is a List.
                @Suppress("UNCHECKED_CAST")
                (this.component.optionMenu.model as ComposerToolbarOptionMenuModel).setMenuData(payload as List<Nothing>)
                // The menu data is set and marked dirty before optionsMenuToggled is set and
                // updateOptionsMenu(true) runs, so the menu opens with the new data.
                this.component.optionMenu.model.markDirty()
                this.component.toggleMakeItBetterButtonBusy(false)
                this.component.model.optionsMenuToggled = true
                this.component.updateOptionsMenu(true)
            }

            else -> {
                // Every type other than 0 to 8, including the 9 used by the loader, treats payload as
                // a CommandError.
                val error = payload as CommandError
                // The busy state is cleared on both the success and error paths, so a failed load
                // does not leave the button busy.
                this.component.toggleMakeItBetterButtonBusy(false)
                DialogUtil.showError(error)
            }
        }
    }
}
