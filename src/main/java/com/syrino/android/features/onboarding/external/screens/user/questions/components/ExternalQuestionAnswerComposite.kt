/*
 * Builds one question row from an ExternalQuestionAnswerModel: a TextComponent with the question,
 * then an EditComponent seeded with the current answer. The two QuestionAnswerListener instances
 * differ only in their second argument and are wired into the EditModel. Text changes go to the
 * first, and dirty events while the field has focus go to the second. The children are built once
 * here, so populate and render have nothing to do.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions.components

import app.onboarding.questions.QuestionAnswerListener
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentMultilineFocusedStyle
import com.syrino.android.features.onboarding.external.component.edit.ExternalEditComponentOnboardingStyle
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * One question (its text, marked when required) above a multi-line answer field; edits and focus
 * go to the model through QuestionAnswerListener.
 */
class ExternalQuestionAnswerComposite(model: ExternalQuestionAnswerModel) :
    BaseCompositeComponent<ExternalQuestionAnswerComposite, ExternalQuestionAnswerModel>(model) {

    override fun onSetupComponents() {
        val question = getModel()
        addComponent(TextComponent(TextModel().apply {
            // Required questions get " *" appended; for example, "Your role" becomes "Your role
            // *".
            setText(MNString.fromString(if (question.isRequired) question.questionText + " *" else question.questionText))
        }))
        val answerChanged = QuestionAnswerListener(this, 0)
        val focused = QuestionAnswerListener(this, 1)
        val answer = EditModel().apply {
            defaultComponentStyle = ExternalEditComponentOnboardingStyle()
            focusedComponentStyle = ExternalEditComponentMultilineFocusedStyle()
            setInputText(MNString.fromString(question.answerText))
            // The handler receives the text and then the EditModel, and passes them to the
            // listener in the opposite order (edit, text).
            setTextChangeHandler { text, edit -> answerChanged.accept(edit, text) }
        }
        // This runs on every dirty event while hasFocus is true, not only when focus is first
        // gained, so the focus listener can fire several times during one focus.
        answer.addOnDirtyHandler { _: Boolean -> if (answer.hasFocus) focused.accept(answer, true) }
        addComponent(EditComponent(answer))
    }

    override fun onPopulateView() = Unit

    override fun onRenderLayout() = Unit
}
