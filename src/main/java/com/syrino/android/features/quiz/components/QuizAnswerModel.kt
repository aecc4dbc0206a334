package com.syrino.android.features.quiz.components

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An answer the user can pick for a quiz question, and whether it is the picked one. */
class QuizAnswerModel(val choice: ChoiceData) : BaseComponentModel<QuizAnswerModel>() {
    var isSelected: Boolean = false
}
