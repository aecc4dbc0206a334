/*
 * A question's id and text, with a mutable answer that is null by default.
 */
package com.syrino.android.features.aboutmegenerator.data

data class AboutMeQuestionAndAnswer(
    val questionId: String,
    val questionText: String,
    var answer: String? = null
)
