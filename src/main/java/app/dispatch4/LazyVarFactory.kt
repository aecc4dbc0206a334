/*
 * Picks one of thirty behaviours by the integer type and applies it to an untyped target. Some
 * branches run a UI, onboarding or verification action and return Unit. Others attach a generated
 * view binding to the target's rootView, or build a model factory, and return that object. Each
 * branch casts target to the class it expects, so a target and type that don't match throw
 * ClassCastException when invoke runs, not when the object is built. Any type outside 0 to 28 goes
 * to the search-result branch at the end.
 */
package app.dispatch4

import com.syrino.android.data.models.Person
import app.callbacks.DefaultSuccessCallback
import com.syrino.android.app.component.spinner.SpinnerComponent
import com.syrino.android.app.component.viewpager.TabLayoutComponent
import com.syrino.android.app.component.viewpager.ViewPagerComponent
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.databinding.ComponentChatAttributionBinding
import com.syrino.android.databinding.ComponentChatFileBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatSeparatorBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentChatTypingBinding
import com.syrino.android.databinding.ComponentComposerBarDisabledBinding
import com.syrino.android.databinding.ComponentHashtagListItemBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultSolmeBexBinding
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComponentTabLayoutBinding
import com.syrino.android.databinding.ComponentViewPagerBinding
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.ChatSeparatorComponent
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.emailverification.models.EmailVerificationViewModel
import com.syrino.android.features.emailverification.screens.EmailUpdateFragment
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber

/**
 * Shared lazy initializer and callback; [type] selects which target is handled.
 */
