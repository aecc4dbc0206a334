package com.syrino.android.extensions

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * Changes this layout's constraints: [update] edits a copy of the current ones, which is then
 * applied to the layout.
 */
fun ConstraintLayout.updateConstraints(update: ConstraintSet.() -> Unit) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    constraintSet.update()
    constraintSet.applyTo(this)
}

/**
 * Makes [viewId] as tall as its constraints allow (height 0, "match constraints"), top and bottom
 * pinned to those of [targetId] (0 for the parent).
 */
fun ConstraintSet.matchHeight(@IdRes viewId: Int, @IdRes targetId: Int) {
    val target = if (targetId == 0) ConstraintSet.PARENT_ID else targetId
    constrainHeight(viewId, ConstraintSet.MATCH_CONSTRAINT)
    connect(viewId, ConstraintSet.TOP, target, ConstraintSet.TOP)
    connect(viewId, ConstraintSet.BOTTOM, target, ConstraintSet.BOTTOM)
}
