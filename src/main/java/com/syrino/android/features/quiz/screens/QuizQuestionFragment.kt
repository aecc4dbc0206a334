/*
 * Shows one quiz question as a page of the quiz pager: a heading with its number, any image or
 * video attached to the post, the question text and one radio-style checkbox per choice. The page
 * knows only its position, and it gets the question card, the answers and the question count from
 * the activity-scoped QuizViewModel it shares with QuizFragment. Each time the page resumes, it
 * loads the card if it has none and then redraws the heading and the answers. Picking a choice
 * writes it back to the view model under the page's position.
 */
package com.syrino.android.features.quiz.screens

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.models.RadioGroupItem
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNull
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.media.attachments.MediaAttachmentComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.quiz.viewmodel.QuizViewModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Individual question fragment for displaying a single quiz question.
 */
class QuizQuestionFragment : FullComponentFragment(), SpaceContext {
    /**
     * Read from the bundle built by create; requireArguments throws if no arguments were set.
     */
    private val position: Int by lazy { requireArguments().getInt("position") }

    /**
     * Activity-scoped, so it is the same instance that QuizFragment has already reset and loaded
     * with the quiz.
     */
    private val viewModel: QuizViewModel by activityViewModels(
        factoryProducer = { viewModelFactory { initializer { QuizViewModel.create(space = Network.current()) } } }
    )

    override val primarySpaceContext: OwnableSpace
        get() = Network.current()

    /**
     * Heading above the answers; updateTitle fills it in.
     */
    private val questionText = TextComponent(TextModel())
    /**
     * Stays null until onResume fetches the card from the view model, and renderQuestion shows
     * nothing from the card while it is null.
     */
    private var questionCard: CourseItemCard? = null

    /** The question shown on this page, once loaded. */
    internal val postCard: CourseItemCard?
        get() = questionCard

    /** The quiz screen this page belongs to. */
    internal fun quizHost(): QuizFragment = requireParentFragment() as QuizFragment

