package com.syrino.android.presenters.storage

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.syrino.android.data.models.LogcatEntry
import io.reactivex.Single

/**
 * Reads and writes the kept log lines ([LogcatDAO_Impl] runs the SQL).
 */
@Dao
interface LogcatDAO {
    @Insert
    fun insert(entry: LogcatEntry)

    /** Every kept line, oldest first, updated whenever the table changes. */
    @Query("SELECT * FROM logcat_entry ORDER BY id ASC")
    fun getLiveLogs(): LiveData<List<LogcatEntry>>

    /** Every kept line, oldest first, read once. */
    @Query("SELECT * FROM logcat_entry ORDER BY id ASC")
    fun getLogs(): Single<List<LogcatEntry>>

    @Query("SELECT COUNT(*) FROM logcat_entry")
    fun getCount(): Single<Int>

    /** Deletes the [count] oldest lines. */
    @Query("DELETE FROM logcat_entry WHERE id IN (SELECT id FROM logcat_entry ORDER BY id ASC LIMIT ?)")
    fun deleteOldest(count: Int)
}
