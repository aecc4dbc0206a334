package com.syrino.android.features.onboarding.external.screens.user.questions.components;

import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * One screening question and the user's answer to it; the answer handler receives every edit,
 * and the focus handler runs when the answer field gains focus.
 */
public class ExternalQuestionAnswerModel extends BaseComponentModel<ExternalQuestionAnswerModel> {

    private long questionId = -1L;
    private String questionText = "";
    private String answerText = "";
    private boolean required = false;
    @Nullable private MNConsumer<String> onAnswerChangedHandler;
    @Nullable private MNAction onFocusHandler;

    public long getQuestionId() { return questionId; }

    public void setQuestionId(long questionId) { this.questionId = questionId; }

    public String getQuestionText() { return questionText; }

    public void setQuestionText(String questionText) { this.questionText = questionText == null ? "" : questionText; }

    public String getAnswerText() { return answerText; }

    public void setAnswerText(String answerText) { this.answerText = answerText == null ? "" : answerText; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public void setOnAnswerChangedHandler(@Nullable MNConsumer<String> handler) { this.onAnswerChangedHandler = handler; }

    public void setOnFocusHandler(@Nullable MNAction handler) { this.onFocusHandler = handler; }

    /** The user edited the answer: it is kept and handed on. */
    public void signalAnswerChanged(String answer) {
        answerText = answer == null ? "" : answer;
        if (onAnswerChangedHandler != null) onAnswerChangedHandler.accept(answerText);
    }

    public void signalOnFocus() {
        if (onFocusHandler != null) onFocusHandler.run();
    }
}
