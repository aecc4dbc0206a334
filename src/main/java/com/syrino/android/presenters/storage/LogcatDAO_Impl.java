package com.syrino.android.presenters.storage;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrino.android.data.models.LogcatEntry;

import java.util.Collections;
import java.util.List;

import app.combine.LogcatQueryCallable;
import io.reactivex.Single;

/**
 * Room's implementation of {@link LogcatDAO}, written as Room's compiler writes it: an insertion
 * adapter, a shared delete statement, and queries whose rows {@link LogcatQueryCallable} reads.
 */
@SuppressWarnings("unchecked")
public final class LogcatDAO_Impl implements LogcatDAO
{
    public final RoomDatabase __db;
    private final EntityInsertionAdapter<LogcatEntry> __insertionAdapterOfLogcatEntry;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldest;

    public LogcatDAO_Impl(@NonNull RoomDatabase __db)
    {
        this.__db = __db;
        this.__insertionAdapterOfLogcatEntry = new EntityInsertionAdapter<LogcatEntry>(__db)
        {
            @NonNull
            @Override
            protected String createQuery()
            {
                return "INSERT OR ABORT INTO `logcat_entry` (`message`,`priority`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, LogcatEntry entity)
            {
                statement.bindString(1, entity.getMessage());
                statement.bindLong(2, entity.getPriority());
                statement.bindLong(3, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteOldest = new SharedSQLiteStatement(__db)
        {
            @NonNull
            @Override
            public String createQuery()
            {
                return "DELETE FROM logcat_entry WHERE id IN (SELECT id FROM logcat_entry ORDER BY id ASC LIMIT ?)";
            }
        };
    }

    @Override
    public void insert(@NonNull LogcatEntry entry)
    {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfLogcatEntry.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @NonNull
    @Override
    public LiveData<List<LogcatEntry>> getLiveLogs()
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logcat_entry ORDER BY id ASC", 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"logcat_entry"}, false,
                new LogcatQueryCallable(this, query, 0));
    }

    @NonNull
    @Override
    public Single<List<LogcatEntry>> getLogs()
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM logcat_entry ORDER BY id ASC", 0);
        return Single.fromCallable(new LogcatQueryCallable(this, query, 0));
    }

    @NonNull
    @Override
    public Single<Integer> getCount()
    {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM logcat_entry", 0);
        return Single.fromCallable(new LogcatQueryCallable(this, query, 1));
    }

    @Override
    public void deleteOldest(int count)
    {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = __preparedStmtOfDeleteOldest.acquire();
        statement.bindLong(1, count);
        try {
            __db.beginTransaction();
            try {
                statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteOldest.release(statement);
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters()
    {
        return Collections.emptyList();
    }
}
