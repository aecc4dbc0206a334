/*
 * Routes one incoming callback value to one of many behaviours, chosen by the integer kind fixed
 * at construction. Kinds 0 through 28 each have their own branch, and any other value falls to a
 * fallback branch. Every branch casts target and value to the exact types that kind expects, so a
 * target or value of another type throws ClassCastException when the callback fires, not when the
 * dispatcher is built. Branches cover button taps, network results, switch toggles and scroll
 * events across settings, events, live, chat, feed and dialog screens. Kind 10 builds purchase
 * rows whose click handlers are new dispatchers of kind 11, so one instance's output feeds
 * another's input.
 */
package callbacks

import app.actions5.LeaveSpaceAction
import actions.PlanInfoCallback
import app.actions5.SettingsActionConsumer
import app.actions5.SettingsClickConsumer
import actions.SynchronizeCallback
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.live.ClickGlobalLivestreamPreviewEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.NotificationSettingsData
import com.syrino.android.data.json.finance.InvoiceData
import com.syrino.android.data.json.finance.PaymentsSummaryData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.events.screens.EventDeletePopup
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.feed.screens.PostCodeConsumer
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.SmallDialogFragment
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch5.DeferredActionRunner
import solmebex.ToggleClickHandler
import java.io.Serializable
import app.actions2.NavigationAction
import app.dispatch.SwitchBiConsumer
import app.chat.CallbackDispatcher as PopupCallbackDispatcher
import app.actions4.StartupTaskLambda
import timber.log.Timber

/**
 * Serializable consumer that runs one of several callbacks, chosen by [kind], against [target].
 */
class CallbackDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : MNConsumer<Any?>, Serializable {
    /**
     * Each branch ends in an explicit return, so exactly one branch runs per call. Nothing is
     * computed from the kind beyond picking the branch. Local variables named it hold the cast
     * value even where a branch never reads them, which keeps the type expectation of each kind
     * visible.
     */
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 handles a button tap on the event delete popup. The button model itself
                // is not read.
                val target = this.target as EventDeletePopup
                val it = value as LegacyButtonModel
                Timber.d("Continue Selected")
                // Reading lazyEventCard.value initializes the lazy card if it has not been read
                // yet, so the message-all popup always receives the popup's card.
                EventMessageAllPopup.createForDelete(target.lazyEventCard.value)
                    .show()
                return
            }
            1 -> {
                // Kind 1 stores the delivered string as requestId and does nothing else, so each
                // delivery replaces the previous value.
                val target = this.target as RsvpMembersFragment
                val it = value as String
                target.requestId = it
                return
            }
            2 -> {
                // Kind 2 ignores the tapped gutter model and forwards to the fragment's own title
                // handler.
                val target = this.target as BaseSettingsFragment<*>
                val it = value as TextGutterModel
                target.onTitleTextClicked()
                return
            }
            3 -> {
                // Kind 3 marks the tapped button busy before either request starts. The same
                // button model is then handed to both ToggleClickHandler instances of whichever
                // request is sent, each paired with its own kind.
                val target = this.target as MigrationAuthorizationPopup
                val it = value as ButtonModel
                it.markBusy()

                // The lazily computed verification flag picks the request. When it is true, only
                // the verification email request is sent. When it is false, imported subscriptions
                // are finalized directly, with null as the second argument.
                if (target.lazyNeedsVerification.value) {
                  NetworkPresenter.sendImportedSubscriptionsVerificationEmail(target,
                      ToggleClickHandler(it, 4),
                      ToggleClickHandler(it, 5))
                } else {
                  NetworkPresenter.finalizeImportedSubscriptions(target,
                      null,
                      ToggleClickHandler(it, 6),
                      ToggleClickHandler(it, 7))
                }
                return
            }
            4 -> {
                // Kind 4 marks the navigation button busy, then synchronizes the session. The same
                // button goes to SynchronizeCallback with kind 0, so the synchronize result
                // reaches the button that started it.
                val target = this.target as SettingsAccountFragment
                val it = value as NavigationButtonModel
                it.markBusy()
                AppSession.synchronize(target, SynchronizeCallback(it, 0))
                return
            }
            5 -> {
                // Kind 5 handles a failed command. The startup lambda runs before the error
                // message is logged, so it runs on every failure delivered here.
                val target = this.target as StartupTaskLambda
                val it = value as CommandError
                target.invoke()
                Timber.e("Failed to save user Gif Autoplay changes: " + it.message)
                return
            }
            6 -> {
                // Kind 6 opens the product settings screen for the bundle captured as target. The
                // tapped button is not read.
                val target = this.target as PurchasedBundleData
                val it = value as NavigationButtonModel
                FragmentNavigator.showFragment(SettingsProductsFragment.forBundle(target))
                return
            }
            7 -> {
                // Kind 7 applies the switch's toggled state to the current user's private chat
                // setting, passing true as the second argument. Only the switch is read, not the
                // fragment.
                val target = this.target as SettingsChatFragment
                val it = value as SettingsSwitchModel
                User.current().togglePrivateChat(it.toggled, true)
                // The change is committed right after the toggle, using the main activity and two
                // action callbacks. Nothing else changes the user between the two calls.
                User.current()
                 .commitChanges(MBApplication.getMainActivity(),
                                NavigationAction(21),
                                SettingsActionConsumer(27))
                return
            }
            8 -> {
                // Kind 8 fills the notification settings screen from one page of settings data.
                // Rows are added in list order, and rendering comes last.
                val target = this.target as SettingsNotificationsFragment
                val it = value as ListData<NotificationSettingsData>

                for (entry in it.items) {
                    // Each switch gets an empty subtitle, starts at the entry's value and is bound
                    // to its own SwitchBiConsumer holding the fragment and that entry. A toggle
                    // therefore carries which setting it belongs to. The cast only adapts the
                    // consumer's declared type.
                    target.addLabeledSwitch(entry.label, "", entry.value, SwitchBiConsumer(target, entry) as MNBiConsumer<SettingsSwitchModel, Boolean>)
                }

                // A see-all button is added only when the list reports more items than this page
                // holds. For example, three entries with more available yield three switches, one
                // button, a spacer, then render.
                if (it.hasMoreItems()) {
                    target.addButton(MNString.fromStringRes(R.string.action_see_all), onClick = SettingsClickConsumer(6))
                }

                target.addSpacer()
                target.renderAndPopulate()
                return
            }
            9 -> {
                // Kind 9 opens the invoice's link in the browser. The tapped button is not read.
                val target = this.target as InvoiceData
                val it = value as NavigationButtonModel
                Timber.d("Opening Invoice...")
                AppUtil.launchBrowser(target.link)
                return
            }
            10 -> {
                // Kind 10 rebuilds the purchases screen from a payments summary. reset runs before
                // any row is added. Rows then follow a fixed order: price summary, past-due
                // warning, imported warning, then the upcoming, imported, subscriptions,
                // installments, one-time, free, other, token-gated, pending and past sections.
                val target = this.target as SettingsPurchasesFragment
                val it = value as PaymentsSummaryData

                target.reset()
                // Upcoming charges are detected from totalCount, the server-side total, not from
                // how many items arrived in this page.
                val hasUpcomingCharges = it.upcomingCharges.totalCount > 0
                // Imported bundles count only while the migrations acknowledgment flag is enabled.
                // With the flag off, both the imported warning box and the imported section are
                // skipped, even when imported.totalCount is above zero.
                val hasImportedBundles = Network.current()
                    .isFeatureFlagEnabled(TransitionalFeatureFlag.PAYMENT_MIGRATIONS_ACKNOWLEDGMENT)
                    && (it.imported.totalCount > 0)

                if (hasUpcomingCharges) {
                    // The price summary is built from the first upcoming charge only.
                    val subscription = it.upcomingCharges.items.first()
                    target.setPriceSummary(subscription)
                }

                // The warning box is nullable. The safe call sets its top margin only when a box
                // was actually added. The margin is 0 when a price summary sits above it,
                // otherwise the spacing_16 dimension.
                target.addPastDueSubscriptionWarningBoxIfNecessary(target)?.withTopMargin(
                    if (hasUpcomingCharges) 0
                    else target.resolveDimen(R.dimen.spacing_16))

                if (hasImportedBundles) {
                    target.addImportedBundlesWarningBox()
                }

                if (hasUpcomingCharges) {
                    // Each upcoming charge becomes a button whose click handler is a new
                    // dispatcher of kind 11 targeting that subscription. A tap therefore reaches
                    // the kind 11 branch with the charge's own data. Past-due charges also get a
                    // badge.
                    target.addSection(R.string.purchases_section_upcoming)

                    for (subscription in it.upcomingCharges.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.UPCOMING_CHARGES_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON)
                        val buttonModel = target.addButton(
                            PaymentUtils.getSubscriptionSettingsTitle(subscription),
                            onClick = CallbackDispatcher(subscription, 11),
                            badge = if (subscription.isPastDue) BadgeModel.createSettingsPastDueBadge()
                            else null
                        )
                        // The analytics event, the two-line title limit and the dirty mark all
                        // apply to the model of the button that was just added, one button at a
                        // time.
                        buttonModel.model.setClickAnalyticsEventModel(analyticsEventModel)
                        buttonModel.model.setTitleMaxLines(2)
                        buttonModel.model.markDirty()
                    }

                    // A view-more button appears only when the total exceeds what was delivered.
                    // For example, totalCount 5 with 3 items gives three charge buttons plus
                    // view-more, while 3 with 3 gives no view-more.
                    if (it.upcomingCharges.totalCount > it.upcomingCharges.items.size) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.UPCOMING_CHARGES_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON)
                        val buttonModel = target.addButton(MNString.fromStringRes(R.string.action_view_more),
                            onClick = SettingsClickConsumer(16))
                        buttonModel.model.setClickAnalyticsEventModel(analyticsEventModel)
                    }
                }

                if (hasImportedBundles) {
                    // Imported bundles use addPurchasedBundleButton with null analytics, unlike
                    // the later sections, which each attach a click event.
                    target.addSection(R.string.purchases_section_imported)

                    for (subscription in it.imported.items) {
                        target.addPurchasedBundleButton(subscription, null)
                    }

                    if (it.imported.totalCount > it.imported.items.size) {
                        target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(17))
                    }
                }

                if (it.subscriptions.totalCount > 0) {
                    // From here on, each section follows one pattern. A header is added only when
                    // totalCount is positive, then one purchased-bundle button per delivered item,
                    // each with its section's click event. A view-more button follows, with its
                    // own SettingsClickConsumer kind and event, when totalCount exceeds
                    // items.size.
                    target.addSection(R.string.purchases_section_subscriptions)

                    for (subscription in it.subscriptions.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.ACTIVE_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(subscription, analyticsEventModel)
                    }

                    if (it.subscriptions.totalCount > it.subscriptions.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(18))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.ACTIVE_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.installments.totalCount > 0) {
                    // Installments follow the same pattern, with their own item and view-more
                    // events and SettingsClickConsumer kind 19.
                    target.addSection(R.string.purchases_section_installments)

                    for (purchase in it.installments.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.INSTALLMENT_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.installments.totalCount > it.installments.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(19))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.INSTALLMENT_PURCHASES_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.purchases.totalCount > 0) {
                    // One-time purchases use SettingsClickConsumer kind 20 for their view-more
                    // button.
                    target.addSection(R.string.purchases_section_one_time)

                    for (purchase in it.purchases.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.ONE_TIME_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.purchases.totalCount > it.purchases.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(20))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.ONE_TIME_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.free.totalCount > 0) {
                    // The free section is skipped entirely when its total is zero, even if other
                    // sections are shown.
                    target.addSection(R.string.purchases_section_free)

                    for (purchase in it.free.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.FREE_YOUR_PURCHASE_ITEM, objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.free.totalCount > it.free.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(21))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.FREE_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.other.totalCount > 0) {
                    target.addSection(R.string.purchases_section_other)

                    for (purchase in it.other.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.OTHER_YOUR_PURCHASE_ITEM, objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.other.totalCount > it.other.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(22))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.OTHER_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.tokenGated.totalCount > 0) {
                    // Token-gated purchases get their own section and view-more kind 23, built the
                    // same way.
                    target.addSection(R.string.purchases_section_token_gated)

                    for (purchase in it.tokenGated.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.TOKEN_GATED_YOUR_PURCHASE_ITEM, objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.tokenGated.totalCount > it.tokenGated.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(23))
                        buttonModel.model.setClickAnalyticsEventModel(
                            ClickAnalyticsEventModel(
                                ClickEvent.TOKEN_GATED_VIEW_MORE_BUTTON,
                                objectType = ObjectType.BUTTON))
                    }
                }

                if (it.pending.totalCount > 0) {
                    // The pending section's view-more button uses SettingsClickConsumer kind 13,
                    // not a kind continuing the sequence above.
                    target.addSection(R.string.purchases_section_pending)

                    for (purchase in it.pending.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.PENDING_YOUR_PURCHASE_ITEM, objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(purchase, analyticsEventModel)
                    }

                    if (it.pending.totalCount > it.pending.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(13))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.PENDING_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                if (it.pastSubscriptions.totalCount > 0) {
                    // Past subscriptions form the last section, with view-more kind 14.
                    target.addSection(R.string.purchases_section_past)

                    for (subscription in it.pastSubscriptions.items) {
                        val analyticsEventModel = ClickAnalyticsEventModel(
                            ClickEvent.PAST_SUBSCRIPTIONS_YOUR_PURCHASE_ITEM,
                            objectType = ObjectType.BUTTON)
                        target.addPurchasedBundleButton(subscription, analyticsEventModel)
                    }

                    if (it.pastSubscriptions.totalCount > it.pastSubscriptions.items.size) {
                        val buttonModel =
                            target.addButton(MNString.fromStringRes(R.string.action_view_more), onClick = SettingsClickConsumer(14))
                        buttonModel.model.setClickAnalyticsEventModel(ClickAnalyticsEventModel(
                            ClickEvent.PAST_SUBSCRIPTIONS_VIEW_MORE_BUTTON,
                            objectType = ObjectType.BUTTON))
                    }
                }

                // The spacer and render come after every section, so a single render covers all
                // rows added in this call.
                target.addSpacer()
                target.renderAndPopulate()
                return
            }
            11 -> {
                // Kind 11 is the click handler that kind 10 attaches to upcoming charges. It marks
                // the button busy and opens plan info by the subscription's bundleId, passing the
                // button to PlanInfoCallback with kind 4.
                val target = this.target as SubscriptionData
                val it = value as NavigationButtonModel
                it.markBusy()
                PaymentController.launchPlanInfo(target.bundleId, PlanInfoCallback(it, 4))
                return
            }
            12 -> {
                // Kind 12 mirrors kind 11 for the compact bundle type. It looks up plan info by id
                // instead of bundleId and uses PlanInfoCallback kind 3.
                val target = this.target as PurchasedBundleTinyData
                val it = value as NavigationButtonModel
                it.markBusy()
                PaymentController.launchPlanInfo(target.id, PlanInfoCallback(it, 3))
                return
            }
            13 -> {
                // Kind 13 logs the tap and shows the dark loading dialog before sign-out starts,
                // so the dialog is already up while the request runs. The sign-out result goes to
                // SettingsClickConsumer kind 25.
                val target = this.target as SettingsRootFragment
                val it = value as ButtonModel
                Timber.d("Sign Out Clicked")
                LoadingDialog.showDark()
                App.signOut(target, SettingsClickConsumer(25))
                return
            }
            14 -> {
                // Kind 14 only shows a confirmation dialog. The leave action is built with the
                // tapped button and the fragment but runs only if the leave gutter is chosen.
                // Cancel uses NavigationAction kind 28.
                val target = this.target as SpaceManagementFragment
                val it = value as LegacyButtonModel

                val space = target.space
                val leaveAction = LeaveSpaceAction(it, target, 0)
                val title =
                    MNString.fromStringRes(R.string.space_leave_confirm, space.name)
                val subtitle =
                    MNString.fromStringRes(R.string.space_leave_body)
                val cancelButton = ActionWithTitle(R.string.action_cancel,
                    NavigationAction(28))
                val leaveButton =
                    ActionWithTitle(R.string.space_leave, leaveAction)
                SmallDialogBuilder().withTitle(title).withSubtitle(subtitle)
                 .withGutters(cancelButton, leaveButton)
                 .show()
                return
            }
            15 -> {
                val target = this.target as StrictPrivacyPopup
                val it = value as LegacyButtonModel
                // Kind 15 acts on the first tap only. flagged is set before sign-out begins, so
                // any tap arriving before the result is ignored. The result goes to the chat
                // dispatcher with the button, the popup and kind 18.
                if (!target.flagged) {
                    it.markBusy()
                    target.flagged = true
                    App.signOut(target, PopupCallbackDispatcher(it, target, 18))
                }
                return
            }
            16 -> {
                val target = this.target as GlobalLiveGalleryComponent
                // Kind 16 receives a Boolean collapse state. All adapter items are marked changed,
                // the model's collapsed state is updated, and the height is read afterwards, so
                // the root view's height matches the new state.
                val it = value as Boolean
                val model = target.model
                target.componentAdapter.notifyItemRangeChanged(0,
                    target.componentAdapter.itemCount)
                model.toggleCollapsed(it)
                target.containerView.rootView.setLayoutParamsHeight(
                    model.getHeight().get(target.viewContext))
                return
            }
            17 -> {
                val target = this.target as GlobalLiveItemComponent
                // Kind 17 reads the component's own model, not the delivered item model. The
                // analytics event is picked from the collapsed state, for example the collapsed
                // preview event while collapsed. The event is logged before the broadcast starts
                // for the same live space.
                val it = value as GlobalLiveItemModel
                ClickGlobalLivestreamPreviewEventModel(
                    target.model.getLiveSpace()
                     .id,
                    if (target.model.isCollapsed) ClickEvent.GLOBAL_COLLAPSED_LIVESTREAM_PREVIEW_COMPONENT
                    else ClickEvent.GLOBAL_EXPANDED_LIVESTREAM_PREVIEW_COMPONENT).logEvent()
                LiveBroadcastActivity.start(target.model.getLiveSpace())
                return
            }
            18 -> {
                val target = this.target as LiveBroadcastMediaSetupComposite
                val it = value as Double

                // Kind 18 applies progress as an integer, and toInt truncates toward zero, so 42.9
                // becomes 42.
                target.progressComponent.model.setCurrentProgress(it.toInt())
                return
            }
            19 -> {
                val target = this.target as PairConversationDetailFragment

                // Kind 19 passes the delivered Int and the fragment to the static scrollToMessage
                // helper.
                PairConversationDetailFragment.scrollToMessage(target, value as Int)
                return
            }
            20 -> {
                val target = this.target as DeferredActionRunner
                // Kind 20 handles a failed space refresh. It logs the failure, then still runs the
                // deferred runner, so the follow-up work happens even when the refresh fails.
                val it = value as CommandError
                Timber.d("Could not refresh the space data")
                target.run()
                return
            }
            21 -> {
                val target = this.target as GlobalFeedFragment
                val it = value as TextGutterModel

                // Kind 21: canScrollVertically(-1) is true when the feed is not at the top. A tap
                // then scrolls up, and the same tap at the top opens the about popup for the
                // primary space instead.
                if (target.feedComponent.canScrollVertically(-1)) {
                    target.feedComponent.scrollToTop()
                } else {
                    ContentController.selectSpaceForAboutPopup(target.primarySpaceContext).go()
                }
                return
            }
            22 -> {
                val target = this.target as CommentPagerComponent
                // Kind 22 marks the comment pager idle before showing the error dialog for the
                // failed command.
                val it = value as CommandError

                target.model.markIdle()
                DialogUtil.showError(it)
                return
            }
            23 -> {
                // Kind 23 shows the quick-posts dialog for the space type derived from the tag
                // captured as target.
                val target = this.target as Tag
                val it = value as TextGutterModel
                DialogHelper.showSpaceOnlyQuickPostsDialog(target.toSpaceType())
                return
            }
            24 -> {
                val target = this.target as PostCodeConsumer
                // Kind 24 forwards the delivered string unchanged to the post code consumer.
                val it = value as String

                target.accept(it)
                return
            }
            25 -> {
                val target = this.target as SavedPostsFragment
                // Kind 25 scrolls the saved posts feed to top on every tap, with no at-top check
                // unlike kind 21.
                val it = value as TextGutterModel

                target.feedComponent.scrollToTop()
                return
            }
            26 -> {
                // Kind 26 forwards the delivered Boolean unchanged to the action consumer.
                val target = this.target as ActionConsumer

                target.accept(value as Boolean)
                return
            }
            27 -> {
                val target = this.target as BaseContainerDialog

                // Kind 27 acts only on false. It dismisses the dialog only when that dialog allows
                // outside-click dismissal, and then disables further dismissal. A true value does
                // nothing.
                if (!(value as Boolean)) {
                    if (target.dismissOnOutsideClick()) {
                        target.dismiss()
                        target.enableDismiss(false)
                    }
                }
                return
            }
            28 -> {
                val target = this.target as FullScreenContainerDialog

                // Kind 28 is the full-screen variant. On false it always dismisses and then
                // disables dismissal, with no outside-click check.
                if (!(value as Boolean)) {
                    target.dismiss()
                    target.enableDismiss(false)
                }
                return
            }
            else -> {
                // Any kind outside 0 through 28 is handled here and expects a small dialog target.
                // The safe call makes a missing container host a no-op instead of an exception.
                val target = this.target as SmallDialogFragment
                val it = value as LegacyButtonModel

                target.getContainerHost()
                 ?.dismissHost()
                return
            }
        }
    }
}
