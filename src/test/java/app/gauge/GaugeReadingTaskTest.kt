/*
 * The collectors are the library's process-wide singletons, so their reading queues are cleared
 * first, or readings left by other tests would change the counts. Each task runs once with a timer
 * and once with null.
 */
package app.gauge

import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector
import com.google.firebase.perf.util.Timer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The gauge tasks add one reading stamped with the timer's time, and drop one that can't be taken. */
class GaugeReadingTaskTest {
    @Test
    fun tasksAddStampedReadingsAndDropNullOnes() {
        val cpu = CpuGaugeCollector.getInstance()
        val memory = MemoryGaugeCollector.getInstance()
        cpu.cpuMetricReadings.clear()
        memory.memoryMetricReadings.clear()
        val timer = Timer()
        // The before and after stamps bracket every task run, so each reading's client time must
        // fall between them.
        val before = timer.currentTimestampMicros

        CpuReadingTask(cpu, timer, 0).run()
        // With a null timer the task adds nothing, so each queue ends with exactly the one reading
        // from the timed run.
        CpuReadingTask(cpu, null, 0).run()
        MemoryReadingTask(memory, timer, 1).run()
        MemoryReadingTask(memory, null, 1).run()
        val after = timer.currentTimestampMicros

        assertEquals(1, cpu.cpuMetricReadings.size)
        val cpuReading = cpu.cpuMetricReadings.peek()
        assertTrue(cpuReading.clientTimeUs in before..after)

        assertEquals(1, memory.memoryMetricReadings.size)
        val memoryReading = memory.memoryMetricReadings.peek()
        assertTrue(memoryReading.clientTimeUs in before..after)
    }
}