    /** How this page is named in the log: its question's position and post id. */
    internal fun logLabel(): String = "question $position (post ${questionCard?.postId})"
    /**
     * Holds the attachment, the question text and the choices, and renderQuestion empties and
     * refills it. The single attachment view below is re-added on each render.
     */
    private val answersContainer = ContainerComponent(ContainerModel())
    private val mediaAttachment = MediaAttachmentComposite(MediaAttachmentModel())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent on each creation of the page. quizQuestionIds must already have an entry at this
        // position, so page 2 needs at least three ids, or the lookup throws.
        LegacyAnalytics.sendEvent(
            "viewed post",
            "read",
            "post",
            viewModel.quizQuestionIds[position].toString(),
            viewModel.quizData.postId,
            SpaceContext.getPrimaryNonDialogSpace().id
        )
    }

    /**
     * FragmentStateAdapter lets only the page on screen reach the resumed state, so this runs when
     * the page becomes the current one.
     */
    override fun onResume() {
        super.onResume()
        // With no card held, course posts are reloaded on the IO dispatcher and this page's card
        // is taken from them. The title and question are then drawn after the reload, back on
        // lifecycleScope's main dispatcher.
        if(questionCard.isNull()) {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    viewModel.repopulateCoursePosts()
                }
                questionCard = viewModel.getQuestionCard(position)
                updateTitle()
                renderQuestion()
            }
        } else {
            // A page that is already loaded sets the view model's continue flag from whether its
            // question has an answer, so the Next button matches the page now shown.
            viewModel.toggleUserCanContinue(viewModel.hasAnswer(questionCard?.postId))
            updateTitle()
            renderQuestion()
        }
    }

    override fun onSetupComponents() {
        // Configure question text
        questionText.apply {
            withTopMarginRes(R.dimen.keyline_4)
            withLeftMarginRes(R.dimen.spacing_space_2_5)
            model.apply {
                setStyleResourceId(R.style.Title6)
                setColor(MNColor.textPrimaryColor)
            }
        }

        // Configure answers container
        answersContainer.apply {
            model.apply {
                setSurfaceColor(false)
            }
            setStyle(ContainerComponent.Style.NONE)
            withDefaultHorizontalMargins()
        }

        addBodyComponent(
            questionText
        )

        addBodyComponent(
            answersContainer
        )
    }

    /**
     * Rebuilds the container from scratch on each call, in the order attachment, question text,
     * choices, so calling it on every resume does not stack duplicate rows. A choice is checked
     * when its id equals viewModel.getAnswer(position).
     */
    private fun renderQuestion() {
        // Clear the container
        answersContainer.clearChildren()

        questionCard?.let { card ->
            if (card.post?.hasAttachment == true) {
                answersContainer.addChild(mediaAttachment.apply {
                    this@QuizQuestionFragment.questionCard?.let { type ->
                        withTopMarginRes(R.dimen.spacing_space_4_5)
                        val attachment = type.postAttachment
                        // Only video attachments get rounded corners, and only image attachments
                        // open ViewImageDialog with their image URL when tapped.
                        model.setHasRoundedCorners(attachment is VideoAttachment)
                        if (attachment is ImageAttachment) {
                            model.setOnClickHandler {
                                ViewImageDialog.createUsingUrl(attachment.imageUrl).show()
                            }
                        }
                        model.setAttachment(attachment)
                    }
                })
            }
        }

        // Question title
        val questionTitle = questionCard?.postTitle ?: String.empty()

        // Get current answer
        val currentAnswer = viewModel.getAnswer(position)

        // Extract choices from question card
        val choices = with(questionCard) {
            // A card without choices, or no card at all, gives an empty list and so no checkboxes.
            this?.choices?.rawDataList?.map { choice ->
                RadioGroupItem(choice.id, choice.text)
            } ?: emptyList()
        }

        // Create checkbox group for choices
        val checkboxGroup = CheckboxGroup(choices.map { choice ->
            CheckBoxComponent(CheckBoxModel()
                .setThemeContext(viewModel.space)
                .setTextAsHtml(choice.title.get(this), true)
                .setDescription(choice.description.get(this))
                .apply { dataTag = choice.id }
                .toggleChecked(choice.id == currentAnswer)
                .setStyle(CheckBoxModel.Style.RADIO)
                .setColorStyle(CheckBoxModel.ColorStyle.QUIZ)
                .setTextStyle(R.style.Body_Bold)
                .setTextColorStyle(CheckBoxModel.TextColorStyle.PRIMARY_TEXT)
                .setTextStyleDisabled(false)
            )
        }).setToggleHandler { group ->
            // The group reports itself; the answer is the box picked last (none after a clear).
            group.selectedIndices.lastOrNull()?.let { handleAnswerSelected(group.checkboxes[it]) }
        }

        // Add title to container
        answersContainer.addChild(TextComponent(TextModel().apply {
            setText(MNString.fromString(questionTitle))
            setStyleResourceId(R.style.Body_Regular)
            setColor(MNColor.textPrimaryColor)
        }).withBottomMarginRes(R.dimen.spacing_space_2))

        // Add checkboxes directly to container
        checkboxGroup.getAllCheckboxes().forEach { checkBox ->
            answersContainer.addChild(checkBox)
        }

        // Refresh container
        answersContainer.model.markDirty()
    }

    /**
     * dataTag holds the choice id set when the box was built in renderQuestion, and it is stored
     * in the view model under this page's position.
     */
    private fun handleAnswerSelected(checkbox: CheckBoxComponent) {
        viewModel.selectAnswer(position, checkbox.model.dataTag)
    }

    /**
     * The heading is the quiz_question string with a 1-based number and the total, so position 0
     * in a 5-question quiz passes 1 and 5.
     */
    private fun updateTitle() {
        questionText.model.apply {
            setText(MNString.fromStringRes(
                R.string.quiz_question,
                position + 1,
                viewModel.quizQuestionCount
            ))
            markDirty()
        }
    }

    companion object {
        /**
         * The position is stored as a boxed Int with putSerializable under the key that the
         * position property reads back with getInt.
         */
        fun create(position: Int): QuizQuestionFragment {
            val fragment = QuizQuestionFragment()
            val arguments = fragment.arguments ?: Bundle()
            val values = linkedMapOf<String, Any>("position" to position)
            for ((key, value) in values) {
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
