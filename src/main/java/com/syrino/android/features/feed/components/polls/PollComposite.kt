package com.syrino.android.features.feed.components.polls

import app.callbacks.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.AnswerData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.utils.DialogUtil

/**
 * A poll post in the feed or on its detail screen: story, author, the question, the answering
 * component of the poll's kind (made by the subclass), the response count and, in the feed, the
 * reactions and action bars. A vote goes to the server; the card then redraws with the results.
 */
abstract class PollComposite<
        C : PollComposite<C, M, PC>,
        M : PostCardCompositeModel<M, PC>,
        PC : PollCard>(
    model: M
) : PostCardComposite<C, M, PC>(model) {

    lateinit var pollComponent: BasePollComponent<*, *>
        private set

    private val titleTextComponent = TextComponent(TextModel())
    private val infoTextComponent = TextComponent(TextModel())

    /** Makes the answering component, its view created inside the container. */
    abstract fun createPollComponent(container: ContainerComponent): BasePollComponent<*, *>

    /** Fills the answering component from the card. */
    abstract fun renderPollComponent(component: BasePollComponent<*, *>)

    override fun onSetupComponents() {
        super.onSetupComponents()

        createAndAddHeaderContainer()
        createAndAddContainer()
        createAndAddFooterContainer()

        createStory()
        createAttributionTitle()
        titleTextComponent.withTopMarginRes(R.dimen.spacing_14).withDefaultHorizontalMargins()
        pollComponent = createPollComponent(containerComponent)
        createTags()
        createReactionsBar()
        createActionBar()
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        containerComponent.clearChildren()

        addStory()
        addAttributionTitle()

        with(titleTextComponent.model) {
            styleResourceId = if (isDetailMode) R.style.GTEA_Headers_H2 else R.style.GTEA_Headers_H3
            color = postCard.foregroundColor
            text = MNString.fromString(postCard.postTitle)
        }
        containerComponent.addChild(titleTextComponent)

        // Filled before it is added: adding populates it, and it reads the card from its model.
        renderPollComponent(pollComponent)
        containerComponent.addChild(pollComponent)

        postCard.setupPollInfoText(infoTextComponent, isDetailMode)
        containerComponent.addChild(infoTextComponent)

        if (!isDetailMode) {
            addTags()
            addReactionsBar()
            addActionBar()
        }

        // A poll is drawn in its own colours (its contrast style is the theme's): the title, the
        // attribution and the response count read in the foreground colour over them.
        containerComponent.setStyle(ContainerComponent.Style.BOX)
        containerComponent.model.setCustomBackgroundColor(postCard.backgroundColor)
        containerComponent.renderAndPopulate()
    }

    /** A vote made on the answering component. */
    fun forwardVote(component: BasePollComponent<*, *>, choice: ChoiceBodyData) {
        onVoteSubmitted(choice)
    }

    /**
     * Sends the member's answer; the answering component is busy until the server replies. The
     * answer is then recorded on the member (DeferredAction kind 2), so the card shows the results.
     */
    fun onVoteSubmitted(choice: ChoiceBodyData) {
        val component = pollComponent
        component.model.markBusy()
        val answer = AnswerData().apply {
            postId = postCard.postId
            this.choice.id = choice.id.orEmpty()
        }
        postCard.answerPoll(
            FragmentNavigator.subscriptionHandler,
            choice,
            DeferredAction(2, postCard, answer, MNAction {
                component.model.markIdle()
                Feed.refreshCard(postCard)
                onPopulateView()
            }, false),
            MNConsumer { error ->
                component.model.markIdle()
                DialogUtil.showError(error)
            }
        )
    }
}
