/*
 * Runs one of thirty fixed branches against an untyped target, chosen by an integer kind. It
 * implements () -> Any?, so an instance can be passed wherever a value-returning lambda is
 * expected. Half of the branches bind a generated view binding to an existing component's
 * rootView. The others read a fragment argument with a default, build a small view, show an error
 * toast, or run a stored action. Nothing is cached, so every invoke repeats its branch's work, and
 * callers must cast the Any? result back themselves.
 */
package app.live.broadcast

import android.content.ActivityNotFoundException
import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.databinding.ComponentGlobalLiveItemBinding
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.databinding.ComponentPollChoiceBinding
import com.syrino.android.databinding.ComponentStoryBinding
import com.syrino.android.databinding.ComposerComponentBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.databinding.SplashFragmentBinding
import com.syrino.android.databinding.SplashFragmentBrandedBinding
import com.syrino.android.databinding.SplashFragmentBrandedMightyBinding
import com.syrino.android.databinding.SplashFragmentMightyBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.prompt.pelnorel.PelnoRelComponent
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.components.PermissionsRequestComposite
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastSettingsFragment
import com.syrino.android.features.live.views.fragments.LiveSpaceParticipantsFragment
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkComponent
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashBrandedProComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashMightyComponent
import com.syrino.android.features.onboarding.external.screens.start.splash.components.ExternalSplashProComponent
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components.ExternalMembershipStatusStepComponent
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.views.IconView

/**
 * Runs one of several deferred initializers or actions on [target],
 * selected by [kind].
 */
