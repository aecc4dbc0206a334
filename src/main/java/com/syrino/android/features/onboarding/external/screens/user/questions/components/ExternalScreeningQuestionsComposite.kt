package com.syrino.android.features.onboarding.external.screens.user.questions.components

import app.members.args.ItemSelectionConsumer
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * Lists the screening questions, one answerable row each; focusing a row reports its position to
 * the model (ItemSelectionConsumer 2). Rebuilt from the model on each populate.
 */
class ExternalScreeningQuestionsComposite(model: ExternalScreeningQuestionsModel) :
    BaseCompositeComponent<ExternalScreeningQuestionsComposite, ExternalScreeningQuestionsModel>(model) {

    override fun onSetupComponents() = Unit

    override fun onPopulateView() {
        clearAllComponents()
        getModel().questions.forEachIndexed { position, question ->
            val onFocus = ItemSelectionConsumer(this, position, 2)
            question.setOnFocusHandler { onFocus.accept(question) }
            addComponent(ExternalQuestionAnswerComposite(question).withBottomMarginRes(R.dimen.margin_x_large))
        }
    }

    override fun onRenderLayout() = Unit
}
