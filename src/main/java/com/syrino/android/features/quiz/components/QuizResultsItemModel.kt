package com.syrino.android.features.quiz.components

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One line of a quiz's results: what it says and whether it counts as right. */
class QuizResultsItemModel(
    val label: MNString,
    val correct: Boolean
) : BaseComponentModel<QuizResultsItemModel>()
