/*
 * Runs one of many small deferred actions against a single stored target, chosen by an integer
 * kind. Each branch casts the target to the type it expects and then toggles a busy flag, moves an
 * onboarding strategy, refreshes a view, logs analytics or runs another action. Some branches post
 * further work through other dispatch classes or run another DeferredActionRunner, so runners can
 * be chained. Kind 25 builds the whole filter and sort UI of a feed query screen, then closes the
 * loading dialog. The class is Serializable and holds its target directly, so the target travels
 * with it.
 */
package app.dispatch5

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.actions2.DialogDismissListener
import app.actions4.StartupTaskLambda
import app.callbacks5.FragmentActionConsumer
import app.chat.ConversationCallback
import app.compose.util.textModelWithStyle
import app.containers.MainContainerHandler
import app.links.UrlHandledCallback
import app.onboarding.ExternalNetworkJoinNavigationAction
import app.preferences.PreferenceUpdateAction
import app.callbacks2.CallbackAdapter
import app.dispatch7.DispatchingSupplier
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.FeedQueryToggleHandler
import com.syrino.android.features.feed.screens.PostDetailAdapter
import com.syrino.android.features.feed.screens.PostFragmentAction
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter.BodyAdapter.BodyViewHolder
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// The kind selects which deferred action runs against the target
class DeferredActionRunner(
    val target: Any?,
    val kind: Int,
) : MNAction, Serializable {

    /**
     * Stores the handler as the target with kind 16. That kind passes the current main container
     * to the handler when the runner runs.
     */
    constructor(fragment: MainContainerFragment, handler: MainContainerHandler) : this(handler, 16)

    /**
     * Each kind only works with its matching target type; a different or null target makes the
     * cast throw. Any kind outside 0 to 28 falls through to the last branch and treats the target
     * as a PostFragmentAction.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                val fragment = target as ExternalPlanSelectionFragment
                fragment.toggleBodyTouchIntercept(true)
            }
            1 -> ExternalSSOAuthDialog.callSuperDismiss(target as ExternalSSOAuthDialog)
            2 -> {
                val model = target as ExternalSSOFinishAccountCreationFragmentModel
                model.submitButton.markBusy(false)
                model.strategy.goForward()
            }
            3 -> {
                val model = target as ExternalShareLocationFragmentModel
                Timber.d("Updated User Location. Continuing Onboarding.")
                model.goForward()
            }
            4 -> (target as ExternalSignInFragmentModel).signInButton.markIdle()
            5 -> {
                val function = target as Function1<*, *>
                // If no full screen container dialog is open, getInstance gives null and the
                // function is never attached as a dismiss listener.
                val instance: MBDialog? = FullScreenContainerDialog.getInstance()
                instance?.addOnDismissListener(DialogDismissListener(function, 2))
            }
            6 -> {
                // The sign-up action runs only after the success log line.
                val action: MNAction = target as ExternalNetworkJoinNavigationAction
                Timber.d("Sign Up Success!")
                action.run()
            }
            7 -> (target as SwitcherPageFragment).isSwitching = false
            8 -> (target as BaseExternalSocialAuthFragmentModel).authorizationPending = false
            9 -> {
                val handler = target as CallbackAdapter
                ToastUtil.showSuccess(R.string.email_updated)
                // The success toast is shown first, then the adapter is invoked with true.
                handler.invoke(true)
            }
            10 -> {
                val model = target as SearchFragmentModel
                // Copies the id of the network current at run time into the search model,
                // replacing any earlier spaceId.
                model.spaceId = Network.current().id
            }
            11 -> FragmentNavigator.showDialog(target as DialogFragment)
            12 -> {
                val fragment = target as MainFragment
                fragment.viewModel.profileTab.rerenderView()
            }
            13 -> {
                val model = target as ExternalAlertPasswordSentFragmentModel
                // The model is not touched here. The work is wrapped in DispatchingSupplier(model,
                // 12) and posted through AppUtil.runOnUiThread.
                AppUtil.runOnUiThread(DispatchingSupplier(model, 12))
            }
            // Two casts: the view holder's component model must also be a NavigationButtonModel
            // for markIdle to be reached.
            14 -> ((target as BodyViewHolder).component.model as NavigationButtonModel).markIdle()
            15 -> {
                val fragment = target as LevelDetailFragment
                // The level's spaceId is sent as a string, alongside the id of the network current
                // when the runner runs.
                LegacyAnalytics.sendSharedEvent(
                    "shared from level details",
                    "create",
                    "space",
                    fragment.spaceId.toString(),
                    "referral link",
                    Network.current().id,
                )
            }
            // The current container is looked up when the runner runs, not when it is built.
            16 -> (target as MainContainerHandler).invoke(MainContainerFragment.currentContainer())
            17 -> {
                val user = target as User
                // Passes the user's greeting popup URL to UrlUtil.handleUrl with two false flags
                // and UrlHandledCallback(24).
                UrlUtil.handleUrl(user.greetingPopupUrl, false, false, UrlHandledCallback(24))
            }
            18 -> {
                val fragment = target as RsvpMembersFragment
                // If there is no current child, or it is not an RsvpMembersList, the safe cast
                // gives null and the menu opens for RsvpResponse.YES.
                val currentChildFragment: MBFragment? = fragment.currentChildFragment
                val list = currentChildFragment as? RsvpMembersList
                val rsvpType = list?.rsvpType ?: RsvpResponse.YES
                // The consumer is cast unchecked to MNConsumer<CommandError> to fit the menu's
                // signature.
                @Suppress("UNCHECKED_CAST")
                DialogUtil.showRsvpMembersListMoreMenu(fragment.event, rsvpType, FragmentActionConsumer(1) as MNConsumer<CommandError>)
            }
            19 -> {
                val handler = target as StartupTaskLambda
                // The log line runs only if invoke returns without throwing.
                handler.invoke()
                Timber.d("Successfully updated user Gif Autoplay toggle.")
            }
            20 -> {
                val action: MNAction = target as PreferenceUpdateAction
                action.run()
            }
            21 -> {
                val composite = target as LiveBroadcastMediaSetupComposite
                val model: TextModel = composite.titleText.model
                // The title text is replaced and marked dirty so the change is picked up.
                model.setText(MNString.fromStringRes(R.string.live_microphone_level))
                model.markDirty()
                // The meter row's right component is replaced by the current value of rightAction,
                // which must be a ViewComponent.
                composite.meterRow.setRightComponent(composite.rightAction.value as ViewComponent<*>)
            }
            22 -> {
                // Makes the member fragment's avatar bar visible again by clearing its gone state.
                val fragment = target as ConversationMemberFragment
                (fragment.avatarBar.model as AvatarBarModel).toggleGone(false)
            }
            // The conversation callback is invoked through safeInvoke with a null argument.
            23 -> MNCallback.safeInvoke(target as ConversationCallback, null)
            24 -> MNCallback.safeInvoke(target as ConversationAction)
            25 -> {
                val fragment = target as FeedQueryFragment
                // The space must offer both filters and sorts. If either is missing, for example
                // filters present but no sorts, nothing is built, the loading dialog closes and a
                // generic error is shown.
                if (fragment.space().feedFeature.hasFeedFilters() && fragment.space().feedFeature.hasFeedSorts()) {
                    // The query options are synchronized with the space before the checkbox states
                    // below read hasFilter and isSort, so those states reflect the synced options.
                    fragment.queryOptions().synchronize(fragment.space())
                    val filterContainer: ChildrenHostComponent<*, *> = fragment.filterContainer
                    // Only a Network gets the centered hint text and the 20dp divider above the
                    // filter title.
                    if (fragment.space() is Network) {
                        val hintModel = textModelWithStyle(R.style.text_body_large)
                        hintModel.setColor(MNColor.textTertiaryColor)
                        hintModel.setHorizontalAnchor(HorizontalAlignment.CENTER)
                        hintModel.setText(MNString.fromStringRes(R.string.feed_filter_network_note))
                        filterContainer.addChild(TextComponent(hintModel))
                        filterContainer.addChild(DividerComponent.spaceDivider20dp())
                    }
                    val filterCheckBoxes = ArrayList<CheckBoxComponent>()
                    val filterTitleModel = textModelWithStyle(R.style.text_section_title)
                    filterTitleModel.setColor(MNColor.textPrimaryColor)
                    filterTitleModel.setText(MNString.fromStringRes(R.string.search_filter_title))
                    val filterTitle: BaseComponent<TextComponent, TextModel> = TextComponent(filterTitleModel)
                    filterTitle.withBottomMarginRes(R.dimen.margin_12)
                    filterContainer.addChild(filterTitle)
                    filterContainer.addChild(DividerComponent.spaceDivider10dp())
                    // One checkbox is built per filter, in server order. It is checked when the
                    // query options already hold that filter's id, and it keeps the filter data as
                    // its dataTag.
                    for (data in fragment.space().feedFeature.feedFilters) {
                        val checkBox = CheckBoxComponent(CheckBoxModel())
                        checkBox.model.setText(data.name).toggleChecked(fragment.queryOptions().hasFilter(data.id))
                            .apply { dataTag = data }.setStyle(CheckBoxModel.Style.CHECK)
                        if (fragment.space() is Network) {
                            checkBox.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        } else {
                            checkBox.model.setThemeContext(fragment.space())
                                .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                        }
                        filterCheckBoxes.add(checkBox)
                        filterContainer.addChild(checkBox)
                    }
                    // Filters use selection mode 1 and toggle handler kind 2, while sorts below
                    // use mode 0 and handler kind 0. The group is stored on the fragment for later
                    // reads.
                    val filterGroup = CheckboxGroup(filterCheckBoxes)
                    filterGroup.setSelectionMode(1)
                    filterGroup.setToggleHandler(FeedQueryToggleHandler(fragment, 2))
                    fragment.filterGroup = filterGroup
                    val sortContainer: ChildrenHostComponent<*, *> = fragment.sortContainer
                    val sortTitleModel = textModelWithStyle(R.style.text_section_title)
                    sortTitleModel.setColor(MNColor.textPrimaryColor)
                    sortTitleModel.setText(MNString.fromStringRes(R.string.search_sort_title))
                    val sortTitle: BaseComponent<TextComponent, TextModel> = TextComponent(sortTitleModel)
                    sortTitle.withBottomMarginRes(R.dimen.margin_12)
                    sortContainer.addChild(sortTitle)
                    sortContainer.addChild(DividerComponent.spaceDivider10dp())
                    val sortCheckBoxes = ArrayList<CheckBoxComponent>()
                    // The radio to select starts at index 0. When several sorts match isSort, the
                    // last match wins; for sorts [a, b, c] with only b set, it ends as 1, and with
                    // none set, the first radio is selected.
                    var selectedSortIndex = 0
                    fragment.space().feedFeature.feedSorts.forEachIndexed { index, data ->
                        val radio = CheckBoxComponent(CheckBoxModel())
                        radio.model.setText(data.name).apply { dataTag = data }
                            .setStyle(CheckBoxModel.Style.RADIO)
                        if (fragment.space() is Network) {
                            radio.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                        } else {
                            radio.model.setThemeContext(fragment.space())
                                .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                        }
                        sortContainer.addChild(radio)
                        sortCheckBoxes.add(radio)
                        if (fragment.queryOptions().isSort(data.id)) {
                            selectedSortIndex = index
                        }
                    }
                    val sortGroup = CheckboxGroup(sortCheckBoxes)
                    sortGroup.setSelectionMode(0)
                    // The initial selection is applied before the toggle handler is set on the new
                    // group.
                    sortGroup.toggleIndex(selectedSortIndex)
                        .setToggleHandler(FeedQueryToggleHandler(fragment, 0))
                    fragment.sortGroup = sortGroup
                    // The options are rendered only after both groups are stored on the fragment,
                    // and the loading dialog closes after that render.
                    fragment.renderQueryOptions()
                    LoadingDialog.close()
                } else {
                    Timber.d("Filter and/or sort came back empty from the server")
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.error_generic)
                }
            }
            26 -> {
                // The target is another runner, run after the refresh log line; this is how one
                // runner chains to the next.
                val action: MNAction = target as DeferredActionRunner
                Timber.d("Space Refreshed")
                action.run()
            }
            27 -> (target as ComposerBarModel).markIdle()
            28 -> {
                val adapter: RecyclerView.Adapter<*> = target as PostDetailAdapter
                Timber.d("Comment Deleted")
                // After a comment is deleted, the whole adapter is refreshed rather than a single
                // item.
                adapter.notifyDataSetChanged()
            }
            else -> {
                // Default branch: the target must be a PostFragmentAction, which is then run.
                val action: MNAction = target as PostFragmentAction
                action.run()
            }
        }
    }
}
