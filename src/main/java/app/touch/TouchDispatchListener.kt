/*
 * Routes each touch on a view to one handler chosen by a fixed id, casting the shared target to
 * the type that branch expects, so a mismatched target throws ClassCastException on the first
 * event; ids outside 0 to 5 go to DragStartHelper. The poll branch keeps its gesture state on the
 * component: DOWN sets the hit rect and start time, and MOVE and UP read them. The drag branch
 * keeps the last raw pointer position in DebugHelper's static dX and dY. The returned boolean
 * decides whether v's own onTouchEvent still runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.touch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.DragStartHelper

import com.google.android.material.search.SearchView
import android.view.WindowManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiResponder
import com.syrino.android.app.managers.Config
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.features.camera.components.CameraControlComponent
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.feed.components.polls.PollPercentageComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.views.CustomTextView

import com.google.android.material.textfield.DropdownMenuEndIconDelegate

import kotlin.math.roundToInt

/**
 * 触摸事件分发监听器
 * 按 id 将触摸事件交给不同类型的 target 处理：0 → PollPercentageComponent，1 → CustomTextView，
 * 2 → MNBiResponder，3 → CameraControlComponent，4 → SearchView，5 → DropdownMenuEndIconDelegate，
 * 其余（默认）→ DragStartHelper.onTouch。
 *
 * @param target 事件转给的目标对象（按 id 解释为不同类型）
 * @param id 本实例对应的分支 id（0~5，其余走默认派发）
 */
