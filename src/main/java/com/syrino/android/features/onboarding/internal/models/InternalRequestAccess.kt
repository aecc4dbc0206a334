/*
 * Holds request-access questions keyed by id and one answer text per question, then submits them.
 * setQuestions replaces the question set and drops answers whose question is gone, while
 * restoreAnswers replaces all answers from saved data without checking them against the questions.
 * Submission sends one entry per current question, with empty text for any unanswered one.
 */
package com.syrino.android.features.onboarding.internal.models

import androidx.annotation.VisibleForTesting

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessAnswerData
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.extensions.empty
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessAnswerBody
import com.syrino.android.features.onboarding.models.rest.request.RequestAccessBody
import com.syrino.android.presenters.utils.SubscriptionHandler

class InternalRequestAccess
{
  // map of each question to their selected answer
  @VisibleForTesting
  val answers = mutableMapOf<Long, String>()

  var questions = mapOf<Long, RequestAccessQuestionData>()

  fun setQuestions(profileQuestions: Collection<RequestAccessQuestionData>)
  {
    // associateBy keeps the last question when two share an id.
    questions = profileQuestions.associateBy { it.id }

    answers.entries.removeIf {
      !questions.contains(it.key)
    }
  }

  fun answerQuestion(questionId: Long, answer: String)
  {
    if (!answers.contains(questionId) || answers[questionId] != answer)
    {
      answers[questionId] = answer
    }
  }

  fun clear()
  {
    answers.clear()
    questions = emptyMap<Long, RequestAccessQuestionData>()
  }

  val allRequiredQuestionsAnswered: Boolean
    get()
    {
      // True when no question is required or every required id has an answer key, whatever its
      // text.
      val required = questions.filter { it.value.isRequired }
      if (required.isNotEmpty())
      {
        required.forEach { (questionId, _) ->
          if (!answers.contains(questionId)) return false
        }
      }
      return true
    }

  fun getAnswer(questionId: Long) = answers[questionId] ?: String.empty()
  val hasQuestions get() = questions.any()
  fun getQuestionCount() = questions.count()

  fun restoreAnswers(answers: List<RequestAccessAnswerData>)
  {
    // Restored answers for ids not in questions stay until the next setQuestions removes them.
    this.answers.clear()

    answers.forEach {
      this.answers[it.question.id] = it.text
    }
  }

  @VisibleForTesting
  fun setQuestionsForTesting(testingMap: Map<Long, RequestAccessQuestionData>)
  {
    questions = testingMap.toMap()
  }

  fun submitProfileQuestionAnswers(
    handler: SubscriptionHandler,
    onSuccess: MNAction,
    onError: MNConsumer<CommandError>,
  )
  {
    timber.log.Timber.d("Submitting Answers...")
    val body = RequestAccessBody()

    // Only current questions are sent, so stored answers for other ids are left out.
    questions.forEach { entry ->
      val answerData = RequestAccessAnswerBody().apply {
        id = entry.key
        text = answers[entry.key] ?: String.empty()
      }
      body.answers.add(answerData)
    }

    // The bundle id is read at call time, so paymentInfo must already hold the chosen bundle.
    NetworkPresenter.submitProfileQuestionAnswers(
      handler,
      body,
      InternalOnboarding.paymentInfo.bundle.id,
      { onSuccess.run() },
      onError
    )
  }
}
