/*
 * Runs a quiz as a vertical ViewPager2 of question pages, with Back and Next/Submit buttons in the
 * footer. The questions and any earlier attempt come in through the argument bundle built by
 * create. onSetupComponents resets the activity-scoped QuizViewModel, loads the quiz into it,
 * seeds its local answers from the attempt, and then builds the pager and the buttons. The pager
 * cannot be swiped, so currentPosition, which the buttons and answer selection move, decides which
 * page the fragment shows and how updateButtons draws the buttons. Question pages share the same
 * view model and record their answers through it.
 */
package com.syrino.android.features.quiz.screens

import app.combine.TaggedCallback
import com.syrino.android.app.navigation.SpaceContext
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.ButtonPrimaryStyle
import com.syrino.android.app.component.button.style.ButtonSecondaryStyle
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.component.viewpager.ViewPagerModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.UserPollData
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

/**
 * Main quiz fragment that hosts a ViewPager2 with one page per question.
 */
class QuizFragment : FullComponentFragment(), SpaceContext, OnFragmentBackListener {
    /**
     * Read lazily on first use, after create has put the card into the arguments. requireArguments
     * throws if there are no arguments, and the cast fails if the key is absent or holds another
     * type.
     */
    private val quizData: CourseItemCard by lazy {
        requireArguments().getSerializable("quiz_questions") as CourseItemCard
    }
    /**
     * Assigned in onSetupComponents before setupBody reads it. When no attempt was passed, an
     * empty default is used and the quiz starts at the first question.
     */
    private lateinit var attemptData: QuizAttemptThinData

    override fun isPopupNavigation(): Boolean = true

    /**
     * Scoped to the activity, so every QuizQuestionFragment page gets this same instance. The
     * factory runs only when the activity has no instance yet, and onSetupComponents resets it
     * before this quiz is loaded.
     */
    internal val viewModel: QuizViewModel by activityViewModels(
        factoryProducer = { viewModelFactory { initializer { QuizViewModel.create(space = Network.current()) } } }
    )

    override val primarySpaceContext: OwnableSpace
        get() = Network.current()

    // Header component for navigation
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    // ViewPager for question fragments
    private val pagerComponent = ViewPagerComponent(ViewPagerModel())

    // Navigation buttons
    internal val nextButton = ButtonComponent(ButtonModel())

    private val previousButton = ButtonComponent(ButtonModel())

    /** The button that submits the answers: Next, on the last question. */
    internal val submitButton: ButtonComponent
        get() = nextButton

    /** The answers chosen so far, by question post id. */
    internal val localAnswers: MutableMap<Long, String>
        get() = viewModel.localAnswers

    /** Runs whenever a question page records an answer. */
    internal var onAnswerSelectedHandler: MNAction? = MNAction { updateButtons() }

