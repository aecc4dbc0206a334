/*
 * Rebuilds its children from the model's questions on every populate. Each question gets a text
 * label and a multi-line EditComponent prefilled from the model's answers map. Typed text goes
 * back through signalAnswerChanged, and a focused field passes its EditModel to an
 * ItemSelectionConsumer bound to its list position. Setup and layout do nothing; all the work
 * happens in onPopulateView.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components

import app.members.args.ItemSelectionConsumer
import com.syrino.android.R
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineDefaultStyle
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit.InternalEditComponentMultilineFocusedStyle
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * One question (marked when required) above its multi-line answer field, per question of the
 * model; a focused field reports its position (ItemSelectionConsumer, any kind but 0-2).
 */
class InternalScreeningQuestionsComposite(model: InternalScreeningQuestionsModel) :
    BaseCompositeComponent<InternalScreeningQuestionsComposite, InternalScreeningQuestionsModel>(model) {

    override fun onSetupComponents() = Unit

    override fun onPopulateView() {
        // Cleared first so that a second populate does not add another full set of questions below
        // the first.
        clearAllComponents()
        val model = getModel()
        model.questions.forEachIndexed { position, question ->
            addComponent(TextComponent(TextModel().apply {
                // A required question gets " *" appended, so "Why join?" becomes "Why join? *".
                setText(if (question.isRequired) question.text + " *" else question.text)
            }))
            val onFocus = ItemSelectionConsumer(this, position, 3)
            val answer = EditModel().apply {
                defaultComponentStyle = InternalEditComponentMultilineDefaultStyle()
                focusedComponentStyle = InternalEditComponentMultilineFocusedStyle()
                setInputText(MNString.fromString(model.answers[question.id] ?: ""))
                setTextChangeHandler { text, _ -> model.signalAnswerChanged(question.id, text) }
            }
            // Runs on every dirty signal of the field but reports only while the field has focus;
            // the position is the question's index, for example 0 for the first question.
            answer.addOnDirtyHandler { _: Boolean -> if (answer.hasFocus) onFocus.accept(answer) }
            addComponent(EditComponent(answer).withBottomMarginRes(R.dimen.margin_x_large))
        }
    }

    override fun onRenderLayout() = Unit
}
