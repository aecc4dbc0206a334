package com.syrino.android.features.quiz.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import app.ui.MultiCallback
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerComponent
import com.syrino.android.ui.components.recycler.SimpleComposeRecyclerModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The results of a quiz attempt shown as a list whose single row is [ResultsContent], filled from
 * the [QuizResultsModel].
 */
class QuizResultsComposite(model: QuizResultsModel) :
    BaseCompositeComponent<QuizResultsComposite, QuizResultsModel>(model) {

    private val recycler = SimpleComposeRecyclerComponent(SimpleComposeRecyclerModel())

    @Suppress("UNCHECKED_CAST")
    override fun onSetupComponents() {
        recycler.model.header = MultiCallback(this, 10) as (LazyListScope) -> Unit
        addComponent(recycler)
    }

    override fun onPopulateView() {}

    override fun onRenderLayout() {}
}

/**
 * The results of a graded quiz attempt: its title, how many answers were right, the score and
 * (when [displayPassCriteria]) the pass mark with whether the attempt passed.
 */
@Composable
fun ResultsContent(
    titleText: String,
    totalCorrect: Int,
    total: Int,
    currentScore: Int,
    passScore: Int,
    passOrFail: Boolean,
    displayPassCriteria: Boolean,
) {
    val colors = MNTheme.colors
    Column(
        modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        TextComponent(TextModel(MNString.fromString(titleText)), MNTheme.typography.heading5)
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.quiz_results_correct, totalCorrect, total)),
            MNTheme.typography.bodyBold,
        )
        TextComponent(
            TextModel(MNString.fromStringRes(R.string.quiz_results_score, currentScore), textColor = colors.textSecondary),
            MNTheme.typography.body,
        )
        if (displayPassCriteria) {
            TextComponent(
                TextModel(MNString.fromStringRes(R.string.quiz_results_pass_score, passScore), textColor = colors.textSecondary),
                MNTheme.typography.body,
            )
            TextComponent(
                TextModel(
                    MNString.fromStringRes(if (passOrFail) R.string.quiz_results_passed else R.string.quiz_results_not_passed),
                    textColor = if (passOrFail) colors.textSuccess else colors.textCaution,
                ),
                MNTheme.typography.bodyBold,
            )
        }
    }
}

/** The results block under the name the previews use; the pass criteria show unless turned off. */
@Composable
fun QuizResultsContent(
    titleText: String,
    totalCorrect: Int,
    total: Int,
    currentScore: Int,
    passScore: Int,
    passOrFail: Boolean,
    displayPassCriteria: Boolean = true,
) {
    ResultsContent(titleText, totalCorrect, total, currentScore, passScore, passOrFail, displayPassCriteria)
}

/** The band above the results: the quiz title and a subtitle on [color] (the theme's button fill by default). */
@Composable
@JvmName("QuizResultsHeader")
fun QuizResultsHeader(quizTitle: String, subtitle: String, color: Color = Color.Unspecified) {
    val background = if (color == Color.Unspecified) MNTheme.colors.fillButtonTheme else color
    Column(
        modifier = Modifier.fillMaxWidth().background(background).padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing050),
    ) {
        TextComponent(TextModel(MNString.fromString(quizTitle), textColor = MNTheme.colors.textOnButtonTheme), MNTheme.typography.heading5)
        if (subtitle.isNotBlank()) {
            TextComponent(TextModel(MNString.fromString(subtitle), textColor = MNTheme.colors.textOnButtonTheme), MNTheme.typography.body)
        }
    }
}

/** Sample results, passed, for design previews. */
@Composable
fun QuizResultsCompositePreview() {
    MNTheme {
        QuizResultsContent("Quiz Title", 5, 10, 50, 50, true)
    }
}
