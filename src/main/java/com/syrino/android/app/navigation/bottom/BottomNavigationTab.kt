package com.syrino.android.app.navigation.bottom

import android.content.Context
import android.graphics.Rect
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.fragment.app.Fragment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.overlays.BaseOverlay
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import kotlin.reflect.KClass

/**
 * One tab of the main screen's bottom bar: the container fragment it shows (in the view with id
 * [tabId]), its icon and activity indicator, and what selecting it does.
 */
abstract class BottomNavigationTab(
    @IdRes val tabId: Int,
    val containerClass: KClass<out ContainerFragment>,
    val testTag: String,
    @StringRes private val contentDescriptionResId: Int,
    /**
     * Makes the tab's container; called each time the tab's page is composed anew.
     */
    val fragmentCreator: () -> Fragment,
) {
    /**
     * The dot or count shown on the tab's icon.
     */
    sealed class IndicatorStyle {
        class COUNT(val count: Int) : IndicatorStyle()
        object DOT : IndicatorStyle()
        object NONE : IndicatorStyle()
    }

    private var selectedState by mutableStateOf(false)
    private var rerenderState by mutableStateOf(false)

    val isSelected: Boolean
        get() = selectedState

    /**
     * Set when the tab's look changed (icon, indicator); the tab row clears it when it redraws.
     */
    var pendingRerender: Boolean
        get() = rerenderState
        set(value) {
            rerenderState = value
        }

    /**
     * A tip to point at the tab the next time it is laid out.
     */
    var pendingTipStringResId: Int? = null

    open val isVisible: Boolean
        get() = true

    /**
     * Whether tapping the tab selects it (shows its container); a tab that only starts an action
     * says no.
     */
    open val shouldTabBeSelected: Boolean
        get() = true

    open val iconUrl: String
        get() = ""

    val hasIconUrl: Boolean
        get() = iconUrl.isNotBlank()

    @get:DrawableRes
    open val iconDrawableResId: Int
        get() = 0

    val hasDrawableResId: Boolean
        get() = iconDrawableResId != 0

    val iconDrawableColor: Color
        get() = if (isSelected) StaticColors.primaryBrandColor else StaticColors.grey4

    val contentDescription: String
        get() = MBApplication.getContext().getString(contentDescriptionResId)

    open val indicatorStyle: IndicatorStyle
        get() = IndicatorStyle.NONE

    /**
     * Redraws the tab (after its icon or indicator changed).
     */
    fun rerenderView() {
        pendingRerender = true
    }

    /**
     * Points a tip at the tab once it is laid out.
     */
    fun showTipForTab(@StringRes tipResourceId: Int) {
        pendingTipStringResId = tipResourceId
        rerenderView()
    }

    /**
     * The tab was laid out at [coordinates]: a pending tip shows there, unless an overlay is
     * showing already (it waits for a later layout then).
     */
    fun onPositioned(context: Context, coordinates: LayoutCoordinates) {
        val tipResId = pendingTipStringResId ?: return
        if (BaseOverlay.isShowing()) return
        val position = coordinates.positionInRoot()
        val rect = Rect(
            position.x.toInt(),
            position.y.toInt(),
            position.x.toInt() + coordinates.size.width,
            position.y.toInt() + coordinates.size.height,
        )
        TipWithButton.create(MNString.fromStringRes(tipResId), TipTarget.fromRect(context, rect)).show()
        pendingTipStringResId = null
    }

    fun notifyTabSelected(deselectedTab: BottomNavigationTab) {
        if (shouldTabBeSelected) selectedState = true
        onTabSelected(deselectedTab)
    }

    fun notifyTabDeselected() {
        selectedState = false
        onTabDeselected()
    }

    fun notifyTabReselected() {
        onTabReselected()
    }

    protected open fun onTabSelected(deselectedTab: BottomNavigationTab) = Unit

    protected open fun onTabDeselected() = Unit

    /**
     * Tapping the selected tab again goes back to the first screen of its container.
     */
    protected open fun onTabReselected() {
        val mainFragment = FragmentNavigator.mainFragment ?: return
        val container = mainFragment.childFragmentManager.findFragmentById(tabId) as? ContainerFragment ?: return
        val containerManager = container.childFragmentManager
        if (containerManager.backStackEntryCount > 1) {
            containerManager.popBackStack(containerManager.getBackStackEntryAt(0).name, 0)
        }
    }
}
