/*
 * Builds the sheet by hand from plain views. A padded vertical list holds the title row and then
 * one tappable row per space, wrapped in a ScrollView so long lists scroll. The rows come from the
 * person's collection map.
 */
package com.syrino.android.features.profile.screens

import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syrino.android.R
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.Person

/**
 * Shows every group (space) [person] belongs to, under [title], in a sheet over the current
 * screen, collection by collection; a tap on one opens that space.
 */
fun openPersonGroups(person: Person, title: String) {
    // The sheet is attached to the app's main activity rather than a caller's context.
    val activity = MBApplication.mainActivity
    val sheet = BottomSheetDialog(activity)
    // One dimension sets all spacing: the full value around the list, and half of it above and
    // below each space row.
    val padding = activity.resources.getDimensionPixelSize(R.dimen.margin_lg)
    val list = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding, padding, padding)
        addView(TextView(activity).apply { text = title })
    }
    // A space that sits under several collections appears once, at its first occurrence, because
    // distinctBy keeps the first item for each id.
    person.mideTecMap.values.flatten().distinctBy { it.id }.forEach { space ->
        list.addView(TextView(activity).apply {
            text = space.name
            setPadding(0, padding / 2, 0, padding / 2)
            setOnClickListener {
                // The sheet closes before navigation is sent.
                sheet.dismiss()
                MBApplication.navigationBus.send(NavigateToSpace(space.id))
            }
        })
    }
    sheet.setContentView(ScrollView(activity).apply { addView(list) })
    sheet.show()
}
