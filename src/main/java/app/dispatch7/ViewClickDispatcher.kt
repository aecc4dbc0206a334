@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch7

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util
import androidx.media3.ui.PlayerControlView
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate
import androidx.media3.ui.R
import androidx.media3.ui.PlayerControlViewLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.facebook.internal.WebDialog
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.sidesheet.SheetDialog
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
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
        val sheetDialog = target as SheetDialog<*>
        if (sheetDialog.cancelable && sheetDialog.isShowing) {
          // Resolve the window's close-on-touch-outside attribute only once
          if (!sheetDialog.canceledOnTouchOutsideSet) {
            val array = sheetDialog.context
              .obtainStyledAttributes(intArrayOf(android.R.attr.windowCloseOnTouchOutside))
            // A missing attribute counts as true. The value is read before recycle(), because a
            // recycled TypedArray must not be read.
            sheetDialog.canceledOnTouchOutside = array.getBoolean(0, true)
            array.recycle()
            sheetDialog.canceledOnTouchOutsideSet = true
          }
          if (sheetDialog.canceledOnTouchOutside) {
            sheetDialog.cancel()
          }
        }
      }
      // The full-screen button of a PlayerControlView: flips its full-screen state.
      6 -> (target as PlayerControlView).onFullscreenButtonClicked(view)
      // The "auto" row of the audio track menu of the PlayerControlView in target: clears the
      // audio overrides when the player allows it. The control view marks the row "auto" when it
      // lists the tracks again; its menu window is its own and stays open.
      7 -> {
        val player = (target as PlayerControlView).player
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
          player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_AUDIO).setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false).build()
        }
      }
      // A row of a PlayerControlView's settings menu: rows 0 and 1 open their submenu, any other
      // row just closes the menu. The holder's item view carries the library's listener that does
      // this for its bound position.
      8 -> (target as RecyclerView.ViewHolder).itemView.performClick()
      // The "off" row of the subtitle track menu of the PlayerControlView in target: clears the
      // text overrides and ignores every selection flag but forced, when the player allows it; the
      // menu stays open, as for the audio "auto" row.
      9 -> {
        val player = (target as PlayerControlView).player
        if (player != null && player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
          player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(C.TRACK_TYPE_TEXT).setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED.inv()).build()
        }
      }
      10 -> {
        val overflow = target as PlayerControlViewLayoutManager
        // resetHideCallbacks runs on every click; a view id other than show or hide starts no
        // animation.
        overflow.resetHideCallbacks()
        if (view!!.id == R.id.exo_overflow_show) {
          overflow.overflowShowAnimator.start()
        } else if (view.id == R.id.exo_overflow_hide) {
          overflow.overflowHideAnimator.start()
        }
      }
      // The close (cross) image of a WebDialog.
      11 -> (target as WebDialog).cancel()
      // The cancel button of a DeviceAuthDialog.
      12 -> (target as DeviceAuthDialog).onCancel()
      // A click on a ToolTipPopup closes it.
      13 -> (target as ToolTipPopup).dismiss()
      14 -> {
        val picker = target as MaterialDatePicker<*>
        // The header toggle of a MaterialDatePicker (calendar or text input): passed on to the
        // toggle button, whose own listener (the library's) enables the confirm button for the
        // current selection, flips the input mode, updates the toggle's description and shows the
        // picker of the new mode.
        picker.requireView().findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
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
        fragment.refreshComments()
        fragment.setShouldShowFloatingBadge(false)
      }
      20 -> (target as BaseComponent<*, *>).invokeClickListener(false)
      21 -> {
        val dialog = target as ViewImageDialog
        Timber.d("Dismiss Clicked")
        dialog.dismiss()
      }
      22 -> {
        val fragment = (target as AnnouncementFragment.RecyclerViewAdapter).fragment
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
              // The dispatcher consumes non-null values (Any); reboot hands it the session flag.
              @Suppress("UNCHECKED_CAST")
              App.reboot(fragment, ActionCallbackDispatcher(fragment, 1) as MNConsumer<Any?>)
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
            editText.transformationMethod = null
          } else {
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
          }
          if (selectionEnd >= 0) {
            editText.setSelection(selectionEnd)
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
