/*
 * Inflates the bug report layout against a FrameLayout parent without attaching it. It then checks
 * that the included top bar's root sits directly under the binding's root, reached through the
 * include's own binding.
 */
package com.syrino.android.resources

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.BugReportFragmentBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An <include> in a layout binds as its own binding (waits for CustomEditText, which the bug report layout uses). */
@RunWith(RobolectricTestRunner::class)
class BugReportBindingTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.AppTheme))

    @Test
    fun bugReportBindsItsIncludedTopBar() {
        // With false, the FrameLayout supplies only layout params and never becomes the root's
        // parent.
        val binding = BugReportFragmentBinding.inflate(inflater, FrameLayout(context), false)
        assertSame(binding.root, binding.topBarLayout.root.parent as ViewGroup)
    }
}
