/*
 * Carries the mutable state that TableOfContentItemComponent reads when it populates and renders a
 * row. Callers set these fields directly or through the status-icon helpers, each of which stores
 * one drawable id. Expand-icon taps go through signalExpandItemClickListener, which falls back to
 * the ordinary click.
 */
package com.syrino.android.features.course.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class TableOfContentItemModel : BaseComponentModel<TableOfContentItemModel>() {

    var title: MNString = MNString.EMPTY
    /**
     * The defaults are an OVERVIEW row rounded on both edges, which the component pads with
     * dimen_4 top and bottom.
     */
    var type: TableOfContentItemType = TableOfContentItemType.OVERVIEW
    var roundedBorders: TableOfContentItemRoundedBorders = TableOfContentItemRoundedBorders.BOTH

    var isCompleted = false
    var isCurrent = false
    var isLocked = false
    var isExpandIconFaded = false

    var thumbnail: String? = null

    var textMaxLines = 2
    var showBottomFadeOut = false

    /**
     * A drawable resource id; null hides the status icon wrapper entirely.
     */
    var statusIcon: Int? = null
    var previewButton: BadgeModel? = null

    /**
     * A null value hides the expand icon and also makes expand taps fall through to signalClick.
     */
    var expandIconRes: Int? = null
    var expandItemClickListener: MNConsumer<TableOfContentItemModel>? = null

    fun setStatusIconLock() {
        this.statusIcon = R.drawable.mn_icon_lock_regular
    }

    fun setStatusIconComplete() {
        this.statusIcon = R.drawable.mn_icon_check_regular
    }

    fun setStatusIconQuiz(){
        this.statusIcon = R.drawable.mn_icon_make_a_case_solid
    }

    fun setStatusIconLesson(){
        this.statusIcon = R.drawable.mn_icon_graduation_cap_solid
    }

    fun setStatusIconVideo(){
        this.statusIcon = R.drawable.mn_icon_play_solid
    }

    fun clearStatusIcon() {
        this.statusIcon = null
    }

    /**
     * Calls the expand callback and returns only if the model is enabled, has an expand icon and
     * has a listener set; any missing condition makes the tap act as a row click instead.
     */
    fun signalExpandItemClickListener() {
        if (isEnabled && expandIconRes != null) {
            expandItemClickListener?.let { callback ->
                MNCallback.safeInvoke(callback, this)
                return
            }
        }

        signalClick()
    }

    companion object

}
