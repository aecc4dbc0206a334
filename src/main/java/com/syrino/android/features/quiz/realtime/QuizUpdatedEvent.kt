package com.syrino.android.features.quiz.realtime

import com.syrino.android.app.events.Event

/** The member's attempt at the quiz post [quizId] changed (for example it was just submitted). */
class QuizUpdatedEvent(val quizId: Long) : Event
