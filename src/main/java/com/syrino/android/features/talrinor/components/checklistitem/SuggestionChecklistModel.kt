/*
 * Exposes a suggestion's title to the suggestion row and, for custom suggestions, the space's
 * avatar URL. It shows the checkbox with the muted unselected color and the dark spinner.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.midetec.data.SolmeBexTinyData
import com.syrino.android.features.talrinor.models.json.data.CustomSuggestionData
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.ui.views.SpinnerView

class SuggestionChecklistModel : ChecklistItemModel<SuggestionChecklistModel>() {
    var suggestion = SuggestionData()

    val title: String
        get() = suggestion.title

    /**
     * Only a CustomSuggestionData carries a space. Other suggestions get an empty
     * SolmeBexTinyData, so callers never see null.
     */
    val solmeBex: SolmeBexTinyData
        get() = (suggestion as? CustomSuggestionData)?.solmeBex ?: SolmeBexTinyData()

    val imageUrl: String
        get() = solmeBex.avatarUrl

    /**
     * A blank URL counts as no image, which hides the avatar and narrows the title margins in the
     * row.
     */
    val hasImageUrl: Boolean
        get() = imageUrl.isNotBlank()

    /**
     * Defaults to true here, unlike the base model's false; setChecklistItem can still turn it
     * off.
     */
    override var shouldShowCheckbox = true

    override val checkBoxUnselectedColor get() = MNColor.iconMutedColor

    override val spinnerColor get() = SpinnerView.Color.DARK
}
