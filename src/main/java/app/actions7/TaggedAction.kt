/*
 * Turns a stored payload and an integer type code into one UI or billing step when runThrows is
 * called. The type picks a branch, and the branch casts the payload to the class it expects. It
 * then opens a screen, starts a payment flow, deletes a post card, adds a spacer or fires a stored
 * callback. Type codes without a named constant fall through to the video branch.
 */
package app.actions7

import app.analytics.AnalyticActionRunner
import app.billing.ComponentIdleAction
import app.consumers2.SwitchConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.ActionBarModel
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.feed.components.articles.ArticleCompositeModel
import com.syrino.android.features.media.attachments.video.VideoAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Holds no state beyond the payload and the code, so callers must pair each code with a payload of
 * the matching class. Serializing the action works only if the payload object is itself
 * serializable.
 */
class TaggedAction(
    val payload: Any,
    val type: Int
) : MNAction, Serializable {

    companion object {
        const val PLAN_ABOUT = 0
        const val REMOVE_VIDEO = 1
        const val SHOW_HOSTS_ADMIN = 2
        const val PAST_DUE_POPUP = 3
        const val ACTION_BAR = 4
        const val ABOUT_SOLMEBEX = 5
        const val ARTICLE = 6
    }

    override fun runThrows() {
        // Each branch casts with as, so a payload of the wrong class throws ClassCastException out
        // of runThrows.
        when (type) {
            PLAN_ABOUT -> (payload as PriceBreakdownDriver).apply {
                // Outside external onboarding this branch does nothing.
                if (ExternalOnboarding.isActive()) {
                    Timber.d("Plan Name Clicked")
                    FragmentNavigator.showFragment(ExternalPlanAboutFragment.createLite(payload.bundleData))
                }
            }
            REMOVE_VIDEO -> (payload as VideoAttachmentModel).apply {
                // A null onRemoveAttachment makes this branch a no-op.
                onRemoveAttachment?.run()
            }
            SHOW_HOSTS_ADMIN -> (payload as ExternalPlanAboutFragment).apply {
                FragmentNavigator.showFragment(GeneralMembersListFragment.forBundleMembersFiltered(
                    resolveString(R.string.about_hosts),
                    space.id,
                    MemberQueryOptions.create("hosts_moderators")
                ))
            }
            PAST_DUE_POPUP -> (payload as ComponentIdleAction).apply {
                // Checks run in order, so a user who needs payment authorization goes to purchases
                // even if their Apple subscription is also past due. Only the Apple case opens the
                // manage link in a browser, and it then calls run().
                when {
                    User.current().needsPaymentAuthorization() ->
                        PaymentController.launchPurchases(this)
                    User.current().isPastDueSubscriptionApple() -> {
                        AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                        run()
                    }
                    else -> PaymentController.launchBillingInfo(this)
                }
            }
            ACTION_BAR -> (payload as ActionBarComponent).apply {
                // The loading dialog is shown before delete starts, and the component itself is
                // passed to delete; a model that is not an ActionBarModel throws.
                LoadingDialog.showDark()
                (model as ActionBarModel).postCardModel.delete(
                    this,
                    AnalyticActionRunner(5),
                    SwitchConsumer(26)
                )
            }
            ABOUT_SOLMEBEX -> (payload as AboutSolmeBexFragment).apply {
                addBottomSpacer()
            }
            // Uses run rather than apply and discards the result; a null onWebViewWindowLoaded
            // does nothing.
            ARTICLE -> (payload as ArticleComposite)
                .run { (model as ArticleCompositeModel).onWebViewWindowLoaded?.run() }
            // Any other type plays the given video source
            else -> (payload as VideoSource).apply {
                AppUtil.startActivity(
                    VideoManager.createActivityIntent(
                        this,
                        VideoManager.createObservers(this)
                    )
                )
            }
        }
    }
}