class LazyVarFactory(
        val target: Any,
        val type: Int
) : Function0<Any?> {
    /**
     * Every branch returns from inside the when, so no branch falls through to another. The when
     * serves only to pick the branch.
     */
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // Takes the sender of the dialog's transaction, wraps it as a Person and opens the
                // pair conversation for that member. This branch leaves the dialog open.
                val t = target as GiftTransactionDialog
                PairConversationDetailFragment.launchForMember(Person.create(t.transaction.sender))
                return Unit
            }
            1 -> {
                val t = target as SendGiftDialog
                // onSend runs before dismiss, so the send work starts while the dialog is still
                // showing.
                t.onSend()
                t.dismiss()
                return Unit
            }
            2 -> {
                val t = target as BaseExternalOnboardingComposeFragmentModel<*>
                // Moves the onboarding strategy back one screen. The model's generic parameter
                // plays no part here.
                t.strategy.goBack()
                return Unit
            }
            3 -> {
                val t = target as SpinnerComponent
                // bind attaches to the view that rootView already holds and inflates nothing new.
                // rootView must therefore contain the spinner layout's required views, or the
                // generated bind fails.
                return ComponentSpinnerBinding.bind(t.rootView)
            }
            4 -> {
                val t = target as SolmeBexCollectionOverflowItem
                // Forwards to the item's click handler. The Unit return lets the branch fit the
                // Function0 result.
                t.clickHandler()
                return Unit
            }
            5 -> {
                val t = target as ExternalSplashComposeFragment
                // Only advance if the strategy is still on this screen
                if (t.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT
                    && t.viewModel.strategy.currentScreenType == t.viewModel.screen) {
                    // The existing guard also requires the LAUNCH_MULTI_TENANT strategy type. For
                    // example, if the user has already moved on and currentScreenType no longer
                    // equals screen, goForward is skipped. This stops a late call from advancing
                    // onboarding a second time.
                    Timber.d("Continuing Onboarding after some delay...")
                    t.viewModel.strategy.goForward()
                }
                return Unit
            }
            6 -> {
                val t = target as SplashChooserTransitionFragment
                // This is the same two-part guard as the splash branch, without the debug log. It
                // advances only under LAUNCH_MULTI_TENANT and only while this screen is still the
                // current one.
                if (t.viewModel.strategyType == ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT
                    && t.viewModel.strategy.currentScreenType == t.viewModel.screen) {
                    t.viewModel.strategy.goForward()
                }
                return Unit
            }
            7 -> {
                val t = target as TabLayoutComponent
                // As in the other binding branches, each invoke creates a new binding object over
                // the same rootView. A caller that wants a single instance has to keep the first
                // result.
                return ComponentTabLayoutBinding.bind(t.rootView)
            }
            8 -> {
                val t = target as ViewPagerComponent
                // The view pager binding requires rootView to hold the view pager layout.
                return ComponentViewPagerBinding.bind(t.rootView)
            }
            9 -> {
                val t = target as ComposerBarDisabledComponent
                return ComponentComposerBarDisabledBinding.bind(t.rootView)
            }
            10 -> {
                // Binding branches never touch component state. They only read rootView, so they
                // can run whenever rootView is available.
                val t = target as HashtagListItemComponent
                return ComponentHashtagListItemBinding.bind(t.rootView)
            }
            11 -> {
                val t = target as ChatAttributionComponent
                return ComponentChatAttributionBinding.bind(t.rootView)
            }
            12 -> {
                val t = target as ChatSeparatorComponent
                return ComponentChatSeparatorBinding.bind(t.rootView)
            }
            13 -> {
                val t = target as ChatTypingComponent
                return ComponentChatTypingBinding.bind(t.rootView)
            }
            14 -> {
                val t = target as HashtabFragment
                // Builds the hashtag model factory from the "space" argument, with
                // OwnableSpace.EMPTY as the default given to getArgumentSafe. Each call also
                // creates a new use case over a new HashtagsServiceImpl, so nothing is shared
                // between calls.
                return HashtabModel.Factory(
                    t.getArgumentSafe("space", OwnableSpace.EMPTY),
                    GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
                )
            }
            15 -> {
                val t = target as ChatEmojiComponent
                return ComponentChatTextBinding.bind(t.rootView)
            }
            16 -> {
                // The chat message branches (15 to 19) each bind their layout to the component's
                // rootView.
                val t = target as ChatFileComponent
                return ComponentChatFileBinding.bind(t.rootView)
            }
            17 -> {
                val t = target as ChatLinkComponent
                return ComponentChatLinkBinding.bind(t.rootView)
            }
            18 -> {
                val t = target as ChatTextComponent
                return ComponentChatTextBinding.bind(t.rootView)
            }
            19 -> {
                val t = target as ChatThumbnailComponent
                return ComponentChatThumbnailBinding.bind(t.rootView)
            }
            20 -> {
                val t = target as StartNewChatComponent
                // Returns the binding for the start-new-chat row.
                return ComponentStartNewChatBinding.bind(t.rootView)
            }
            21 -> {
                val t = target as EmailVerificationViewModel
                // Hands control straight to the view model's success handling and returns Unit.
                t.processVerificationSuccess()
                return Unit
            }
            22 -> {
                val t = target as EmailUpdateFragment
                // Starts verification with three callbacks. The verify step is a reference to the
                // view model's own onVerifyEmail, success goes to a DefaultSuccessCallback, and
                // any error the view model reports is shown with ToastUtil.showError.
                t.viewModel.startEmailVerification(
                    onVerify = t.viewModel::onVerifyEmail,
                    onSuccess = DefaultSuccessCallback(9),
                    onError = { ToastUtil.showError(it) }
                )
                return Unit
            }
            23 -> {
                val t = target as SearchInitialStateHeaderComponent
                // Branches 23 to 28 and the else branch each bind a search layout to the
                // component's rootView.
                return ComponentSearchInitialStateHeaderBinding.bind(t.rootView)
            }
            24 -> {
                val t = target as SearchResultAppLinkComponent
                return ComponentSearchResultAppLinkBinding.bind(t.rootView)
            }
            25 -> {
                val t = target as SearchResultArticleComponent
                // Returns the article result binding for the article component.
                return ComponentSearchResultArticleBinding.bind(t.rootView)
            }
            26 -> {
                val t = target as SearchResultCommentComponent
                return ComponentSearchResultCommentBinding.bind(t.rootView)
            }
            27 -> {
                val t = target as SearchResultEventComponent
                // Returns the event result binding for the event component.
                return ComponentSearchResultEventBinding.bind(t.rootView)
            }
            28 -> {
                val t = target as SearchResultEventPageComponent
                return ComponentSearchResultArticleBinding.bind(t.rootView)
            }
            else -> {
                // Reached for type 29 and for every value not matched above, including negatives
                // and anything over 29. A target of any other class throws at this cast.
                val t = target as SearchResultSolmeBexComponent
                return ComponentSearchResultSolmeBexBinding.bind(t.rootView)
            }
        }
    }
}
