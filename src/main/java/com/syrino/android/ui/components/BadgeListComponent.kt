/*
 * Renders the model's badges as a row of BadgeViews. Each population clears the container and
 * rebuilds it, so repeated calls never pile up views. Every badge view takes the badge's view id,
 * its model and a ClickRouter built from this component, the badge and 3.
 */
package com.syrino.android.ui.components

import app.touch.ClickRouter
import android.view.View
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class BadgeListComponent(model: BadgeListModel) : BaseComponent<BadgeListComponent, BadgeListModel>(model) {

  internal val badgeListModel = model

  private val b by AutoComponentViewBinding(this) { ComponentBadgeListBinding.bind(it) }

  override fun getLayoutResource() = R.layout.component_badge_list

  override fun onInitializeLayout(view: View) {}

  override fun onPopulateView() {
    b.badgeContainer.removeAllViews()
    for (badge in badgeListModel.badges) {
      val badgeView = BadgeView(b.badgeContainer.context)
      badgeView.apply {
        id = badge.viewId
        setBadgeModel(badge)
        setOnClickListener(ClickRouter(this@BadgeListComponent, badge, 3))
      }
      b.badgeContainer.addView(badgeView)
      // A spacer follows every badge, the last one included.
      val badgeSpacer = Space(b.badgeContainer.context)
      badgeSpacer.minimumWidth = resolveDimen(BADGE_SPACING)
      b.badgeContainer.addView(badgeSpacer)
    }
  }

  override fun onRenderLayout() {
  }

  companion object {
    private val BADGE_SPACING = R.dimen.spacing_050x
  }
}
