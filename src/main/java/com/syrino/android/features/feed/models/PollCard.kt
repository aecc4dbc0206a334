/*
 * A base model for poll cards, whose companion create() chooses a concrete subclass from the
 * post's pollType string and falls back to an anonymous placeholder with fixed colors. Poll
 * answers live in a ChoicesEntity built from the post's choices at construction. That same entity
 * is reinitialized when the feed data updates and when answering succeeds, so responseCount
 * follows the latest data. Colors come from the owning space's override theme, with contrast
 * always THEME unless a subclass overrides it. answerPoll records analytics, calls the network and
 * only then lets the caller know.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import timber.log.Timber

abstract class PollCard constructor(feedData: FeedData) : PostCard(feedData)
{
    companion object
    {
        // JvmStatic and JvmOverloads let Java call PollCard.empty() with no argument.
        @JvmStatic
        @JvmOverloads
        fun empty(feedData: FeedData = FeedData()): PollCard
        {
            // Placeholder card used when no concrete poll type applies
            return object : PollCard(feedData)
            {
                override val backgroundColor: MNColor
                    get() = MNColor.black_alpha20

                override val foregroundColor: MNColor
                    get() = MNColor.textPrimaryColor
            }
        }

        fun create(feedData: FeedData): PollCard
        {
            // Matches exact strings only; any other value, including a different letter case, is
            // logged and produces the placeholder instead of failing.
            return when (feedData.post.pollType)
            {
                "list" -> PollMultipleChoiceCard(feedData)
                "percentage" -> PollPercentageCard(feedData)
                "continuous" -> PollHotColdCard(feedData)
                else ->
                {
                    Timber.d("Invalid Poll passed in create(): ID: '${feedData.id}', poll type: '${feedData.post.pollType}'")
                    empty(feedData)
                }
            }
        }
    }

    override val canCurrentUserEdit: Boolean
        get()
        {
            return isHostOrModeratorOrCreator
        }

    /**
     * Created once; later updates reinitialize this same instance rather than replacing it, so
     * holders of the reference see new data.
     */
    val choices = ChoicesEntity().apply { initialize(post.choices) }

    abstract val backgroundColor: MNColor
    abstract val foregroundColor: MNColor

    override val contrastStyle: ContrastStyle
        get() = ContrastStyle.THEME

    override val contextTheme: ThemeData
        get() = owningSpaceTag.overrideTheme

    override fun onFeedDataUpdated()
    {
        // The parent's update runs first, then choices are rebuilt from post.choices.
        super.onFeedDataUpdated()
        choices.initialize(post.choices)
    }

    val areAnswersPublic: Boolean
        get()
        {
            return post.areAnswersPublic
        }

    val pollType: String
        get()
        {
            return post.pollType
        }

    val pollSelectorBackgroundColor: MNColor
        get() = if (contextTheme.isButtonColorLight) MNColor.black_alpha20 else MNColor.black_alpha50

    val responseCount: Int
        get()
        {
            // The sum of all choice tallies, which changes after updateChoice or any
            // reinitialization.
            return choices.totalTally
        }

    fun setupPollInfoText(component: TextComponent, isDetailMode: Boolean)
    {
        component.run{

            withDefaultHorizontalMargins()
            withTopMarginRes(R.dimen.spacing_micro)

            model.styleResourceId = R.style.Text_Two
            // In this class contrastStyle is always THEME, so contextTheme.textOnButtonColor
            // applies unless a subclass overrides the style.
            model.color = when (contrastStyle)
            {
                ContrastStyle.DEFAULT -> MNColor.textSecondaryColor
                ContrastStyle.ON_IMAGE -> MNColor.textPrimaryColor
                ContrastStyle.THEME -> contextTheme.textOnButtonColor
            }
            model.horizontalAnchor = HorizontalAlignment.CENTER
            model.maxLines = 1
            model.useEllipsisOverflow = true
            // responseCount is passed twice, once to pick the plural form and once as the format
            // argument, e.g. 1 selects the singular form filled with 1.
            model.text = MNString.fromPluralStringRes(R.plurals.responses_short, responseCount, responseCount)
                .append(" ")
                .append(buildLocationAndDateText(isDetailMode, viewContext))
        }
    }

    fun updateChoice(choice: ChoiceData)
    {
        // Updates local state only; nothing is sent to the server.
        choices.updateChoice(choice)
    }

    fun answerPoll(handler: SubscriptionHandler,
                   choice: ChoiceBodyData,
                   onSuccess: MNAction,
                   onError: MNConsumer<CommandError>)
    {
        // Sent before the request, so the event is recorded even when answering fails.
        LegacyAnalytics.sendGAEvent("user_content_interaction", "create_answer", postId.toString())

        NetworkPresenter.answerPoll(
            handler,
            postId,
            choice,
            { postData: PostData ->
                choices.initialize(postData.choices)
                onSuccess.run()
            },
            onError
        )
    }
}
