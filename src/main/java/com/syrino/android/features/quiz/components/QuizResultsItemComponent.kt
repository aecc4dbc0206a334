package com.syrino.android.features.quiz.components

import com.syrino.android.R
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.views.IconView
import app.handlers.ComponentBindingSupplier

/**
 * A line of the quiz results: a check mark for a right answer or a cross for a wrong one, then
 * the line's text.
 */
class QuizResultsItemComponent(model: QuizResultsItemModel) :
    BaseCompositeComponent<QuizResultsItemComponent, QuizResultsItemModel>(model) {

    @Suppress("UNCHECKED_CAST")
    private val icon: ViewComponent<IconView> by lazy {
        ComponentBindingSupplier(this, 27).invoke() as ViewComponent<IconView>
    }

    private val text = TextComponent(TextModel())

    override fun onSetupComponents() {
        addComponent(icon)
        addComponent(text)
    }

    override fun onPopulateView() {
        icon.wrappedView.setImageResource(
            if (model.correct) R.drawable.ic_check_circle_success else R.drawable.ic_close
        )
        text.model.setText(model.label)
        text.populateView()
    }

    override fun onRenderLayout() {}
}
