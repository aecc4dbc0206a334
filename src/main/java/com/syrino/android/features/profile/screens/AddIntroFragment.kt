package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.databinding.FragmentAddIntroBinding
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Asks the member for an introduction. The AI button (set up by ProfileActionHandler branch 0)
 * fetches the about-me generator's questions and opens AboutMeSuggestionFragment; the text it
 * writes fills the field, and keeping it rates that generation positively when saving
 * (ProfileActionRunner branch 0). When the prompt asks to save on the server the introduction is
 * sent at once; otherwise it stays on the user until the profile is saved.
 */
class AddIntroFragment : PromptFragment() {

    private var _binding: FragmentAddIntroBinding? = null
    val binding: FragmentAddIntroBinding
        get() = _binding!!

    /** True while a save is being sent; a second save is not started meanwhile. */
    var isSaving = false

    /** The interaction id of the generated introduction in the field, null for one typed. */
    var introductionId: Long? = null

    /** Request id of the open AboutMeSuggestionFragment, used to match its result. */
    private var aboutMeRequestId = ""

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddIntroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.introInput.setText(User.current().introductionText)
        ProfileActionHandler(this, 0).invoke(binding.aiGeneratorButton)
        binding.saveButton.setOnClickListener { save() }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Fetches the generator's questions with [useCase]; [onComplete] runs once the fetch is done,
     * then the suggestion screen opens (or the error shows).
     */
    suspend fun fetchAboutMeQuestions(useCase: GetAboutMeQuestionsImpl, onComplete: MNAction) {
        val result = useCase()
        onComplete.run()
        when (result) {
            is SimpleResult.Success ->
                aboutMeRequestId = FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(result.data))
            is SimpleResult.Failure -> DialogUtil.showError(result.error)
        }
    }

    /** The suggestion screen put its text on the user and answers with the generation's id. */
    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)
        if (requestId.isBlank() || requestId != aboutMeRequestId || result !is Long) return
        introductionId = result
        _binding?.introInput?.setText(User.current().introductionText)
    }

    /** Keeps the typed introduction on the user and, when asked to, sends it right away. */
    fun save() {
        if (isSaving) return
        User.current().introductionText = binding.introInput.text?.toString()?.trim().orEmpty()
        if (!saveOnServer) {
            FragmentNavigator.handleBackPressed()
            return
        }
        isSaving = true
        LoadingDialog.showDark()
        User.current().commitChanges(
            FragmentNavigator.subscriptionHandler,
            ProfileActionRunner(this, 0),
            MNConsumer<CommandError> { error ->
                isSaving = false
                LoadingDialog.close()
                DialogUtil.showError(error)
            }
        )
    }
}
