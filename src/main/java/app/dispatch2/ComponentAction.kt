/*
 * Turns a stored target and an integer kind into one deferred operation. runThrows switches on
 * kind, casts target to the type that branch expects, and calls into that object, so a mismatched
 * pair throws ClassCastException. Branches update component or model state, open screens, post
 * work to the UI thread, or launch coroutines in a scope owned by the target. Because target is
 * typed Any, Java serialization of an instance succeeds only when the held target is itself
 * serializable.
 */
package app.dispatch2

import androidx.lifecycle.lifecycleScope
import app.handlers.ComponentBindingSupplier
import app.handlers.ShareEmailConsentAction
import app.nav.actions.PostActionCallback
import app.network.pusher.NetworkPusherLoop
import app.mivero.callbacks.MiveRoImagesLoader
import tabs.TabPagerAdapter
import app.touch.ClickRouter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.extensions.gone
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.components.polls.PollModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.quiz.screens.QuizFinishedCoroutine
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.LegacyEditComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.views.IconWithTextView
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/** Runs one of a fixed set of actions on [target], chosen by [kind]. */
class ComponentAction(
    val target: Any,
    val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        // Kinds are not in numeric order: 14 sits beside 5 because both set supplementalDataState
        // to Success. Any kind not listed, including negatives and values above 28, falls to the
        // else branch, which expects an ExternalNonpaidPlanBuyFragmentModel.
        when (kind) {
            0 -> (target as CourseworkAction).run()
            1 -> (target as VideoStatus).markComplete()
            2 -> {
                val composite = target as EventInfoComposite
                // The model is signalled first, then the composite repopulates its view.
                composite.model.signalStateChanged()
                composite.onPopulateView()
            }
            // wrappedView must be an IconWithTextView, or the inner cast throws.
            3 -> (target as ViewComponent<*>).wrappedView.let { (it as IconWithTextView).hideSpinner() }
            4 -> {
                val pc = (target as PollComposite<*, *, *>).pollComponent
                (pc.model as PollModel<*, *>).markIdle()
                // The loading dialog closes after the poll model is marked idle, and both steps
                // run every time.
                LoadingDialog.close()
            }
            5 -> (target as YourProfileFragmentModel).supplementalDataState = SupplementalDataState.Success
            14 -> (target as ProfileFragmentModel).supplementalDataState = SupplementalDataState.Success
            6 -> {
                val fragment = target as LegacyBaseTabbedParentFragment
                // The new adapter is stored in childCallback first because the pager below takes
                // its adapter from that field.
                fragment.childCallback = TabPagerAdapter(fragment)
                with(fragment.binding.noSwipeTabPager) {
                    adapter = fragment.childCallback
                    offscreenPageLimit = 0
                }
                with(fragment.binding.basicFilterBadge) {
                    // The badge title comes from the first child tab; first() throws
                    // NoSuchElementException when childTabs is empty.
                    setBadgeModel(
                        BadgeModel.createBasicUnifiedFilter(
                            MNString.fromString(fragment.childTabs.first().title)))
                    // Inside with, this is the badge view, so the router receives the fragment,
                    // the badge and kind 1.
                    setOnClickListener(
                        ClickRouter(fragment, this, 1))
                }
                fragment.onPopulateParent()
                // The flag is raised only after onPopulateParent returns, so code reading it
                // during that call still sees its earlier value.
                fragment.pendingChildUpdate = true
            }
            7 -> (target as ProfilePreviewDialogModel).supplementalDataState = SupplementalDataState.Success
            8 -> (target as ShareEmailConsentAction).let {
                FragmentNavigator.handleBackPressed()
                it()
            }
            9 -> (target as ImageBoxComponent).binding.root.gone()
            // With a null consumer nothing happens; otherwise the component passes itself to the
            // consumer.
            10 -> (target as ImageComponent).let { it.consumer?.accept(it) }
            11 -> (target as LegacyEditComponent).let { edit ->
                val m = edit.model
                // Focus and the click listener fire only when the model is enabled and its events
                // are not suspended.
                if (!m.areEventsSuspended() && m.isEnabled()) {
                    edit.requestFocus()
                    edit.invokeClickListener(false)
                }
            }
            12 -> {
                // The binding work is wrapped with kind 10 and handed to AppUtil.runOnUiThread
                // rather than run inline.
                AppUtil.runOnUiThread(
                    ComponentBindingSupplier(target as TruncatableHtmlComposite, 10))
            }
            13 -> (target as MiveRoImagesLoader).invoke()
            15 -> {
                // safeInvoke is given true and its result is cast to Boolean?. Only an exact true
                // opens the billing upgrade screen; false or null does nothing.
                val packet = MNCallback.safeInvoke(target as MNResult<Boolean?>, true)
                if ((packet as Boolean?) == true) {
                    WebUiNavigator.inNetwork().settingsBillingUpgrade().show()
                }
            }
            // There are three outcomes. A non-course post goes straight to post detail. A course
            // post opens its card when its owning space is valid and no forced refresh is set.
            // Otherwise the space is refreshed from the current fragment with two
            // PostActionCallbacks on the same builder, kinds 1 and 2.
            16 -> (target as PostNavigationBuilder).let { b ->
                if (b.postCard.isNotCourseItem) {
                    b.navigateToPostDetail()
                } else if (OwnableSpace.get(b.postCard.owningSpaceId).isValid
                    && !b.forceRefreshCourse
                ) {
                    b.openCourseCard()
                } else {
                    OwnableSpace.refresh(
                        FragmentNavigator.getCurrentFragment(),
                        b.postCard.owningSpaceId,
                        PostActionCallback(b, 1),
                        PostActionCallback(b, 2))
                }
            }
            17 -> Feed.removeCard(target as FeedCard)
            18 -> (target as SolmeBexCollectionFragment).recyclerComponent
                .toggleRecyclerRefreshing(false)
            19 -> (target as NetworkPusherEventListener).let {
                // launch returns at once, so runThrows finishes before NetworkPusherLoop runs; the
                // loop lives only as long as simpleScope.
                it.simpleScope.launch { NetworkPusherLoop(it) }
            }
            20 -> (target as MiscAction).run()
            21 -> (target as ComponentAction).run()
            22 -> (target as QuizFragment).let { f ->
                Timber.d("Quiz Finished!")
                f.nextButton.model.markBusy()
                // The next button is marked busy first. The finish coroutine runs in the
                // fragment's lifecycleScope, so it is cancelled when that lifecycle is destroyed.
                f.lifecycleScope.launch { QuizFinishedCoroutine(f) }
            }
            23 -> (target as EditComponent).let { edit ->
                val m = edit.model
                if (!m.areEventsSuspended() && m.isEnabled()) {
                    edit.onFocusRequested()
                }
                // Unlike kind 11, the click is signalled even when the model is disabled or its
                // events are suspended; only the focus request is gated.
                m.signalClick()
            }
            // Only parent comments fade their left bar and drop the highlight; for other comments
            // nothing happens.
            24 -> (target as CommentComponent).let { cc ->
                if (cc.model.comment.isParent()) {
                    AnimationHelper.fadeOut(*arrayOf<android.view.View>(cc.b.leftBar))
                    cc.model.toggleHighlight(false)
                }
            }
            25 -> (target as SearchBarComponent).let {
                // An expanded bar only has its expanded flag cleared; collapse() is called only
                // when the bar is not expanded.
                if (it.expanded) it.expanded = false else it.collapse()
            }
            26 -> (target as BaseExternalOnboardingComponentFragmentModel)
                .beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            27 -> (target as ExternalNetworkListSendingFragmentModel).sendingState.value = true
            28 -> ((target as ExternalNonpaidPlanBuyFragment).spinnerComponent.model
                as FancySpinnerModel).transition()
            else -> (target as ExternalNonpaidPlanBuyFragmentModel)
                .beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
    }
}
