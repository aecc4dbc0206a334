package com.syrino.android.presenters.storage

import androidx.lifecycle.LiveData
import androidx.room.Room
import app.combine.CombinerFunction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.LogcatEntry
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * The app's local database: keeps the log lines for bug reports (at most [MAX_LOGS], the oldest
 * go first) and shows them as live data. Writes run on one background thread, in order.
 */
object DBPresenter {

    private const val MAX_LOGS = 5000

    private val writer = Executors.newSingleThreadExecutor()

    private val database: MNDatabase by lazy {
        Room.databaseBuilder(MBApplication.getContext(), MNDatabase::class.java, "mn_database")
            .fallbackToDestructiveMigration()
            .build()
            .also { db ->
                // The count starts the trimming of old lines; CombinerFunction kind 0 stores it.
                db.logcatDAO().getCount()
                    .subscribeOn(Schedulers.from(writer))
                    .subscribe { count, error -> CombinerFunction(0).invoke(count, error) }
            }
    }

    /** Lines in the table, once counted; null until then. */
    @Volatile
    var logCount: Int? = null

    val liveLogs: LiveData<List<LogcatEntry>> by lazy { database.logcatDAO().getLiveLogs() }

    /** The kept lines, read once on the writer's thread (after the lines written before). */
    fun readLogs(): Single<List<LogcatEntry>> = database.logcatDAO().getLogs().subscribeOn(Schedulers.from(writer))

    /**
     * Deletes the [count] oldest lines (all of them when count is the table's size).
     */
    fun deleteLogs(count: Int) {
        val dao = database.logcatDAO()
        writer.execute {
            dao.deleteOldest(count)
            logCount = logCount?.let { (it - count).coerceAtLeast(0) }
        }
    }

    fun addLog(entry: LogcatEntry) {
        val dao = database.logcatDAO()
        writer.execute {
            dao.insert(entry)
            val count = logCount ?: return@execute
            if (count + 1 > MAX_LOGS) {
                dao.deleteOldest(count + 1 - MAX_LOGS)
                logCount = MAX_LOGS
            } else {
                logCount = count + 1
            }
        }
    }
}
