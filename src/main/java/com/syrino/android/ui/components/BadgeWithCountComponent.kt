/*
 * Shows one badge-with-count view bound to the model: population sets the count and resolves the
 * title with the view's context, and spinner changes go straight to that view instead of
 * rebinding.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class BadgeWithCountComponent(
  model : BadgeWithCountModel
) : BaseComponent<BadgeWithCountComponent, BadgeWithCountModel>(model) {

  private val b by AutoComponentViewBinding(this) { ComponentBadgeWithCountBinding.bind(it) }

  override fun getLayoutResource() = R.layout.component_badge_with_count

  override fun onInitializeLayout(view : View) { }

  override fun onPopulateView() {
    with(b.badgeWithCount) {
      setCount(model.count)
      setTitle(model.title.get(context))
    }
  }

  override fun onRenderLayout() { }

  override fun onShowSpinner(showSpinner: Boolean) {
    b.badgeWithCount.showSpinner(showSpinner)
  }
}