    /**
     * Holds Back on the left and Next/Submit on the right; both are set in setupButtonRow.
     */
    private val buttonRow = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())

    // Current position tracking
    private var currentPosition = 0

    // Back navigation state
    private var skipOnBack = true

    override fun isSkipOnBack() = skipOnBack

    override fun setSkipOnBack(skip: Boolean) {
        skipOnBack = skip
    }

    /** With answers not submitted, back asks first whether to leave them (the leave prompt). */
    override fun onBack(onContinueBack: MNAction?) {
        // Back continues only when accept(null) returns false. Any other result stops here, and
        // onContinueBack is not run.
        if (TaggedCallback(this, 14).accept(null) == false) onContinueBack?.run()
    }

    override fun canBodyScroll(): Boolean = false

    override fun canScrollDown(): Boolean = true

    override fun canScrollUp(): Boolean = true

    override fun onSetupComponents() {
        // Reset the ViewModel to clear any previous quiz state
        viewModel.reset()

        // Reset has already run, so nothing this method writes into the view model is cleared by
        // it; a missing attempt argument falls back to an empty attempt.
        attemptData = getArgumentSafe("attempt_data", QuizAttemptThinData())
        // Set up answer selection handler
        viewModel.setOnAnswerSelectedHandler { questionIndex, choiceId ->
            handleAnswerSelected(questionIndex, choiceId)
        }
        // Initialize quiz data
        viewModel.setQuizData(quizData)
        // Observe can continue state
        viewModel.canContinue.observe(viewLifecycleOwner) { updateButtons() }
        addBodyComponent(
            pagerComponent
        )
        addFooterComponent(
            DividerComponent.separator(MNColor.borderColor)
        )
        addFooterComponent(
            buttonRow
        )

        // Populate ViewModel's local answers with attempt data
        if (attemptData.isNotEmpty) {
            // Each answer is keyed by its question's post id, the same key setupBody matches
            // against quizQuestionIds. A later answer for the same post id overwrites an earlier
            // one.
            for (answer in attemptData.answers) {
                viewModel.localAnswers[answer.postId] = answer.choiceId
            }
        }

        // Setup header with back navigation
        titleComponent.model.apply {
            toggleBottomDivider(false)
            setColorStyle(TitleColorStyle.DEFAULT)
            setCornerStyle(TitleCornerStyle.SQUARE_TOP)
            // The header's back arrow hands off to moveBack, and the handler returns true.
            setPrimaryLeftAsBack { moveBack(); true }
        }
        titleComponent.attachToFragment(this)

        // setupBody reads quizQuestionIds, quizQuestionCount and attemptData, so it must run after
        // setQuizData and after attemptData is assigned.
        setupBody()

        // Setup navigation buttons
        setupButtonRow()

        // Event handling setup
        collectOnLifecycle(eventBus.subscribe(), Lifecycle.State.RESUMED) { }
    }

    override fun onResume() {
        super.onResume()
        // Puts the pager back on the tracked page without animation. Position 0 is left alone.
        if (currentPosition > 0){
            pagerComponent.viewPagerLayout?.setCurrentItem(currentPosition, false)
        }
    }

    /**
     * FragmentStateAdapter builds one page fragment per question on demand, and it reads the item
     * count from the view model each time it asks.
     */
    private fun setupBody() {
        pagerComponent.model.apply {
            // One page per question
            adapter = object : FragmentStateAdapter(this@QuizFragment) {
                override fun getItemCount(): Int = viewModel.quizQuestionCount

                override fun createFragment(position: Int): Fragment = QuizQuestionFragment.create(position)
            }
            // With swiping turned off, pages change only through the setCurrentItem calls in this
            // class, and each of those calls also updates currentPosition.
            canSwipePages = false
            orientation = ViewPager2.ORIENTATION_VERTICAL
        }

        // Resume at the first unanswered question, or the last one if all are answered
        if (attemptData.isNotEmpty) {
            // Example: with question ids [11, 12, 13] and answers for 11 and 12, the first
            // unanswered id is 13, at index 2. With all three answered, indexOfFirst gives -1 and
            // the last index, 2, is used.
            val lastUnansweredIndex = viewModel.quizQuestionIds.indexOfFirst {
                it !in attemptData.answers.map(UserPollData::postId)
            }.takeIf { it != -1 } ?: (viewModel.quizQuestionIds.size - 1)

            // If the pager layout is still null, the call is skipped. currentPosition is stored as
            // well, and onResume reapplies it.
            pagerComponent.viewPagerLayout?.setCurrentItem(lastUnansweredIndex, false)
            currentPosition = lastUnansweredIndex
        }
        pagerComponent.model.markDirty()
    }

    private fun setupButtonRow() {
        buttonRow.withPaddingRes(
            R.dimen.keyline_4,
            R.dimen.keyline_4,
            R.dimen.keyline_2,
            R.dimen.keyline_2
        )

        previousButton.apply {
            withRightMarginRes(R.dimen.spacing_space_3)
            model.apply {
                componentStyle = ButtonSecondaryStyle(ButtonSize.LARGE)
                setButtonText(MNString.fromStringRes(R.string.back))
                setOnClickHandler {
                    handlePreviousClick()
                }
            }
        }

        nextButton.apply {
            withLeftMarginRes(R.dimen.spacing_space_3)
            model.apply {
                componentStyle = ButtonPrimaryStyle(ButtonSize.LARGE)
                // This label reflects currentPosition at setup time; updateButtons rewrites it as
                // the position moves.
                setButtonText(MNString.fromStringRes(if (isLastQuestion()) R.string.quiz_submit else R.string.next))
                setOnClickHandler {
                    handleNextClick()
                }
            }
        }

        buttonRow.setLeftComponent(previousButton)
        buttonRow.setRightComponent(nextButton)
        buttonRow.model.markDirty()

        // Set initial state
        updateButtons()
    }

    /**
     * Registered with the view model in onSetupComponents, so selections made on any question page
     * are routed here.
     */
    private fun handleAnswerSelected(questionIndex: Int, choiceId: Long) {
        // Answer selection is where currentPosition follows the shown question. Next and Back also
        // assign it when they move the pager.
        currentPosition = questionIndex
        // Clear focus to prevent open keyboard
        view?.clearFocus()
    }

    /**
     * On the last question, Next submits instead of moving. Otherwise the pager animates one page
     * forward and the buttons are redrawn for the new position, so going from 1 to 2 in a
     * 3-question quiz turns the label into Submit.
     */
    private fun handleNextClick() {
        if (isLastQuestion()) {
            handleSubmitClick()
        } else {
            val nextPosition = currentPosition + 1
            pagerComponent.viewPagerLayout?.setCurrentItem(nextPosition, true)
            currentPosition = nextPosition
            updateButtons()
        }
    }


    /**
     * Does nothing on the first question, where updateButtons also disables the button.
     */
    private fun handlePreviousClick() {
        if (currentPosition > 0) {
            val prevPosition = currentPosition - 1
            pagerComponent.viewPagerLayout?.setCurrentItem(prevPosition, true)
            currentPosition = prevPosition
            updateButtons()
        }
    }

    /** Sends the chosen answers and the attempt with [model]; its results screen follows. */
    internal suspend fun submitQuiz(model: QuizViewModel) {
        model.submitAnswers()
    }

    /**
     * Reached only from handleNextClick when the last question is showing.
     */
    private fun handleSubmitClick() {
        viewModel.submitAnswers()
    }


    /**
     * With 5 questions the last index is 4, so positions 4 and above count as last. With 0
     * questions the bound is -1, so position 0 already counts as last.
     */
    private fun isLastQuestion(): Boolean {
        return currentPosition >= viewModel.quizQuestionCount - 1
    }

    private fun updateButtons() {
        // Update next button text and enabled state
        nextButton.model.apply {
            setButtonText(MNString.fromStringRes(if (isLastQuestion()) R.string.quiz_submit else R.string.next))
            // Next is enabled only when canContinue holds true, so it stays disabled until the
            // value is set; Previous is enabled from position 1 onward.
            markEnabled(viewModel.canContinue.value ?: false)
            markDirty()
        }

        // Update previous button state
        previousButton.model.apply {
            markEnabled(currentPosition > 0)
            markDirty()
        }
    }

    companion object {
        /**
         * Both values are stored with putSerializable under the keys that quizData and
         * onSetupComponents read back, so a card or attempt type that is not Serializable makes
         * the cast throw. Any arguments already on the fragment are kept and added to.
         */
        fun create(quizData: CourseItemCard, attemptData: QuizAttemptThinData = QuizAttemptThinData()): QuizFragment {
            val fragment = QuizFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>(
                "quiz_questions" to quizData,
                "attempt_data" to attemptData
            )
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
