package app.solmebex

import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import kotlin.math.abs

/**
 * Fades the title bar's background in as the space header scrolls away: transparent while the app
 * bar is fully open, opaque once it is fully collapsed.
 */
class AppBarOffsetListener(@JvmField val fragment: SolmeBexFragment) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val fraction = if (range == 0) 0f else abs(verticalOffset).toFloat() / range
        fragment.binding.titleComponentBackground.alpha = fraction
    }
}
