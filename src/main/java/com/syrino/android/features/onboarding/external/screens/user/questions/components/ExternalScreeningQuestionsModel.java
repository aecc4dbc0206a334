package com.syrino.android.features.onboarding.external.screens.user.questions.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The screening questions of a network or bundle, in order; the focus handler receives the
 * position of the question whose answer field gained focus.
 */
public class ExternalScreeningQuestionsModel extends BaseComponentModel<ExternalScreeningQuestionsModel> {

    private final List<ExternalQuestionAnswerModel> questions = new ArrayList<>();
    @Nullable private MNConsumer<Integer> onFocusChangedHandler;

    public List<ExternalQuestionAnswerModel> getQuestions() { return questions; }

    public void addQuestion(ExternalQuestionAnswerModel question) { questions.add(question); }

    public void clearQuestions() { questions.clear(); }

    public void setOnFocusChangedHandler(@Nullable MNConsumer<Integer> handler) { this.onFocusChangedHandler = handler; }

    public void signalOnFocusChanged(int position) {
        if (onFocusChangedHandler != null) onFocusChangedHandler.accept(position);
    }
}
