package com.syrino.android.resources

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentBadgeListBinding
import com.syrino.android.databinding.ComponentFloatingActionButtonBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The layouts inflate into their bindings, and the resource ids written as numbers in the code keep their meaning. */
// Resources only: a plain Application, so the test does not depend on the app's start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoundLayoutsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // Screens inflate under the app theme, which the Material views need.
    private val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme))

    @Test
    fun badgeListInflatesWithItsContainer() {
        val binding = ComponentBadgeListBinding.inflate(inflater)
        binding.badgeContainer.addView(FrameLayout(context))
        assertEquals(1, binding.badgeContainer.childCount)
    }

    @Test
    fun tooltipBackgroundHasTheBoxAndTipLayers() {
        val binding = ComponentTooltipBinding.inflate(inflater)
        // TooltipComponent casts the background and paints these two layers by their numeric ids.
        val background = binding.tipText.background as LayerDrawable
        assertNotNull(background.findDrawableByLayerId(2131363429))
        assertNotNull(background.findDrawableByLayerId(2131363430))
    }

    @Test
    fun pollResultBarIsAGradientDrawable() {
        // PollPercentageComponent recolours each result bar's progress drawable as a GradientDrawable.
        assertTrue(context.getDrawable(R.drawable.poll_result_bar)!!.mutate() is GradientDrawable)
    }

    @Test
    fun floatingActionButtonIsTheRootSoAnIncludeCanRenameIt() {
        val binding = ComponentFloatingActionButtonBinding.inflate(inflater)
        assertSame(binding.root, binding.floatingActionButton)
    }

    @Test
    fun numericIdsKeepTheirResources() {
        val res = context.resources
        assertEquals("string", res.getResourceTypeName(2131886330))
        assertEquals(context.getString(R.string.action_cancel), context.getString(2131886330))
        // MNColor treats this colour id as the same placeholder as the parsed "#613D2C".
        assertEquals(0xFF613D2C.toInt(), context.getColor(2131100681))
        assertEquals("layout", res.getResourceTypeName(2131558494))
        assertEquals("Leave Dogs?", context.getString(2131886453, "Dogs"))
        assertEquals("3 members", res.getQuantityString(2131755018, 3, 3))
    }
}
