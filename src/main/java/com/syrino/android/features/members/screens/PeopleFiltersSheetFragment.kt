package com.syrino.android.features.members.screens

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView

/**
 * The members screen's list picker, opened from its filter badge ([anchor]): a sheet listing the
 * screen's lists (explore, all, top, nearby, newest), the one showing ([selected]) marked. Picking
 * one switches the screen to it and puts its name on the badge.
 */
class PeopleFiltersSheetFragment private constructor(
    private val selected: SpaceMembersFragment.MemberListType,
    private val anchor: View,
) {

    /** Shows the sheet over [activity]; without an activity, or outside a members screen, nothing shows. */
    fun show(activity: FragmentActivity?) {
        activity ?: return
        val screen = runCatching { FragmentManager.findFragment<SpaceMembersFragment>(anchor) }.getOrNull() ?: return
        val sheet = BottomSheetDialog(activity)
        val padding = activity.resources.getDimensionPixelSize(R.dimen.margin_lg)
        val list = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        for (tab in screen.tabs) {
            list.addView(TextView(activity).apply {
                text = tab.title
                setPadding(0, padding / 2, 0, padding / 2)
                isSelected = tab.type == selected
                if (tab.type == selected) setTypeface(typeface, android.graphics.Typeface.BOLD)
                setOnClickListener {
                    screen.switchToTab(tab.type)
                    (anchor as? BadgeView)?.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(tab.title)))
                    sheet.dismiss()
                }
            })
        }
        sheet.setContentView(list)
        sheet.show()
    }

    companion object {
        /** The picker for the members screen that [anchor] (its filter badge) belongs to. */
        @JvmStatic
        fun create(selected: SpaceMembersFragment.MemberListType, anchor: View): PeopleFiltersSheetFragment =
            PeopleFiltersSheetFragment(selected, anchor)
    }
}
