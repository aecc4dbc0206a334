/*
 * Models one prompt of a profile prompt set as a small state machine and picks the card subclass
 * that draws it. The state is worked out on each read from the prompt's data and a private
 * transitioning flag, and is never stored. When the flag changes, stateChangeListener receives the
 * new state so a container can redraw. Answering through launchPromptFragment clears the flag, and
 * showNextPrompt hands the card back to its set for removal.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.transition.Slide
import androidx.transition.Transition
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.LargeAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.avatar.SmallAvatarPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.LargeBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.LargeLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.location.SmallLocationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.segment.SmallSegmentPromptCard
import com.syrino.android.features.profile.screens.PromptFragment
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.annotation.AnnotationRetention

abstract class IndividualProfilePromptCard(
    val prompt: PromptData, val promptSet: ProfilePromptSetCard
) {
    /**
     * Set by goToTransitionState and cleared by clearTransitionState; while it is true, a prompt
     * that is not empty reports TRANSITION even when it is completed.
     */
    private var transitioning: Boolean = false
    /**
     * True only while clearTransitionState runs with notifyListeners false, because that call
     * resets it at its end; goToTransitionState skips notifying while it is set.
     */
    private var silenced: Boolean = false
    val promptId: String = prompt.id

    /**
     * Starts as a no-op, so state changes that happen before a container registers reach nobody.
     */
    var stateChangeListener: MNConsumer<Int> = MNConsumer { }
    var completedPromptListener: MNAction = MNAction { }
    /**
     * Subclasses decide which component draws each state; the placeholder made by empty() throws
     * here instead.
     */
    abstract fun getComponentForState(@PromptState state: Int, parent: ViewGroup): BaseComponent<*, *>

    /**
     * The checks run in order, so an empty prompt is always NONE, even mid-transition. For
     * example, not empty, transitioning and completed gives TRANSITION (2), and the same prompt
     * gives FINAL (3) once the flag is cleared.
     */
    @PromptState
    open fun getCurrentState(): Int = when {
        prompt.isEmpty() -> PromptState.NONE
        transitioning -> PromptState.TRANSITION
        prompt.isCompleted() -> PromptState.FINAL
        else -> PromptState.INITIAL
    }

    /** Property form of getCurrentState(), which callers read both ways. */
    @get:JvmName("currentStateValue")
    val currentState: Int
        get() = getCurrentState()

    fun getComponentForCurrentState(parent: ViewGroup): BaseComponent<*, *> =
        getComponentForState(getCurrentState(), parent)

    /**
     * Leaves the transition. With notifyListeners true, the listener gets the resulting state,
     * such as FINAL once the answer completed the prompt; with false, the change is made silently.
     */
    fun clearTransitionState(notifyListeners: Boolean = true) {
        silenced = !notifyListeners
        transitioning = false
        if (notifyListeners) stateChangeListener.accept(getCurrentState())
        silenced = false
    }

    fun goToTransitionState() {
        transitioning = true
        if (!silenced) stateChangeListener.accept(getCurrentState())
    }

    fun isCompleted(): Boolean = prompt.isCompleted()

    fun isTransitionState(): Boolean = transitioning

    /** Property form of isTransitionState(), which callers read both ways. */
    @get:JvmName("isTransitionStateValue")
    val isTransitionState: Boolean
        get() = isTransitionState()

    /**
     * Configures the fragment before show(): the answer is saved on the server, and answering
     * clears this card's transition state, which notifies the listener.
     */
    fun launchPromptFragment(fragment: PromptFragment) {
        fragment.setSaveOnServer(true)
        fragment.setPrompt(prompt)
        fragment.onAnswered = MNAction { clearTransitionState() }
        fragment.show()
    }

    /** Tapping the prompt opens it to be answered (saved on the server). */
    fun onCardClicked() {
        launchPromptFragment(PromptFragment())
    }

    /** Once done, the prompt leaves its set, so the set shows the next one. */
    fun showNextPrompt() {
        promptSet.dynamicRemovePrompt(this)
    }

    /**
     * Read from the current network on every access, not kept on the card.
     */
    val theme: ThemeData
        get() = Network.current().theme

    companion object {
        /**
         * Dispatches on the prompt's item name, then on isLargeSize. For example, "bio" with a
         * large size gives LargeBioPromptCard, and an unknown item gives an empty placeholder
         * instead of failing.
         */
        fun create(
            promptData: PromptData,
            promptSet: ProfilePromptSetCard
        ): IndividualProfilePromptCard = when (promptData.item) {
            "avatar" -> when (promptData.isLargeSize()) {
                true -> LargeAvatarPromptCard(promptData, promptSet)
                else -> SmallAvatarPromptCard(promptData, promptSet)
            }
            "bio" -> when (promptData.isLargeSize()) {
                true -> LargeBioPromptCard(promptData, promptSet)
                else -> SmallBioPromptCard(promptData, promptSet)
            }
            "location" -> when (promptData.isLargeSize()) {
                true -> LargeLocationPromptCard(promptData, promptSet)
                else -> SmallLocationPromptCard(promptData, promptSet)
            }
            "notifications" -> when (promptData.isLargeSize()) {
                true -> LargeNotificationPromptCard(promptData, promptSet)
                else -> SmallNotificationPromptCard(promptData, promptSet)
            }
            "segment" -> when (promptData.isLargeSize()) {
                true -> LargeSegmentPromptCard(promptData, promptSet)
                else -> SmallSegmentPromptCard(promptData, promptSet)
            }
            "introduction" -> when (promptData.isLargeSize()) {
                true -> LargeIntroPromptCard(promptData, promptSet)
                else -> SmallIntroPromptCard(promptData, promptSet)
            }
            else -> empty(promptData)
        }

        // Placeholder card backed by an empty prompt set
        fun empty(promptData: PromptData = PromptData()): IndividualProfilePromptCard =
            object : IndividualProfilePromptCard(promptData, ProfilePromptSetCard(FeedData())) {
                // Rendering the placeholder always fails, so callers must not ask it for a
                // component, either directly or through getComponentForCurrentState.
                override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> =
                    throw IllegalStateException("Empty prompt card has no component")
            }

        /**
         * Exact width of the screen minus the layout padding; for example, a 1080 px screen with
         * 64 px of padding gives EXACTLY 1016.
         */
        fun getWidthMeasureSpec(view: View): Int = View.MeasureSpec.makeMeasureSpec(
            Config.getScreenWidthDeprecated() - view.resolveDimen(R.dimen.in_layout_padding_width),
            View.MeasureSpec.EXACTLY
        )
    }

    /**
     * With SOURCE retention, the IntDef only lets lint check that a state Int is one of these four
     * values; nothing is kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(PromptState.NONE, PromptState.INITIAL, PromptState.TRANSITION, PromptState.FINAL)
    annotation class PromptState {
        companion object {
            const val NONE: Int = 0
            const val INITIAL: Int = 1
            const val TRANSITION: Int = 2
            const val FINAL: Int = 3

            /**
             * Relies on the numeric order of the states. The same state gives no animation, a
             * higher one a Slide with Gravity.RIGHT, and a lower one Gravity.LEFT. For example,
             * INITIAL (1) to TRANSITION (2) slides right, and FINAL (3) back to INITIAL (1) slides
             * left.
             */
            fun getAnimationForTransition(oldState: Int, newState: Int): Transition? = when {
                newState == oldState -> null
                newState > oldState -> Slide(Gravity.RIGHT)
                else -> Slide(Gravity.LEFT)
            }
        }
    }
}
