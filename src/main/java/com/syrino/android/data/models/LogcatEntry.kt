package com.syrino.android.data.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A log line kept in the app's database for bug reports, with its log priority.
 */
@Entity(tableName = "logcat_entry")
class LogcatEntry(
    val message: String,
    val priority: Int
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
