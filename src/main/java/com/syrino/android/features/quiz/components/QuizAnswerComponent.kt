package com.syrino.android.features.quiz.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.extensions.visible
import app.handlers.ComponentBindingSupplier

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A quiz answer row: the answer's text with a check mark while it is the picked answer. A tap
 * goes to the model's click handler.
 */
class QuizAnswerComponent(model: QuizAnswerModel) :
    BaseComponent<QuizAnswerComponent, QuizAnswerModel>(model) {

    private val binding by lazy { ComponentBindingSupplier(this, 26).invoke() as ComponentQuizAnswerBinding }

    override fun getLayoutResource(): Int = R.layout.component_quiz_answer

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        binding.answerText.text = model.choice.text
        binding.selectedIcon.visible(model.isSelected)
    }

    override fun onRenderLayout() {}
}
