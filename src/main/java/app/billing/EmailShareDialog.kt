/*
 * Turns a view click into one of thirty actions, chosen by the integer action code fixed at
 * construction and applied to the target cast to the type that code expects. Branches signal a
 * component's model, follow a link or deep link, start a file download, dismiss a video dialog, or
 * build and run a content navigation through ContentController or a navigation command. No state
 * is kept beyond target and action, so one instance always repeats the same action on the same
 * object. The caller must pair each code with the matching target type: a mismatch surfaces as a
 * ClassCastException only when the click arrives. The file-level suppression lets the compiler
 * accept references to declarations that would otherwise be out of visibility, such as internal
 * members of another module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.billing

import android.view.View
import androidx.emoji2.emojipicker.EmojiViewHolder
import androidx.lifecycle.lifecycleScope
import app.buttons.ButtonAction
import app.dispatch2.ComponentAction
import app.callbacks2.ActionCallback
import app.handlers.ClickTarget
import app.search.EventPageCoroutine
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.toggle.ToggleableButtonComponent
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.chat.component.detail.ChatAttributionComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.components.ActionCardComponent
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.ProgressButtonComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.subcomponent.title.ToggleGutterItem
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared click listener: [action] selects which handler runs for the given [target].
 */
class EmailShareDialog(
        @JvmField val target: Any,
        @JvmField val action: Int): View.OnClickListener {

    /**
     * The clicked view is never read; the result depends only on action and target, so the same
     * instance can be set on several views.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val composite = target as EventInfoComposite
                // The RSVP click is always sent with RsvpResponse.NONE. The composite itself is
                // passed both as the subject and inside the ComponentAction, so both refer to the
                // same instance.
                composite.event.handleRsvpClick(composite, RsvpResponse.NONE, ComponentAction(composite, 2), ActionCallback(9))
            }
            1 -> {
                (target as VideoDialog).dismiss()
            }
            2 -> {
                val fileData = target as AssetData
                // The asset is passed as it is held in the target, with no check here of its state
                // before the download is started.
                AssetHandler.downloadFileInBackground(fileData)
            }
            3 -> { // app.handlers.ClickTarget(lambda)
                (target as ClickTarget).component.model.signalSeeMoreClick()
            }
            4 -> { // com.syrino.android.ui.components.CheckBoxComponent(lambda)
                (target as CheckBoxComponent).model.signalTooltipClick()
            }
            5 -> { // com.syrino.android.ui.components.GifPickerItemComponent
                val c = target as GifPickerItemComponent
                // A tap while isGifLoaded is false is dropped, not queued, so a click before the
                // image has loaded has no effect.
                if (c.model.isGifLoaded) {
                    c.model.signalClick()
                }
            }
            6 -> { // com.syrino.android.ui.components.MenuItemComponent(lambda)
                (target as MenuItemComponent).menuItemModel.signalRightItemClickListener()
            }
            7 -> { // com.syrino.android.ui.components.ProgressButtonComponent(lambda)
                val c = target as ProgressButtonComponent
                // A new MNDebouncer instance is built on every click, and the lockable action it
                // returns for this component, made with code 6, is run at once.
                MNDebouncer().lockableAction(ButtonAction(c, 6)).run()
            }
            8 -> { // com.syrino.android.ui.components.SwitchComponent(lambda)
                val c = target as SwitchComponent
                // A tap on the title toggles the switch, in the flip-then-signal order of the
                // component's own title listener.
                c.model.setToggled(!c.model.isToggled)
                // Because the flip comes first, anything reacting to this signal reads the
                // inverted value, e.g. isToggled false becomes true before signalToggleClick
                // fires.
                c.model.signalToggleClick()
            }
            9 -> { // com.syrino.android.ui.components.UnimplementedComponent
                val c = target as UnimplementedComponent
                Timber.d("Dismissing Component")
                // The model is hidden and marked dirty before the dismiss signal, so whatever
                // handles signalDismissClick sees a model that is already gone.
                c.model.gone()
                c.model.markDirty()
                c.model.signalDismissClick()
            }
            10 -> { // com.syrino.android.ui.components.recycler.RecyclerComponent
                val c = target as RecyclerComponent
                c.model.signalOnFloatingBadgeClicked()
            }
            11 -> { // com.syrino.android.app.component.button.toggle.ToggleableButtonComponent(lambda)
                (target as ToggleableButtonComponent).model.toggleAction()
            }
            12 -> {
                (target as ToggleGutterItem).model.signalToggle()
            }
            13 -> {
                // Uses the moreLink of the adapter's group; code 16 follows the same kind of link
                // from a BaseDiscovery held directly and also logs.
                DeepLinkManager.handleLink((target as DiscoveryMembersAdapter).group.moreLink)
            }
            14 -> {// androidx.emoji2.emojipicker.EmojiViewHolder(lambda)
                val viewHolder = target as EmojiViewHolder
                // The holder's own click on its emoji view (its itemView) sends the accessibility
                // announcement and then hands the holder's emoji to its picked listener.
                viewHolder.itemView.callOnClick()
            }
            15 -> { // com.syrino.android.features.detail.components.ActionCardComponent
                val c = target as ActionCardComponent
                    // A disabled card ignores the click entirely; isEnabled is read at click time,
                    // not when the listener was made.
                    if (c.model.isEnabled) {
                        c.model.signalClick()
                    }

            }
            16 -> { // com.syrino.android.features.carousel.data.BaseDiscovery
                val discoveryData = target as BaseDiscovery
                Timber.d("More Clicked")
                DeepLinkManager.handleLink(discoveryData.moreLink)
            }
            17 -> {
                val bottomView = target as DiscoveryBottomView
                // The stored listener is called with moreIcon as its view, not the view that was
                // clicked, so any click routed here behaves as a tap on the icon; with no listener
                // set nothing happens.
                if (bottomView.moreClickListener != null) {
                    (bottomView.moreClickListener)!!.onClick(bottomView.moreIcon)
                }
            }
            18 -> {
                val c = target as HashtagListItemComponent
                // The hashtag is prefixed before it is handed on, e.g. hashtagText "kotlin" is
                // sent as "#kotlin"; with no handler set the safe call skips it.
                c.model.onHashtagListItemClickedHandler?.accept("#" + c.model.hashtagText)
            }
            19 -> {
                val c = target as ChatAttributionComponent

                // Only the member's id is passed to the handler, and a null handler makes the
                // click a no-op.
                c.model.onUserProfileClickHandler?.accept(c.model.member.id)
            }
            20 -> {
                val c = target as ChatLinkComponent

                // The message's link goes to UrlUtil unchanged, while codes 13, 16 and 21 go
                // through DeepLinkManager instead.
                UrlUtil.handleUrl(c.model.message.link)
            }
            21 -> {
                val c = target as SearchResultAppLinkComponent

                DeepLinkManager.handleLink(c.model.appLinkData.link)
            }
            22 -> {
                val c = target as SearchResultArticleComponent
                // Wraps the article's post data in a PostCard and navigates with a spinner; codes
                // 28 and the final branch use the same chain with poll and simple-post data.
                ContentController.selectCard(PostCard.create(c.model.postData))
                    .withSpinner(true)
                    .go()
            }
            23 -> {
                // Opens the comment's parent post by postId and asks to scroll to the comment's
                // own id; the chain is cast to PostNavigationBuilder so withErrorHandler can be
                // called, with ActionCallback(3) as the handler.
                val c = target as SearchResultCommentComponent

                (ContentController.selectPostId(c.model.commentData.postId)
                    .withScrollToCommentId(c.model.commentData.id)
                    .withSpinner(true) as PostNavigationBuilder)
                    .withErrorHandler(ActionCallback(3))
                    .go()
            }
            24 -> {
                val c = target as SearchResultEventComponent

                // The event is opened through its id as a post id, and its instanceIndex is passed
                // along with it.
                ContentController.selectPostId(c.model.event.id)
                    .withInstanceIndex(c.model.event.instanceIndex)
                    .withSpinner(true)
                    .go()
            }
            25 -> {
                val component = target as SearchResultEventPageComponent

                // The coroutine runs in the component's own lifecycleScope, so it is cancelled
                // when that lifecycle is destroyed; this requires the component to be a
                // LifecycleOwner.
                component.lifecycleScope.launch(block = EventPageCoroutine(component))
            }
            26 -> {
                val c = target as SearchResultSolmeBexComponent

                // Unlike code 25, the command is sent on the application-wide MBApplication.scope,
                // so sending is not tied to the component's lifecycle.
                MBApplication.navigationBus.send(
                    NavigateToSpace(c.model.solmeBex.id, null, null, null, null, null, true),
                    MBApplication.scope
                )
            }
            27 -> {
                val c = target as SearchResultMemberComponent

                // The member id is logged first, then the profile command is sent through the
                // shared sendNavigationCommand helper rather than the bus call used in code 26.
                Timber.d("Launching Member Profile " + c.model.memberData.id)
                sendNavigationCommand(NavigateToProfile(c.model.memberData.id))
            }
            28 -> {
                val c = target as SearchResultPollComponent

                ContentController.selectCard(PostCard.create(c.model.pollData))
                    .withSpinner(true)
                    .go()
            }
            else -> {
                // Catches every code outside 0 to 28, e.g. 29 or -1, so such a code must come with
                // a SearchResultSimplePostComponent target.
                val c = target as SearchResultSimplePostComponent

                ContentController.selectCard(PostCard.create(c.model.postData))
                    .withSpinner(true)
                    .go()
            }
        }
    }
}
