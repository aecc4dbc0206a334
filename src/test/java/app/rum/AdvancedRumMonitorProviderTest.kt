/*
 * GlobalRum is process-wide, so this test depends on no monitor having been registered earlier in
 * the same JVM. It runs under Robolectric with a plain Application.
 */
package app.rum

import android.app.Application
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The provider falls back to a no-op monitor until an advanced one is registered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvancedRumMonitorProviderTest {
    @Test
    fun providesRegisteredAdvancedMonitorElseNoOp() {
        // Before anything is registered, the provider answers with the no-op advanced monitor.
        assertTrue(AdvancedRumMonitorProvider() is NoOpAdvancedRumMonitor)

        val monitor = object : AdvancedRumMonitor {}
        // registerIfAbsent only takes the monitor while none is registered, which is why the check
        // below expects this exact instance.
        GlobalRum.registerIfAbsent(monitor)

        assertSame(monitor, AdvancedRumMonitorProvider())
    }
}
