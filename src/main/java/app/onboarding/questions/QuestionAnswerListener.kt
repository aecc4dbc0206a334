/*
 * Adapts a two-argument callback so it drives the question-answer composite's model. Each accept
 * call checks its argument types and then, depending on the kind fixed at construction, signals
 * either new answer text or a focus event.
 */
package app.onboarding.questions

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import java.io.Serializable

// kind 0 forwards answer text changes, any other kind forwards focus events
class QuestionAnswerListener(
    private val composite: ExternalQuestionAnswerComposite,
    private val kind: Int
) : MNBiConsumer<Any, Any>, Serializable {

    /**
     * The first argument must be an EditModel. The second must be a String for kind 0 or a Boolean
     * for any other kind; a mismatch throws ClassCastException before any signal is sent.
     */
    override fun accept(t: Any, tT: Any) {
        t as EditModel
        when(kind) {
            0 -> {
                tT as String
                with(composite) {
                    // The cast above smart-casts tT, so the text is passed on as a String.
                    model.signalAnswerChanged(tT)
                }
            }
            else -> {
                tT as Boolean
                with(composite) {
                    model.signalOnFocus()
                }
            }
        }
    }
}
