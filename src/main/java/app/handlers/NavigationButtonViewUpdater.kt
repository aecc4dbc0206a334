/*
 * Updates one NavigationButtonComponent child view from the component's model, picked by id.
 * Branch 0 toggles the visibility of three children and passes each one a new updater with id 4, 5
 * or 6 as its action. That makes these updaters both the toggle logic and the per-child refresh.
 * The other branches set subtitle text and badges.
 */
package app.handlers

import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.StackedAvatarView

/**
 * @property [id] Selects which view update this instance performs
 */
class NavigationButtonViewUpdater(
    val component: NavigationButtonComponent,
    val id: Int
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (id) {
            0 -> {
                val view = p1 as FrameLayout

                // Each child's visibility follows one model flag. The action's id matches the
                // child's type: 4 for the StackedAvatarView, 5 for the ImageView, and 6, which the
                // default branch handles, for the IndicatorView.
                component.binding.avatars.toggleVisibilityWithAction(
                    component.model.hasAvatars(),
                    NavigationButtonViewUpdater(component, 4)
                )
                component.binding.leftIcon.toggleVisibilityWithAction(
                    component.model.showLeftIcon,
                    NavigationButtonViewUpdater(component, 5)
                )
                component.binding.indicator.toggleVisibilityWithAction(
                    component.model.hasIndicator,
                    NavigationButtonViewUpdater(component, 6)
                )
            }
            1 -> {
                val view = p1 as CustomTextView

                // The subtitle is resolved against the view's own context, and the line cap comes
                // from the model.
                view.text = component.model.subtitle.get(view.context)
                view.maxLines = component.model.subtitleMaxLines
            }
            2 -> {
                val view = p1 as BadgeView

                view.setBadgeModel(component.model.badge)
            }
            3 -> {
                val view = p1 as BadgeView

                // Branches 2 and 3 take the same view type but read different badges, badge and
                // titleBadge.
                view.setBadgeModel(component.model.titleBadge)
            }
            4 -> {
                val view = p1 as StackedAvatarView

                // Avatars are reached only through NavigationButtonModel, so this cast throws
                // ClassCastException when the model is any other type.
                view.setAvatars((component.model as NavigationButtonModel).avatars)
            }
            5 -> {
                val view = p1 as ImageView

                view.setImageResource(component.model.leftIcon)
            }
            else -> {
                val view = p1 as IndicatorView

                // The style is always set to SQUARE before the theme and count are applied.
                view.style = IndicatorView.Style.SQUARE
                view.setThemeContext(component.model.themeContext)
                view.setCount(component.model.indicatorCount)
            }
        }
    }
}
