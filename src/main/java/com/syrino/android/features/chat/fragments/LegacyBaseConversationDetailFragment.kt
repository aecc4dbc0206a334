/*
 * Shows one chat conversation as a view-based screen: a title or avatar header, an optional member
 * presence bar, a message list, a typing indicator and a composer footer. onSetupComponents runs
 * setup in a fixed order. Conversation setup comes first: it reads the "conversation" argument and
 * hooks the message, removal, reconnect and typing listeners. Title, header, body (which builds
 * the adapter and layout manager) and footer follow, so later steps can rely on conversation and
 * adapter being set. Live events then flow from the Conversation listeners into onMessage,
 * refreshAfterReconnect and updateTitle, which rebind the list and keep the floating badge and
 * headers in step. Subclasses change behaviour through the open setup methods and the should…
 * hooks.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.app.callbacks.MNBiConsumer
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.callbacks.OnFragmentBackListener
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.theme.LocalContrastMode
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.features.chat.component.button.style.ConversationStarterButtonStyle
import com.syrino.android.features.chat.component.detail.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.component.detail.message.ChatEmojiComponent
import com.syrino.android.features.chat.component.detail.message.ChatFileComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatLinkPreviewComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.decorations.ChatDecoration
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftChat
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.media.data.ExternalFileInfo
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.IconGroupModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderComponent
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.StickyToastView
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base screen for a conversation, and also its own DisableSpaceContext, back listener and
 * ConversationDetailFragmentInterface, so back presses go through onBack and conversationId is
 * read from the current conversation.
 */
