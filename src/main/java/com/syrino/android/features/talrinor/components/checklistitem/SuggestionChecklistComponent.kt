/*
 * Checklist row for a suggestion. On top of the shared checkbox row, it shows an optional space
 * avatar and the suggestion title from a SuggestionChecklistModel, and it routes model clicks to
 * onClick. Instances come only from create, which wraps the given suggestion in a new model.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.callbacks.MNConsumer
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

class SuggestionChecklistComponent private constructor(
    model: SuggestionChecklistModel
) : ChecklistItemComponent<SuggestionChecklistComponent, SuggestionChecklistModel>(model) {
    private val binding by AutoComponentViewBinding(this, ComponentSuggestionChecklistBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_suggestion_checklist

    override val checklistBinding get() = binding.checkboxLayout

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)

        model.onClickHandler = MNConsumer { onClick() }
    }

    override fun onPopulateView() {
        super.onPopulateView()

        val m = model
        val b = binding

        // The avatar is shown only when the model has a non-blank URL.
        b.spaceImage.toggleVisibilityWithAction(m.hasImageUrl, {
            it.load(m.imageUrl)
        })

        with (b.suggestionTitle) {
            alpha = m.alphaFactor
            text = m.title
            toggleStrikethrough(m.shouldStrikethrough)

            // The title gets more room when an avatar sits beside it. The right margin is then
            // chosen by checkbox visibility: large when the checkbox takes that side, small
            // without it.
            setMarginsRes(if (m.hasImageUrl) R.dimen.spacing_large else R.dimen.spacing_small)
            setMarginsRes(right = if (m.shouldShowCheckbox) R.dimen.spacing_large else R.dimen.spacing_small)
        }
    }

    /**
     * The background is repainted with background_color_60p on each render.
     */
    override fun onRenderLayout() {
        with (binding.root.background) {
            paintColor(resolveColor(R.color.background_color_60p))
        }
    }

    companion object {
        fun create(suggestion: SuggestionData = SuggestionData()) = SuggestionChecklistComponent(
            SuggestionChecklistModel().apply {
                this.suggestion = suggestion
            }
        )
    }
}
