package com.syrino.android.features.aboutmegenerator.screens

import android.os.Bundle
import android.view.View
import app.dispatch.DeferredFactory
import app.dispatch.SwitchBiConsumer
import app.dispatch.SwitchCallback
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.component.edit.style.AboutMeGeneratorEditStyle
import com.syrino.android.features.aboutmegenerator.component.edit.style.AboutMeGeneratorFocusedEditStyle
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeData
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Puts the about-me generator's questions to the member, one text field each, and has the server
 * write an about-me text from the answers. The generate button is enabled only while every field
 * holds text (SwitchBiConsumer variant 0); a tap stores the answers and generates
 * (SwitchCallback kind 0, saveAboutMe), which puts the text on the current user and posts the
 * generation's interaction id as this screen's result.
 */
class AboutMeSuggestionFragment : FullComponentFragment() {

    /** The questions from the arguments, read once. */
    @get:JvmName("questionsLazy")
    private val questions: AboutMeQuestions by lazy { DeferredFactory(this, 0).invoke() as AboutMeQuestions }

    private val service = AboutMeServiceImpl()

    /** Writes the about-me text from the answered questions. */
    val aboutMeUseCase: suspend (AboutMeQuestions) -> SimpleResult<AboutMeData, CommandError> =
        { service.generateAboutMe(it) }

    /** True while a generation runs; a second tap is ignored meanwhile. */
    var isGenerating = false

    /** The same flag as [isGenerating], under the name the button's click reads. */
    var isBusy: Boolean
        get() = isGenerating
        set(value) {
            isGenerating = value
        }

    /** The questions whose answers the fields fill in. */
    val aboutMeSuggestionModel: AboutMeQuestions
        get() = questions

    /** One field a question, each tagged with its question's id. */
    val editComponents = ArrayList<EditComponent>()

    lateinit var buttonComponent: ButtonComponent

    val rootView: View?
        get() = view

    override fun isPopupNavigation(): Boolean = true

    fun getQuestions(): AboutMeQuestions = questions

    override fun onSetupComponents() {
        editComponents.clear()
        addHeaderComponent(TextComponent(TextModel().apply {
            setText(MNString.fromStringRes(R.string.about_me_generator_title))
        }))
        // The button comes first: a field reports its text as soon as it is laid out.
        val buttonModel = ButtonModel(MNString.fromStringRes(R.string.about_me_generator_generate))
        buttonModel.setOnClickHandler(SwitchCallback(this, 0))
        buttonComponent = ButtonComponent(buttonModel)
        val onTextChanged = SwitchBiConsumer(this, 0)
        for (question in questions.questions) {
            val model = EditModel()
                .setDefaultComponentStyle(AboutMeGeneratorEditStyle())
                .setFocusedComponentStyle(AboutMeGeneratorFocusedEditStyle())
                .setInputText(question.answer.orEmpty())
                .setTextChangeHandler { text, _ -> onTextChanged.accept(question.questionId, text) }
            model.titleText = MNString.fromString(question.questionText)
            model.dataTag = question.questionId
            val component = EditComponent(model)
            editComponents.add(component)
            addBodyComponent(component)
        }
        buttonModel.markEnabled(editComponents.all { it.model.inputText.isNotBlank() })
        addFooterComponent(buttonComponent)
    }

    companion object {
        private const val ARG_QUESTIONS = "questions"

        /** The screen for [questions], answers filled in where given. */
        @JvmStatic
        fun create(questions: AboutMeQuestions): AboutMeSuggestionFragment =
            AboutMeSuggestionFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_QUESTIONS, questions) }
            }
    }
}