class TouchDispatchListener(
    val target: Any,
    val id: Int,
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (id) {
            // PollPercentageComponent TouchListener
            0 -> {
                val component = target as PollPercentageComponent
                when (event.action) {
                    // DOWN stops the feed host from intercepting scrolls so the drag stays here.
                    // It also clears any earlier cancel and records the start time and v's bounds
                    // in parent coordinates.
                    MotionEvent.ACTION_DOWN -> {
                        component.model.feedHost.toggleHostScrollIntercept(false)
                        component.model.feedHost.onChildComponentScrollStateChanged(true)
                        component.votePending = false
                        component.lastClickTime = TimeKeeper.getInstance().serverTimeMillis
                        component.hitRect = Rect(v.left, v.top, v.right, v.bottom)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val progress = component.binding.percentageBar.progress
                        component.binding.percentageTextview.text = progress.toString()
                        // Only vertical travel is tested, because x is fixed at v.left and y is
                        // v.top plus the touch y. With v from top 100 to bottom 200, event.y 120
                        // gives 220, which is outside and cancels the vote.
                        val inRect = component.hitRect.contains(
                            v.left,
                            v.top + event.y.toInt()
                        )
                        // Once set, votePending makes every later MOVE reset the bar to 0, even if
                        // the finger comes back, and returning true stops v's own handling.
                        if (!inRect || component.votePending) {
                            component.votePending = true
                            component.binding.percentageTextview.text = "0"
                            component.binding.percentageBar.progress = 0
                            return true
                        }
                    }
                    // UP gives scroll control back to the host before deciding on the vote.
                    MotionEvent.ACTION_UP -> {
                        component.model.feedHost.toggleHostScrollIntercept(true)
                        component.model.feedHost.onChildComponentScrollStateChanged(false)
                        val currentTime: Long = TimeKeeper.getInstance().serverTimeMillis
                        // Press length is measured in server time. DOWN at 1000 and UP at 1250 is
                        // a tap and resets the bar, while UP at 1400 votes unless the drag left
                        // the rect.
                        if (currentTime - component.lastClickTime > 300L) {
                            if (!component.votePending) {
                                // The loading dialog is shown before the listener runs, and the
                                // bar's progress is sent as the choice value.
                                LoadingDialog.showDark()
                                val choiceBody = ChoiceBodyData()
                                choiceBody.value = component.binding.percentageBar.progress
                                component.voteListener?.accept(component, choiceBody)
                            } else {
                                component.binding.percentageBar.progress = 0
                                return true
                            }
                        } else {
                            // a single click - reset the value
                            component.binding.percentageBar.progress = 0
                            return true
                        }
                    }
                    // CANCEL only restores host scrolling: no vote is sent and progress is left as
                    // it was.
                    MotionEvent.ACTION_CANCEL -> {
                        component.model.feedHost.toggleHostScrollIntercept(true)
                        component.model.feedHost.onChildComponentScrollStateChanged(false)
                    }
                }
                // Returning false lets v's own touch handling run for every event not consumed
                // above.
                return false
            }
            // CustomTextView TouchListener
            1 -> {
                val textView = target as CustomTextView
                // DOWN seeds dX and dY so the first MOVE measures travel from the touch point.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    DebugHelper.dX = event.rawX.roundToInt()
                    DebugHelper.dY = event.rawY.roundToInt()
                }
                if (event.action == MotionEvent.ACTION_MOVE) {
                    val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
                    // DebugHelper.dX holds the last rawX, so the margin moves by the finger's
                    // travel. For example, margin 100, dX 100 and rawX 40 give 40.
                    val dx = event.rawX + layoutParams.leftMargin - DebugHelper.dX
                    val dy = event.rawY + layoutParams.topMargin - DebugHelper.dY
                    // Margins are clamped to keep v on screen. With a screen width of 1080 and v
                    // 200 wide, a computed 950 becomes 880.
                    layoutParams.leftMargin = dx.roundToInt().coerceIn(0, Config.getScreenWidthDeprecated() - v.width)
                    layoutParams.topMargin = dy.roundToInt().coerceIn(0, Config.getScreenHeightDeprecated() - v.height)
                    // The raw position is stored so the next MOVE measures travel from this
                    // point.
                    DebugHelper.dX = event.rawX.roundToInt()
                    DebugHelper.dY = event.rawY.roundToInt()
                }
                // Every event is consumed, so v never gets its own click handling.
                return true
            }
            // MNBiResponder TouchListener
            2 -> {
                val responder = target as MNBiResponder<Boolean, View, MotionEvent>
                // The responder's boolean is returned as the decision on whether the event is
                // consumed.
                return responder.accept(v, event)
            }
            // CameraControlComponent TouchListener
            3 -> {
                val component = target as CameraControlComponent
                // UP restores the normal shutter colors and DOWN paints the pressed ones; other
                // actions change nothing.
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        ColorPainter.paintBackground(
                            component.binding.shutterCircle,
                            R.color.camera_shutter_circle
                        )
                        ColorPainter.paintBackground(
                            component.binding.shutterButton,
                            R.color.camera_shutter_button
                        )
                    }
                    MotionEvent.ACTION_DOWN -> {
                        ColorPainter.paintBackground(
                            component.binding.shutterCircle,
                            R.color.camera_shutter_circle_pressed
                        )
                        ColorPainter.paintBackground(
                            component.binding.shutterButton,
                            R.color.grey_line
                        )
                    }
                }
                // Returning false keeps the shutter's own click handling working.
                return false
            }
            // SearchView TouchListener
            4 -> {
                val searchView = target as SearchView
                // Only a search view in adjust-nothing soft input mode drops focus and the keyboard.
                if (searchView.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                    searchView.clearFocusAndHideKeyboard()
                }
                // This runs for DOWN, MOVE and UP alike, and returning false leaves the event to
                // v.
                return false
            }
            // DropdownMenuEndIconDelegate TouchListener
            5 -> {
                val inputFieldState = target as DropdownMenuEndIconDelegate

                // Only UP toggles the dropdown; other actions pass through untouched.
                if (event.action == MotionEvent.ACTION_UP) {
                    val now = System.currentTimeMillis()
                    // A negative gap means the clock moved back. Any gap outside 0 to 300 ms
                    // clears dropdownPopupDirty before showHideDropdown reads it.
                    val timeDiff = now - inputFieldState.dropdownPopupActivatedAt
                    // 与上次抬起的间隔不在 0~300ms 内时清除标记
                    if (timeDiff < 0 || timeDiff > 300) {
                        inputFieldState.dropdownPopupDirty = false
                    }

                    inputFieldState.showHideDropdown()
                    // Set after showHideDropdown, so the next UP sees true only if it comes within
                    // 300 ms.
                    inputFieldState.dropdownPopupDirty = true
                    inputFieldState.dropdownPopupActivatedAt = System.currentTimeMillis()
                }
                // Returning false lets v's own touch handling run after the toggle.
                return false
            }
            else -> return (target as DragStartHelper).onTouch(v, event)
        }
    }
}
