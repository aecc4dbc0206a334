package com.syrino.android.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.children

/**
 * A LayoutInflater for this group's context.
 */
val ViewGroup.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

/**
 * Inflates [layout] with this group as the parent (for its layout params); it is added to the
 * group only when [attachToRoot] is set.
 */
@JvmOverloads
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    inflater.inflate(layout, this, attachToRoot)

/**
 * Removes every direct child whose id is [id].
 */
fun ViewGroup.deleteViewsWithId(@IdRes id: Int) {
    children.filter { child -> child.id == id }.toList().forEach { child -> removeView(child) }
}