class ViewInitializer(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * The when expression is the return value, so each branch's last expression becomes the
     * result. A null target, or one whose type does not match the branch picked by kind, fails its
     * cast with an exception rather than returning null.
     */
    override fun invoke(): Any? = when (kind) {
        // The bind branches inflate nothing. rootView must already contain the layout the binding
        // expects, or bind throws on a missing required view.
        0  -> with(target as GlobalLiveGalleryComponent) {
            ComponentGlobalLiveGalleryBinding.bind(rootView)
        }
        1  -> with(target as GlobalLiveItemComponent) {
            ComponentGlobalLiveItemBinding.bind(rootView)
        }
        2  -> with(target as LiveBroadcastLoadingComponent) {
            ComponentLiveBroadcastLoadingBinding.bind(rootView)
        }
        3  -> (target as LiveBroadcastMediaSetupComposite).run {
            // The new IconView is created with the composite's rootView context.
            val context = rootView.context
            ViewComponent(IconView(context)).apply {
                // Tint, image and size are set on the wrapped view inside apply, so the
                // ViewComponent, not the IconView, is returned, and a fresh one is built on each
                // call.
                ColorPainter.paintColor(wrappedView, MNColor.iconSuccessColor)
                wrappedView.setImageResource(R.drawable.ic_check_circle_success)
                wrappedView.setIconSize(IconSize.SIZE_24)
            }
        }
        4  -> with(target as PermissionsRequestComposite) {
            // Only the inflater taken from rootView is returned; inflating is left to the caller.
            rootView.layoutInflater
        }
        5  -> {
            (target as ActionWithTitle).action.run()
        }
        6  -> (target as ConversationListFragment).run {
            // The search term is read from the search bar's model when this runs. The cast fails
            // if the search bar holds a model of another type.
            showMemberList((searchBarComponent.getModel() as SearchBarModel).searchTerm)
        }
        7  -> with(target as LegacyBaseConversationDetailFragment) {
            refreshAfterReconnect()
        }
        8  -> (target as ContextualFeedFragment).run {
            // NonOwnableSpace.EMPTY is passed as the default for the secondary_space argument.
            getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY)
        }
        9  -> with(target as MemberFeedFragment) {
            // The support action and title are fetched once and shared by the button label and the
            // click handler, so both come from the same pair.
            val supportActionAndTitle = IntercomUtil.getSupportActionAndTitle(this)
            // The unread count is copied into the button's model only when the button is built;
            // nothing here updates it afterwards.
            NavigationButtonComponent.forProfile(supportActionAndTitle.title.get(this)) {
                supportActionAndTitle.action.run()
            }.apply {
                (getModel() as NavigationButtonModel).setIndicatorCount(IntercomUtil.client.unreadConversationCount)
            }
        }
        10 -> with(target as BaseCompositeComponent<*, *>) {
            CompositeContainerBinding.bind(rootView)
        }
        11 -> with(target as BaseAboutFragment<*>) {
            // The header model is built from the fragment itself. The chained setters then apply
            // rounded top corners and a white background, and the last setter's return value is
            // the result.
            DynamicTitleHeaderComponent(DynamicTitleHeaderModel.newInstance(this))
                .setCornerStyle(TitleCornerStyle.ROUNDED_TOP)
                .setBackgroundStyle(DynamicTitleHeaderComponent.BackgroundStyle.WHITE)
        }
        12 -> (target as MainFragmentModel).run {
            // Only the number of bottom tabs is returned, read at call time.
            bottomTabs.size
        }
        13 -> with(target as StoryComponent) {
            ComponentStoryBinding.bind(rootView)
        }
        14 -> with(target as ExternalAddANetworkComponent) {
            ComponentNetworkListItemBinding.bind(rootView)
        }
        15 -> with(target as ExternalNetworkListItemComponent) {
            // Kinds 14 and 15 bind the same network list item layout for two different components,
            // so both rootViews must hold that layout.
            ComponentNetworkListItemBinding.bind(rootView)
        }
        16 -> (target as NavigationCommand).run {
            // The loading dialog is closed before the success action runs, and only when the
            // command asks for it.
            if (closeLoadingDialog) LoadingDialog.close()
            // onSuccess runs whether or not the dialog was closed, and its return value is the
            // result.
            onSuccess()
        }
        17 -> with(target as ComposerComponent) {
            ComposerComponentBinding.bind(rootView)
        }
        18 -> with(target as ExternalSplashBrandedMightyComponent) {
            // Kinds 18 to 21 choose among four splash bindings. The Pro components map to the
            // plain and branded splash layouts.
            SplashFragmentBrandedMightyBinding.bind(this.rootView)
        }
        19 -> with(target as ExternalSplashBrandedProComponent) {
            SplashFragmentBrandedBinding.bind(this.rootView)
        }
        20 -> with(target as ExternalSplashMightyComponent) {
            SplashFragmentMightyBinding.bind(this.rootView)
        }
        21 -> with(target as ExternalSplashProComponent) {
            SplashFragmentBinding.bind(this.rootView)
        }
        22 -> with(target as PelnoRelComponent) {
            FeedCardFaceExploreLayoutBinding.bind(rootView)
        }
        23 -> (target as GifPickerPopup).run {
            // A new AnalyticsContext is passed as the default. Kotlin evaluates it eagerly, so one
            // is constructed on every call, even when the argument exists.
            getArgumentSafe("analytics_context", AnalyticsContext())
        }
        24 -> with(target as ExternalMembershipStatusStepComponent) {
            ComponentMembershipStatusStepBinding.bind(rootView)
        }
        25 -> with(target as Throwable) {
            // ActivityNotFoundException, raised when no activity can handle an intent, shows
            // link_no_app. Any other throwable shows link_open_error.
            ToastUtil.showError(
                if (this is ActivityNotFoundException) R.string.link_no_app else R.string.link_open_error
            )
        }
        26 -> with(target as PollChoiceComponent) {
            ComponentPollChoiceBinding.bind(rootView)
        }
        27 -> with(target as LiveBroadcastSettingsFragment) {
            // Kinds 27 and 28 read the same live_broadcast argument. LiveBroadcast.empty() is
            // evaluated as the default on each call.
            getArgumentSafe("live_broadcast", LiveBroadcast.empty())
        }
        28 -> with(target as LiveSpaceParticipantsFragment) {
            getArgumentSafe("live_broadcast", LiveBroadcast.empty())
        }
        else -> with(target as BaseWalletConnector) {
            // Every kind not matched above, including negative values and 29 or more, lands here.
            // An unexpected kind therefore surfaces as a failed cast to BaseWalletConnector. The
            // message built from both parts is stored in the connector's message property and also
            // returned.
            createMessage(firstMessagePart, secondMessagePart).also { message = it }
        }
    }
}
