@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch7

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.ui.PlayerControlView
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import androidx.media3.ui.R
import androidx.media3.ui.f
import androidx.media3.ui.i_2
import androidx.media3.ui.l_2
import androidx.media3.ui.s_2
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.sidesheet.a_2
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Tag
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItemComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.talrinor.models.json.data.SuggestionData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.screens.AnnouncementFragment
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.utils.sendNavigationCommand
import callbacks2.CallbackConsumer
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One listener type serves every target here: actionId picks the branch and fixes the type target
 * must have, so a mismatched pair throws ClassCastException only when clicked. Any id not listed
 * falls to the last branch, which expects a ComposerToolbarOptionMenuComponent.
 */
class ViewClickDispatcher(
  val target: Any,
  val actionId: Int
) : View.OnClickListener {

  /**
   * view may be null; branches 10 and 24 dereference it with !!, and the rest either ignore it or
   * pass it on.
   */
  override fun onClick(view: View?) {
    when (actionId) {
      0 -> {
        val component = target as SearchResultSpacePageComponent
        // The send runs in the component's lifecycleScope, so it is cancelled if that lifecycle is
        // destroyed first.
        component.lifecycleScope.launch {
          MBApplication.navigationBus.send(
            NavigateToSpace(component.model.postData.spaceTag.id, null, null, OwnableSpaceFeature.SPACE_PAGE)
          )
        }
      }
      1 -> {
        val tag = target as Tag
        sendNavigationCommand(NavigateToSpace(tag.id, null, null, null, null, null, true))
      }
      2 -> {
        val component = target as EventListCardComponent
        component.model.signalMoreMenuClick()
      }
      3 -> {
        val component = target as AmbassadorCardComponent
        // The callback runs before the analytics event and before the invite screen opens.
        MNCallback.safeInvoke(component.inviteClickCallback, component)
        LegacyAnalytics.sendEvent(
          "clicked invite button on member card", "click", "button",
          "member_card_invite_button", Network.current().id
        )
        InviteFragment().show()
      }
      4 -> {
        val component = target as ClipboardFieldComponent
        // onAfterCopied runs before the text reaches the clipboard.
        component.model.onAfterCopied.run()
        AppUtil.setClipboardText(component.model.textToCopy, String.empty(), false)
        ToastUtil.showSuccess(component.model.componentStyle.successMessage)
      }
      5 -> {
        val sheetDialog = target as a_2
        if (sheetDialog.j && sheetDialog.isShowing) {
          // Resolve the window's close-on-touch-outside attribute only once
          if (!sheetDialog.l) {
            val array = sheetDialog.context
              .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
            // A missing attribute counts as true. The value is read before recycle(), because a
            // recycled TypedArray must not be read.
            sheetDialog.k = array.getBoolean(0, true)
            array.recycle()
            sheetDialog.l = true
          }
          if (sheetDialog.k) {
            sheetDialog.cancel()
          }
        }
      }
      6 -> PlayerControlView.a(target as PlayerControlView)
      7 -> {
        val controlView = (target as f).c
        val player = controlView.j0
        // Nothing happens and the menu stays open when the player is null or does not report this
        // command.
        if (player != null && player.isCommandAvailable(29)) {
          val trackSelectionParameters = controlView.j0.trackSelectionParameters
          Util.castNonNull(controlView.j0)
            .setTrackSelectionParameters(
              trackSelectionParameters.buildUpon()
                .clearOverridesOfType(1).setTrackTypeDisabled(1, false).build()
            )
          val settingsAdapter = controlView.f
          // Index 1 of the adapter's labels is set to match the cleared overrides.
          settingsAdapter.b[1] = controlView.resources.getString(R.string.exo_track_selection_auto)
          controlView.k.dismiss()
        }
      }
      8 -> {
        val holder = target as i_2
        val controlView = holder.d
        val position = holder.bindingAdapterPosition
        val anchor = controlView.z
        // Only rows 0 and 1 open a submenu; any other position, including RecyclerView.NO_POSITION
        // (-1) for an unbound holder, just dismisses. checkNotNull throws if no anchor is set.
        if (position == 0) {
          controlView.d(controlView.g, Assertions.checkNotNull(anchor))
        } else if (position == 1) {
          controlView.d(controlView.i, Assertions.checkNotNull(anchor))
        } else {
          controlView.k.dismiss()
        }
      }
      9 -> {
        val controlView = (target as l_2).c
        val player = controlView.j0
        if (player != null && player.isCommandAvailable(29)) {
          val trackSelectionParameters = controlView.j0.trackSelectionParameters
          controlView.j0.setTrackSelectionParameters(
            trackSelectionParameters.buildUpon().clearOverridesOfType(3)
              .setIgnoredTextSelectionFlags(-3).build()
          )
          controlView.k.dismiss()
        }
      }
      10 -> {
        val overflow = target as s_2
        // g() runs on every click; a view id other than show or hide starts no animation.
        overflow.g()
        if (view!!.id == R.id.exo_overflow_show) {
          overflow.q.start()
        } else if (view.id == R.id.exo_overflow_hide) {
          overflow.r.start()
        }
      }
      11 -> WebDialog.c(target as WebDialog, view)
      12 -> DeviceAuthDialog.k(target as DeviceAuthDialog, view)
      13 -> ToolTipPopup.a(target as ToolTipPopup, view)
      14 -> {
        val picker = target as MaterialDatePicker<*>
        // The enabled state is taken before the toggle. n flips 1 to 0 and any other value to 1.
        picker.A.isEnabled = picker.h().isSelectionComplete
        picker.y.toggle()
        picker.n = if (picker.n == 1) 0 else 1
        picker.l(picker.y)
        picker.k()
      }
      15 -> DeepLinkManager.handleLink((target as SuggestionData).actionUrl, true, false)
      16 -> {
        val fragment = target as BaseConversationDetailFragment
        // Pending goToMessageData means a refresh instead of a scroll. The badge is hidden either
        // way.
        if (fragment.viewModel.conversation.goToMessageData.isNotEmpty) {
          fragment.refresh()
        } else {
          fragment.scrollListToEnd()
        }
        fragment.setShouldShowFloatingBadge(false)
      }
      17 -> {
        val fragment = target as LegacyBaseConversationDetailFragment
        fragment.refresh()
        fragment.setShouldShowFloatingBadge(false)
      }
      18 -> {
        val fragment = target as FeedQueryFragment
        fragment.filterGroup.clearSelection()
        val allCheckboxes = fragment.sortGroup.allCheckboxes!!
        // Re-select the checkbox of the default sort order
        for ((index, checkbox) in allCheckboxes.withIndex()) {
          // A null checkbox or a null data tag throws here.
          val dataTag = checkbox!!.model.dataTag as FeedQueryEntryData?
          if (dataTag!!.id == fragment.queryModel().feedFeature.defaultFeedSortId) {
            // Stop at the first match so only one sort entry is toggled. With no match, no sort
            // entry is toggled, while the filter group stays cleared.
            fragment.sortGroup.toggleIndex(index)
            break
          }
        }
      }
      19 -> {
        val fragment = target as PostDetailFragment
        // Row 0 is rebound before the content refresh.
        fragment.recyclerAdapter.notifyItemChanged(0)
        fragment.refreshContent()
        fragment.setShouldShowFloatingBadge(false)
      }
      20 -> (target as BaseComponent<*, *>).invokeClickListener(false)
      21 -> {
        val dialog = target as ViewImageDialog
        Timber.d("Dismiss Clicked")
        dialog.dismiss()
      }
      22 -> {
        val fragment = (target as AnnouncementFragment.RecyclerViewAdapter).`this$0`
        Timber.d("Launching Member Profile %s", fragment.announcement.creator.id)
        FragmentNavigator.showFragment(ProfileFragment.createForUser(fragment.announcement.creator.id))
      }
      23 -> {
        val fragment = target as ErrorFragment
        // A visible spinner means an action is already running, so repeat taps are ignored and the
        // button is made unclickable. FORCE_UPGRADE and NONE reset the state here, while RELAUNCH
        // leaves it for the reboot callback.
        if (fragment.b.spinner.visibility != View.VISIBLE) {
          fragment.b.spinner.visible()
          fragment.b.actionButton.isClickable = false
          when (fragment.resolutionAction) {
            ErrorFragment.ResolutionAction.FORCE_UPGRADE -> {
              Timber.d("Launching App Update flow...")
              fragment.resetState()
              AppUtil.launchUpdatePrompt(fragment.viewContext, 1)
            }
            ErrorFragment.ResolutionAction.RELAUNCH -> {
              Timber.d("Relaunching Application...")
              App.reboot(fragment, ActionCallbackDispatcher(fragment, 1))
            }
            ErrorFragment.ResolutionAction.NONE -> {
              Timber.d("No Action Performed")
              fragment.resetState()
            }
          }
        }
      }
      24 -> {
        val directions = target as NavDirections
        // findNavController throws if the view has no NavController, and the !! throws on a null
        // view.
        Navigation.findNavController(view!!).navigate(directions)
      }
      25 -> {
        val clearTextState = target as ClearTextEndIconDelegate
        val editText = clearTextState.editText
        if (editText != null) {
          // A null Editable is skipped, but refreshIconState still runs.
          editText.text?.clear()
          clearTextState.refreshIconState()
        }
      }
      26 -> (target as DropdownMenuEndIconDelegate).showHideDropdown()
      27 -> {
        val toggleState = target as PasswordToggleEndIconDelegate
        val editText = toggleState.editText
        if (editText != null) {
          // Keep the cursor where it was while toggling visibility
          val selectionEnd = editText.selectionEnd
          val current = toggleState.editText
          // A null method shows plain text. Any other method, including null, is replaced by the
          // password mask.
          if (current != null && current.transformationMethod is PasswordTransformationMethod) {
            toggleState.editText.transformationMethod = null
          } else {
            toggleState.editText.transformationMethod = PasswordTransformationMethod.getInstance()
          }
          if (selectionEnd >= 0) {
            toggleState.editText.setSelection(selectionEnd)
          }
          toggleState.refreshIconState()
        }
      }
      28 -> {
        val component = target as ExternalNetworkListItemComponent
        Timber.d("Switching to saved network %s", component.model.name)
        val networkId = component.model.networkId
        // A null networkId makes the click only log.
        if (networkId != null) {
          App.switchToNetwork(component, networkId.toLong(), CallbackConsumer(4))
        }
      }
      else -> {
        val component = target as ComposerToolbarOptionMenuComponent
        // A null onUndoClick makes the click do nothing.
        component.model.onUndoClick?.run()
      }
    }
  }
}
