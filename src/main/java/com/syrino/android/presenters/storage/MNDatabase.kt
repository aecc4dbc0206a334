package com.syrino.android.presenters.storage

import androidx.room.Database
import androidx.room.RoomDatabase
import com.syrino.android.data.models.LogcatEntry

/**
 * The app's Room database: one table, logcat_entry, holding the log lines kept for bug reports.
 * Room opens it through [MNDatabase_Impl].
 */
@Database(entities = [LogcatEntry::class], version = 2, exportSchema = false)
abstract class MNDatabase : RoomDatabase() {
    abstract fun logcatDAO(): LogcatDAO
}