@LocalContrastMode(AppContrastMode.DARK)
@SingleInstanceNavigation
@Deprecated("This class is deprecated, use the Compose version [BaseConversationDetailFragment] instead.")
open class LegacyBaseConversationDetailFragment : FullComponentFragment(),
    DisableSpaceContext, OnFragmentBackListener, ConversationDetailFragmentInterface {
    /**
     * Assigned in onSetupBody; canScrollDown, canScrollUp and refreshAfterReconnect read it and
     * would throw if called before then.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned at the end of onSetupAdapter; onUpdateFragmentView guards it with isInitialized
     * because it can run before setup.
     */
    lateinit var adapter: ComponentAdapter<Conversation>

    @JvmField var conversation = Conversation.empty()

    // The name the list's scroll callback uses for the paged messages (the conversation itself).
    internal val pagingModel: Conversation get() = conversation
    /**
     * Set in onSetupConversationModel; when true, reconnects do a plain forceRefresh with no
     * position restore, and onResume skips the refresh-and-scroll-to-end branch.
     */
    internal var isNewConversation = true

    /**
     * Null until the GIF attach button is tapped; onFragmentResult hands the picked file to it.
     */
    internal var externalFileCallback: MNConsumer<ExternalFileInfo>? = null

    /**
     * Taken when the fragment object is built; the scroll checks treat the first 1000 ms after
     * this as still scrollable.
     */
    internal var creationTimeMillis = System.currentTimeMillis()
    /**
     * Each component is built once per fragment instance and reached through the getters below;
     * the title model is created for this fragment.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val avatarHeaderComponent = AvatarHeaderComponent(AvatarHeaderModel())
    private val presenceBarComponent = AvatarBarComponent(AvatarBarModel())
    @JvmField internal val loadingPlaceholderComponent = PlaceholderComponent.defaultSpinnerPlaceholder()
    @JvmField internal val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val typingIndicatorComponent = ChatTypingComponent(ChatTypingModel())
    @JvmField internal val composerBarComponent = ComposerBarComponent(ComposerBarModel())

    /**
     * Ignores the page size and only takes the presence bar out of its busy state, which
     * onSetupHeader set before the first fetch.
     */
    private val memberPresenceFetchHandler = MNConsumer<Int> { presenceBar.model.markIdle() }

    /**
     * Read-only accessors so subclasses reach the components without touching the backing fields.
     */
    val avatarHeader get() = avatarHeaderComponent

    val titleHeader get() = titleComponent

    val presenceBar get() = presenceBarComponent

    val loadingPlaceholder get() = loadingPlaceholderComponent

    val recycler get() = recyclerComponent

    val indicator get() = typingIndicatorComponent

    val composer get() = composerBarComponent

    /**
     * Default is memberPresenceFetchHandler; onSetupHeader calls it with the count of the first
     * presence page that loads successfully.
     */
    open val memberPresenceFetchNextOnSuccess: MNConsumer<Int>
        get() = memberPresenceFetchHandler

    /**
     * Reflects whichever conversation is held now, so before onSetupConversationModel it is the
     * empty conversation's id.
     */
    override val conversationId: Long get() = conversation.id

    override fun isPopupNavigation() = true

    @ColorInt
    open fun getBackgroundColor() = resolveColor(R.color.global)

    override fun canBodyScroll() = false

    // Right after creation the body reports it can still scroll, so the parent doesn't intercept the gesture
    override fun canScrollDown(): Boolean {
        // Example: the list is at its bottom and not fetching, and the fragment was created 400 ms
        // ago, so this returns true; at 1500 ms the result falls through to super.canScrollDown().
        return recycler.recycler.canScrollVertically(1) || adapter.isFetchingNext
                || System.currentTimeMillis() - creationTimeMillis < 1000L || super.canScrollDown()
    }

    /**
     * Mirror of canScrollDown for the upward direction, using isFetchingPrevious instead of
     * isFetchingNext.
     */
    override fun canScrollUp(): Boolean {
        return recycler.recycler.canScrollVertically(-1) || adapter.isFetchingPrevious
                || System.currentTimeMillis() - creationTimeMillis < 1000L || super.canScrollUp()
    }

    /**
     * Delegates to refresh with its no-op success and error defaults.
     */
    override fun externalRefresh() {
        refresh()
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // The update can arrive before onSetupAdapter has run; without this check the lateinit
        // read would throw.
        if (this::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSetupComponents() {
        // Setup order matters: onSetupConversation must replace conversation before the title,
        // header, body and footer read it, and onSetupBody creates the adapter that everything
        // after it uses.
        setBackgroundColor(MNColor.fromColor(getBackgroundColor()))

        onSetupConversation()
        onSetupTitle()
        onSetupHeader()
        onSetupBody()
        onSetupFooter()

        // Hides the new-messages badge as soon as the user scrolls back to the bottom.
        recycler.model.setOnScrollListener {
            if (recycler.isScrolledToBottom) {
                setShouldShowFloatingBadge(false)
            }
        }

        // The badge starts as the new-messages style; onResume retitles it to jump-to-latest when
        // it opens at a specific message.
        setFloatingBadgeStyle(StickyToastView.Style.DEFAULT_INVERTED)
        setFloatingBadgeTitle(R.string.times_new_messages)
        setFloatingBadgeClickListener {
            // Scrolls to position conversation.count, the end of the list.
            recycler.recycler.smoothScrollToPosition(conversation.count)
        }

        // New or live-space chats hide the list behind a spinner until tryFetchingIfNew calls
        // back, then swap back, refresh the data and update the title; other conversations only
        // update the title.
        if (conversation.isNew || conversation.isLiveSpaceChat) {
            recycler.model.gone()
            addBodyComponent(loadingPlaceholder)
            conversation.tryFetchingIfNew(this) {
                loadingPlaceholder.model.gone()
                recycler.model.toggleGone(false)
                refresh()
                updateTitle()
            }
        } else {
            updateTitle()
        }
    }

    override fun onResume() {
        super.onResume()

        // Stays true while the screen is resumed; onPause clears it.
        conversation.isConversationActive = true

        // The shouldUpdateResume hook lets subclasses skip all resume work; it returns true by
        // default.
        if (shouldUpdateResume()) {
            // shouldMarkMessagesRead defaults to isResumed, which is already true here because
            // super.onResume has run.
            if (shouldMarkMessagesRead()) conversation.markRead(this)

            // A disconnected conversation takes the reconnect path only; the jump and refresh
            // branches below are skipped.
            if (conversation.wasDisconnected) {
                refreshAfterReconnect()
                return
            }

            val goToMessageId = conversation.goToMessageData.messageId

            // A message id above -1 means a pending jump. Example: id 42 scrolls to the loaded
            // item whose message id is 42. If no such item is loaded, nothing scrolls, but the
            // jump is still cleared and the badge is still shown.
            if (goToMessageId > -1) {
                conversation.firstOrNull { it.messageData.id == conversation.goToMessageData.messageId }
                    ?.let { item -> recycler.scrollToPosition(conversation.getItemPosition(item)) }

                // Cleared so the jump happens once and not on every later resume.
                conversation.goToMessageData = Conversation.GoToMessageData.EMPTY

                setFloatingBadgeTitle(R.string.jump_to_latest)
                setShouldShowFloatingBadge(true)
            } else if (!isNewConversation && recycler.isScrolledToBottom) {
                adapter.forceRefresh({
                    recycler.recycler.scrollToPosition(conversation.count)
                }, {
                    adapter.notifyDataSetChanged()
                })
            } else {
                // Otherwise the current data is only rebound, and the scroll position is kept.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onPause() {
        // Cleared before super.onPause so the conversation stops being active before the rest of
        // pausing runs.
        conversation.isConversationActive = false
        super.onPause()
    }

    /**
     * Records an anchor (the first visible message and its pixel offset), then asks the
     * conversation to reload around that message and restore the position.
     */
    fun refreshAfterReconnect() {
        // Skips the reconnect while a force refresh is already running, so two reloads never
        // overlap.
        if (adapter.isForceRefreshing) {
            Timber.d("Ignoring reconnection event because we're already refreshing.")
            return
        }

        var offset = 0

        // Use the first visible data item, or the one right after it when the first is not a message
        var firstVisibleChildIndex = layoutManager.findFirstVisibleItemPosition().takeIf {
            // NO_POSITION comes back when nothing is laid out, which leaves the index null.
            it != RecyclerView.NO_POSITION
        }
        // Example: if position 3 is not a data item, position 4 is tried; if 4 is not one either,
        // the index becomes null and the anchor is dropped.
        if (firstVisibleChildIndex != null && !adapter.isDataItem(firstVisibleChildIndex)) {
            firstVisibleChildIndex = (firstVisibleChildIndex + 1).takeIf { index ->
                adapter.isDataItem(index)
            }
        }

        // getDataIndex turns the adapter position into an index in conversation, which gives the
        // anchor message id.
        val lastVisibleMessageId = if (firstVisibleChildIndex == null) {
            null
        } else {
            conversation.getItem(
                adapter.getDataIndex(firstVisibleChildIndex)
            ).messageData.id
        }

        // getLocalVisibleRect fills the rect with the child's visible part in its own coordinates.
        // Example: a child with its top 30 px scrolled off gives an offset of 30.
        if (firstVisibleChildIndex != null) {
            offset = layoutManager.findViewByPosition(firstVisibleChildIndex)?.let { child ->
                Rect().also(child::getLocalVisibleRect).top
            } ?: 0
        }

        // With no anchor, or for a new conversation, the whole list is reloaded and no position is
        // restored.
        if (isNewConversation || lastVisibleMessageId == null) {
            adapter.forceRefresh({}, {})
            return
        }

        // Passes the anchor id minus one, e.g. 500 becomes 499. On success it rebinds and scrolls
        // to EMPTY_STATE_ITEM_OFFSET with the saved pixel offset; on failure it falls back to a
        // full refresh.
        conversation.handleReconnection(this, lastVisibleMessageId - 1, {
            adapter.notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(EMPTY_STATE_ITEM_OFFSET, offset)
        }, {
            refresh()
        })
    }

    override fun onBack(onContinueBack: MNAction?) {
        // A clean draft leaves at once. A dirty one shows the discard dialog, where only the first
        // callback continues back and the second keeps the screen open.
        if (!conversation.draft.isDirty()) {
            onContinueBack?.run()
            return
        }

        DialogUtil.showDraftDirtyDiscardDialog({
            onContinueBack?.run()
        }, {})
    }

    override fun onFragmentResult(requestId: String, result: Serializable?) {
        super.onFragmentResult(requestId, result)

        // Every fragment result is read as GifData; its originalUrl becomes an image/gif
        // ExternalFileInfo for the callback stored by the GIF attach click.
        val data = result as GifData

        MNCallback.safeInvoke(externalFileCallback, ExternalFileInfo.create("image/gif", data.originalUrl))
    }

    /**
     * Reloads all messages through the adapter; on success the title is updated before the
     * caller's onSuccess runs, and errors go to onError unchanged.
     */
    fun refresh(
        onSuccess: MNAction = MNAction {},
        onError: MNConsumer<CommandError> = MNConsumer {},
    ) {
        adapter.forceRefresh({
            updateTitle()
            onSuccess.run()
        }, onError)
    }

    /**
     * Overrides must call super so the composer leaves its busy state and the list moves to the
     * newly sent message.
     */
    @CallSuper
    open fun onMessageSent() {
        composerBarComponent.model.markIdle()

        adapter.notifyDataSetChanged()

        recycler.recycler.smoothScrollToPosition(conversation.count)
    }

    /**
     * Default profile click opens the member's profile by id; the single-user avatar header routes
     * here from updateTitle.
     */
    open fun onHandleUserProfileClick(id: Long) {
        sendNavigationCommand(NavigateToProfile(id))
    }

    @CallSuper
    open fun onMessage(messagePayload: ChatMessagePayload) {
        adapter.notifyDataSetChanged()
        updateTitle()

        if (messagePayload.isNewMessage) {
            if (recycler.isScrolledToBottom) {
                recycler.recycler.smoothScrollToPosition(conversation.count)
            } else {
                setFloatingBadgeTitle(R.string.times_new_messages)
                setShouldShowFloatingBadge(true)
            }
        }

        // Read marking happens after the view work and, by default, only while resumed.
        if (shouldMarkMessagesRead()) conversation.markRead(this)
    }

    /**
     * No-op hook for subclasses.
     */
    open fun onItemChatClickHandler() = Unit

    /**
     * Builds the ComponentAdapter over conversation and registers six message binders, each
     * wrapped in a ChatHeaderBinder. The binder is picked per item by messageData.type, and
     * hasEmbeddedLink splits "link" between two binders.
     */
    open fun onSetupAdapter() {
        val adapter = ComponentAdapter.create(lifecycleScope, conversation, requireContext()).apply {
            // After each fetch the list and title are refreshed; fetch failures are ignored here.
            setPostFetchEventHandlers({
                notifyDataSetChanged()
                updateTitle()
            }, {})

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatTextComponent> {
                    override fun createComponent(): ChatTextComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatTextComponent(model)
                    }

                    override fun populateComponent(component: ChatTextComponent, data: Conversation) {
                        val model = component.model
                        model.message = data.messageData
                        model.onLinkClickedHandler = onSetupLinkClickHandler()
                        model.markDirty()
                    }

                    override fun canBind(data: Conversation): Boolean = data.messageData.type == "text"

                    override fun toString(): String {
                        return "Chat Text Binder"
                    }
                })
            )

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatEmojiComponent> {
                    override fun createComponent(): ChatEmojiComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatEmojiComponent(model)
                    }

                    override fun populateComponent(component: ChatEmojiComponent, data: Conversation) {
                        val model = component.model
                        model.message = data.messageData
                        model.markDirty()
                    }

                    override fun canBind(data: Conversation): Boolean = data.messageData.type == "emoji"

                    override fun toString(): String {
                        return "Chat Emoji Binder"
                    }
                })
            )

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatThumbnailComponent> {
                    override fun createComponent(): ChatThumbnailComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatThumbnailComponent(model)
                    }

                    override fun populateComponent(component: ChatThumbnailComponent, data: Conversation) {
                        val model = component.model
                        model.message = data.messageData
                        model.markDirty()
                    }

                    // Image and video messages share the thumbnail component.
                    override fun canBind(data: Conversation): Boolean {
                        return data.messageData.type.isEqualAny(
                            "image",
                            "video"
                        )
                    }

                    override fun toString(): String {
                        return "Chat Thumbnail Binder"
                    }
                })
            )

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatLinkComponent> {
                    override fun createComponent(): ChatLinkComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatLinkComponent(model)
                    }

                    override fun populateComponent(component: ChatLinkComponent, data: Conversation) {
                        val model = component.model
                        model.message = data.messageData
                        model.markDirty()
                    }

                    // Matches only link messages without an embedded link; the preview binder
                    // below takes the rest, so each link message fits exactly one of the two.
                    override fun canBind(data: Conversation): Boolean {
                        return data.messageData.type == "link" && !data.messageData.hasEmbeddedLink
                    }

                    override fun toString(): String {
                        return "Chat Link (Before Embedded links feature) Binder"
                    }
                })
            )

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatLinkPreviewComponent> {
                    override fun createComponent(): ChatLinkPreviewComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatLinkPreviewComponent(model)
                    }

                    override fun populateComponent(component: ChatLinkPreviewComponent, data: Conversation) {
                        val model = component.model

                        model.message = data.messageData
                        model.markDirty()
                    }

                    override fun canBind(data: Conversation): Boolean {
                        return data.messageData.type == "link" && data.messageData.hasEmbeddedLink
                    }

                    override fun toString(): String {
                        return "Chat Link Preview Binder"
                    }
                })
            )

            registerComponentBinder(
                ChatHeaderBinder(this@LegacyBaseConversationDetailFragment, object : ComponentBinder<Conversation, ChatFileComponent> {
                    override fun createComponent(): ChatFileComponent {
                        val model = ChatMessageModel().apply {
                            hasShadow = shouldShowElevation()
                        }
                        return ChatFileComponent(model)
                    }

                    override fun populateComponent(component: ChatFileComponent, data: Conversation) {
                        val model = component.model

                        model.message = data.messageData
                        model.markDirty()
                    }

                    override fun canBind(data: Conversation): Boolean = data.messageData.type == "file"

                    override fun toString(): String {
                        return "Chat File Binder"
                    }
                })
            )
        }

        // The local adapter shadows the field inside the block; the field is set only after all
        // binders are registered.
        this.adapter = adapter
    }

    /**
     * The adapter must exist before the recycler model and decoration below take it, so
     * onSetupAdapter runs first.
     */
    open fun onSetupBody() {
        onSetupAdapter()

        layoutManager = LinearLayoutManager(context).apply {
            // Stacking from the end keeps a short conversation against the bottom, next to the
            // composer.
            stackFromEnd = true
        }

        recycler.model.let { model ->
            model.setAdapter(adapter)
            // Same badge rule as the scroll listener in onSetupComponents, applied when a scroll
            // starts.
            model.setOnStartScroll {
                if (recycler.isScrolledToBottom) {
                    setShouldShowFloatingBadge(false)
                }
            }
            model.setMatchParentHeight()
        }

        // The empty state shown when no messages exist is built once: an icon, a greeting line
        // and, for private chats, a conversation-starter block.
        recycler.withHorizontalMarginsRes(R.dimen.space_8).let {
            val emptyState = ContainerComponent.createBox().apply {
                withVerticalPaddingRes(R.dimen.space_16)
                withHorizontalPaddingRes(R.dimen.space_24)
                setAsFullWidth()
                addChild(
                    IconGroupComponent(
                        IconGroupModel().apply {
                            setIconGravity(Gravity.CENTER)
                            addIconResId(R.drawable.chat_rounded_filled_24)
                        }
                    ).let { iconGroupComponent ->
                        iconGroupComponent.setSize(IconGroupComponent.Size.SIZE_32)
                        iconGroupComponent.setColor(IconGroupComponent.Color.DEFAULT)
                        iconGroupComponent.withBottomMarginRes(R.dimen.space_8)
                    }
                )

                addChild(
                    TextComponent(
                        TextModel().apply {
                            // Single-user chats greet the paired member's first name and fall back
                            // to the conversation title if the member or name is null; groups use
                            // the title.
                            text = if (conversation.isSingleUser) {
                                MNString.fromStringRes(
                                    R.string.say_hello_person,
                                    (conversation.pairedMember?.firstName ?: conversation.title)
                                )
                            } else MNString.fromStringRes(R.string.no_messages_group_chat, conversation.title)
                            horizontalAnchor = HorizontalAlignment.CENTER
                            setStyleResourceId(R.style.MNFontBodySmall)
                            color = MNColor.textPrimaryColor
                        }
                    )
                )

                // The starter label and button appear only when the feature flag is on and the
                // chat is private.
                if (Network.current().isFeatureFlagEnabled(FeatureFlag.CONVERSATION_STARTER)
                    && conversation.isPrivateChat
                ) {
                    addChild(
                        TextComponent(
                            TextModel().apply {
                                text = MNString.fromStringRes(R.string.empty_state_private_label)
                                horizontalAnchor = HorizontalAlignment.CENTER
                                setStyleResourceId(R.style.MNFontBodySmall)
                                color = MNColor.textPrimaryColor
                            }
                        ).let { chatText ->
                            chatText.withTopMarginRes(R.dimen.space_16)
                            chatText.withBottomMarginRes(R.dimen.space_8)
                            chatText.withHorizontalMarginsRes(R.dimen.space_16)
                        }
                    )

                    addChild(
                        ButtonComponent(
                            ButtonModel().apply {
                                componentStyle = ConversationStarterButtonStyle()
                                iconResId = R.drawable.conversation_starter_24
                                buttonText = MNString.fromStringRes(R.string.empty_state_message_button)
                                horizontalAnchor = HorizontalAlignment.CENTER
                                setWrapContentWidth()
                                // The click handler comes from MNDebouncer's lockableConsumer. It
                                // marks the button busy and sends the current draft;
                                // sendDraftMessage runs the idle action after both success and
                                // failure.
                                onClickHandler = MNDebouncer().lockableConsumer {
                                    markBusy()
                                    sendDraftMessage { markIdle() }
                                }
                            }
                        ).let { button ->
                            button.withHorizontalPaddingRes(R.dimen.space_24)
                        }
                    )
                }
            }

            // The empty state is attached to the recycler model and pinned to the top of the
            // parent.
            it.model.emptyStateComponent = emptyState
            it.model.alignEmptyStateComponentToParentTop()
        }

        recycler.model.apply {
            // Swipe-to-refresh is off; nested scrolling comes from enableNestedScrolling, which is
            // false by default.
            isSwipeToRefreshEnabled = false
            setEnableNestedScrolling(enableNestedScrolling())
            // Inside apply, a bare layoutManager would be the model's own property, so the
            // fragment's is named explicitly; the decoration's adapter is qualified the same way.
            layoutManager = this@LegacyBaseConversationDetailFragment.layoutManager
            itemDecorator = ChatDecoration(this@LegacyBaseConversationDetailFragment.adapter, conversation)
        }

        // The recycler is added to the body only after its model is fully configured.
        addBodyComponent(recycler)
    }

    open fun enableNestedScrolling(): Boolean {
        return false
    }

    open fun onSetupComposerBar() {
        // The composer is tied to the conversation id and set to the chat hashtag context; file
        // and video attachments are turned off.
        composer.model.let { model ->
            model.spaceId = conversation.id
            model.analyticsContext.screenName = "chat"
            model.hashtagEntityType = HashtagEntityType.CHAT
            model.hashtagField = HashtagField.TEXT

            model.supportFileAttachments = false
            model.supportVideoAttachments = false

            // An empty name is used when a single-user chat has no paired member.
            val name = if (conversation.isSingleUser) {
                conversation.pairedMember?.firstName ?: ""
            } else conversation.title

            // A partial conversation without a stored draft gets an empty DraftChat first, so the
            // composer has a draft to bind to under that key.
            if (DraftRepository.get(conversation.draftRepositoryKey).isNull() && conversation.isPartialConversation) {
                DraftRepository.set(
                    conversation.draftRepositoryKey,
                    DraftChat()
                )
            }

            model.setDraftRepositoryKey(conversation.draftRepositoryKey)
            model.contrastStyle = ContrastStyle.DEFAULT
            model.setCommitButtonTextRes(R.string.send)
            model.setHintText(MNString.fromStringRes(R.string.write_to_user, name))
            // Image and file attach taps do nothing here.
            model.setOnAttachImageClickListener { }
            model.setOnAttachFileClickListener { }
            model.setOnAttachGifClickListener {
                // The stored callback attaches the returned file to this composer. onFragmentResult
                // invokes it.
                externalFileCallback = MNConsumer { info -> composer.attachFile(info) }
            }
            // Commit sends the draft and returns the composer to idle whether sending succeeds or
            // fails.
            model.setOnCommitClickListener { sendDraftMessage { model.markIdle() } }

            // The typing listener is wired only when the indicator is enabled: true starts typing
            // on the conversation and false stops it.
            if (shouldShowTypingIndicator()) {
                model.setOnTypingListener { typing: Boolean ->
                    if (typing) {
                        conversation.startTyping()
                    } else {
                        conversation.stopTyping()
                    }
                }
            }
        }
    }

    /**
     * Sends conversation.draft. Success runs onMessageSent and then action; failure runs only
     * action, so action runs once either way.
     */
    fun sendDraftMessage(action: MNAction) {
        conversation.sendMessage(this, conversation.draft,
            {
                onMessageSent()
                action.run()
            },
            { action.run() })
    }

    /**
     * The model is loaded first because the listeners below attach to whatever instance
     * conversation holds at that moment.
     */
    open fun onSetupConversation() {
        onSetupConversationModel()

        conversation.let {
            it.setMessageEventListener { payload -> onMessage(payload) }
            // Reconnect events reuse refreshAfterReconnect, the same path onResume takes for a
            // disconnected conversation.
            it.setOnReconnectedListener { refreshAfterReconnect() }
            it.setRemovedMessageEventListener {
                adapter.notifyDataSetChanged()
                updateTitle()
            }

            if (shouldShowTypingIndicator()) {
                it.setTypingEventListener {
                    // The indicator shows the members currently held as keys in typingMap.
                    indicator.model.setIds(conversation.typingMap.keys)
                }
            }
        }
    }

    open fun onSetupConversationModel() {
        // A missing argument leaves an empty conversation; isNewConversation becomes true when the
        // conversation is empty or new.
        conversation = getArgumentSafe("conversation", Conversation.empty())

        isNewConversation = conversation.isEmpty || conversation.isNew
    }

    open fun onSetupFooter() {
        // The typing indicator starts hidden and sits in the informer area; the conversation's
        // typing listener fills it later.
        if (shouldShowTypingIndicator()) {
            indicator.model.gone()
            addInformerComponent(indicator)
        }

        // The composer is configured before it is added to the footer.
        onSetupComposerBar()
        addFooterComponent(composer)
    }

    /**
     * The avatar header is filled but hidden; updateTitle later decides whether it shows.
     * Multi-user chats also get a presence bar, and a separator closes the header.
     */
    open fun onSetupHeader() {
        avatarHeader.let {
            it.model.setTitle(conversation.title)
            if (conversation.isSingleUser) {
                it.model.setPerson(conversation.pairedMember)
                it.model.setUpdateTrackingMode(Avatar.UpdateTrackingMode.ALL_STATUS)
            } else {
                it.model.setAvatarUrl(conversation.firstAvatarUrl)
            }
            it.model.setIconImage(
                if (conversation.isMuted) R.drawable.notifications_off_filled_24 else null
            )
            it.model.gone()
        }

        addHeaderComponent(avatarHeader)
        if (conversation.isMultiUser) {
            val presenceBarModel = presenceBar.model

            // The bar stays busy until its data source has data.
            presenceBarModel.markBusy()
            presenceBarModel.showFullName = false
            presenceBarModel.showSeeMore = true
            presenceBarModel.avatarIndicatorMode =
                if (conversation.isPrivateChat) Avatar.UpdateTrackingMode.ALL_STATUS else Avatar.UpdateTrackingMode.PRESENCE_ONLY
            presenceBarModel.backgroundColorRes = R.color.a4

            val dataSource: IndexablePageableModel<out Avatar>

            // Partial conversations build presence from the locally known pairedMembers, so the
            // bar goes idle at once; others fetch member presence.
            if (conversation.isPartialConversation) {
                presenceBarModel.markIdle()

                val presence = ChatSelectedMemberPresence(
                    conversation.pairedMembers.map {
                        Avatar.createForPerson(it)
                    }
                )
                dataSource = presence

                presence.setDataChangedHandler { presenceBarModel.markDirty() }
                presence.registerPresenceMonitoring()
            } else {
                val presence = MemberPresence.createForConversation(conversation)
                presence.setDataChangedHandler { presenceBarModel.markDirty() }
                presence.registerPresenceMonitoring()

                // Runs in lifecycleScope, so the fetch is cancelled with the fragment's lifecycle;
                // only a Success result reaches the handler.
                lifecycleScope.launch {
                    // A loaded page hands its size on, as the presence's success callback.
                    (presence.fetchNext() as? PageLoadResult.Success)?.let { memberPresenceFetchNextOnSuccess.accept(it.count) }
                }
                dataSource = presence
            }

            presenceBarModel.dataSource = dataSource
            // Avatar and see-more clicks do nothing here.
            presenceBarModel.onAvatarClickListener = MNBiConsumer { _, _ -> }

            presenceBarModel.onSeeMoreClickListener = MNConsumer { }

            addHeaderComponent(presenceBar)
        }

        addHeaderComponent(DividerComponent.separator(MNColor.borderColor, true))
    }

    open fun shouldShowTypingIndicator(): Boolean {
        return true
    }

    /**
     * Empty conversations fill and show the avatar header, which group chats then hide again.
     * Populated ones fill the title component by conversation type and always hide the avatar
     * header.
     */
    open fun updateTitle() {
        if (!shouldHaveTitleComponent()) {
            return
        }

        if (conversation.isEmpty) {
            avatarHeader.let {
                it.model.setTitle(conversation.title)
                it.model.setAvatarUrl(conversation.firstAvatarUrl)
                it.model.setIconImage(
                    if (conversation.isMuted) R.drawable.notifications_off_filled_24 else null
                )
                // Only single-user empty conversations track every status; other types track none.
                it.model.setUpdateTrackingMode(
                    if (conversation.isSingleUser) Avatar.UpdateTrackingMode.ALL_STATUS else Avatar.UpdateTrackingMode.NONE
                )

                if (conversation.isSingleUser) {
                    it.model.setOnClickHandler {
                        conversation.pairedMember?.let { member -> onHandleUserProfileClick(member.id) }
                    }
                } else if (conversation.isGroupChat) {
                    it.model.setOnClickHandler { }
                } else if (conversation.isSolmeBexAllMemberChat) {
                    it.model.setOnClickHandler { }
                } else {
                    Timber.e("Cannot set avatar header state: unknown empty conversation type.")
                }

                it.model.toggleGone(false)
                it.model.markDirty()
            }

            avatarHeader.model.toggleGone(conversation.isGroupChat)

            return
        }

        // Populated path: the mute icon is shown next to the group and all-member titles.
        val muteIndicatorImageId = if (conversation.isMuted) R.drawable.notifications_off_filled_24 else null

        if (conversation.isSingleUser) {
            titleHeader.model.let { model ->
                conversation.pairedMember?.let { person ->
                    model.setPersonTitle(person, Avatar.UpdateTrackingMode.ALL_STATUS) { }
                }
                model.toggleBottomDivider(true)
                model.markDirty()
            }

            avatarHeaderComponent.model.toggleGone(true)
        } else if (conversation.isGroupChat) {
            titleHeader.model.let {
                it.setTitleIcon(conversation.title, muteIndicatorImageId) { }
                it.toggleBottomDivider(false)
                it.markDirty()
            }

            avatarHeaderComponent.model.toggleGone(true)
        } else if (conversation.isSolmeBexAllMemberChat) {
            titleHeader.model.let {
                it.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    muteIndicatorImageId
                ) { }
                it.toggleBottomDivider(false)
                it.markDirty()
            }

            avatarHeaderComponent.model.toggleGone(true)
        } else {
            Timber.e("Cannot set avatar header state: unknown populated conversation type.")
        }

        // Hides the avatar header for every populated conversation, including the type that only
        // logs an error.
        avatarHeaderComponent.model.toggleGone(true)
    }

    open fun shouldMarkMessagesRead(): Boolean {
        // While paused, messages that arrive are not marked read.
        return isResumed
    }

    /**
     * Message models get a shadow only when a subclass returns true.
     */
    open fun shouldShowElevation(): Boolean {
        return false
    }

    open fun shouldShowTimestamps(): Boolean {
        return true
    }

    /**
     * Returning false skips all of onResume's work after the active flag is set.
     */
    open fun shouldUpdateResume(): Boolean {
        return true
    }

    /**
     * Default link handler does nothing with the clicked link.
     */
    open fun onSetupLinkClickHandler(): MNConsumer<String> {
        return MNConsumer { }
    }

    /**
     * Returning false skips both onSetupTitle and updateTitle.
     */
    open fun shouldHaveTitleComponent(): Boolean {
        return true
    }

    /**
     * Branch order matters: isNew is checked before the user count. Example: a new group chat gets
     * a cleared title, not an avatar title.
     */
    open fun onSetupTitle() {
        if (!shouldHaveTitleComponent()) return

        titleHeader.model.let { model ->
            val iconResId = if (conversation.isMuted) R.drawable.notifications_off_filled_24 else null

            if (conversation.isNew) {
                model.clearTitle()
                model.toggleBottomDivider(false)
            } else if (conversation.isMultiUser) {
                model.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    iconResId
                )
                model.toggleBottomDivider(false)
            } else if (conversation.isSingleUser) {
                conversation.pairedMember?.let { member ->
                    model.setPersonTitle(member, Avatar.UpdateTrackingMode.ALL_STATUS)
                }
                model.toggleBottomDivider(true)
            } else {
                model.setAvatarTitle(
                    conversation.firstAvatarUrl,
                    conversation.title,
                    iconResId
                )
                model.toggleBottomDivider(true)
            }

            model.colorStyle = TitleColorStyle.DEFAULT
            model.cornerStyle = TitleCornerStyle.SQUARE_TOP

            val onUpdateMuteHandler = MNConsumer<Boolean> {
                updateTitle()
            }

            // Group chats then have their title text set again from conversation.title.
            if (conversation.isGroupChat) {
                model.setTitle(conversation.title)
            }

            // Clicking the right icon passes the negated mute flag to a handler that re-runs
            // updateTitle.
            model.setPrimaryRightIcon(R.drawable.call_rounded_24) {
                MNCallback.safeInvoke(onUpdateMuteHandler, !conversation.isMuted)
            }
        }

        // Attached only after the model is fully set.
        titleHeader.attachToFragment(this)
    }

    companion object {
        /**
         * Position that refreshAfterReconnect scrolls back to after a successful reconnection.
         */
        const val EMPTY_STATE_ITEM_OFFSET = 1
    }
}
