/*
 * Supplies a RUM monitor with the advanced API: the global one when it implements
 * AdvancedRumMonitor, otherwise a new no-op instance after a user-facing warning.
 */
package app.rum

import com.datadog.android.core.internal.utils.internalLogger
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.internal.monitor.AdvancedRumMonitor
import com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor
import com.datadog.android.v2.api.InternalLogger
import java.util.Locale

/**
 * Provide the current [AdvancedRumMonitor] from [GlobalRum] if available, or a no-op
 * one if not.
 */
object AdvancedRumMonitorProvider : () -> AdvancedRumMonitor {

  override fun invoke(): AdvancedRumMonitor {
    val advancedRumMonitor = (GlobalRum.get() as? AdvancedRumMonitor)
    if (advancedRumMonitor == null) {
      internalLogger.log(
        InternalLogger.Level.WARN,
        InternalLogger.Target.USER,
        String.format(
          Locale.US,
          "Cannot enable RUM debugging, because global RUM monitor doesn't " +
            "implement %s",
          AdvancedRumMonitor::class.qualifiedName
        )
      )
    }
    // The warning is logged on every call that finds no advanced monitor, and a fresh
    // NoOpAdvancedRumMonitor is built each time.
    return advancedRumMonitor ?: NoOpAdvancedRumMonitor()
  }
}
