package com.syrino.android.presenters.storage;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.combine.MNDatabaseSchemaDelegate;

/**
 * Room's implementation of {@link MNDatabase}, written as Room's compiler writes it: the open
 * helper with {@link MNDatabaseSchemaDelegate} (schema version 2), the invalidation tracker of the
 * logcat_entry table, and the DAO. The static accessors let the delegate reach the database's
 * callbacks and attach the opened SQLite database.
 */
public final class MNDatabase_Impl extends MNDatabase
{
    private volatile LogcatDAO _logcatDAO;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config)
    {
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new MNDatabaseSchemaDelegate(this),
                "127d215d7a50eb88bb86e2086d1f47e3");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker()
    {
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "logcat_entry");
    }

    @Override
    public void clearAllTables()
    {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `logcat_entry`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) db.execSQL("VACUUM");
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters()
    {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(LogcatDAO.class, LogcatDAO_Impl.getRequiredConverters());
        return converters;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs()
    {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs)
    {
        return new ArrayList<>();
    }

    /**
     * Public here, so the schema delegate (another package) can start the tracker when the
     * database opens.
     */
    @Override
    public void internalInitInvalidationTracker(@NonNull SupportSQLiteDatabase db)
    {
        super.internalInitInvalidationTracker(db);
    }

    @Override
    public LogcatDAO logcatDAO()
    {
        if (_logcatDAO != null) return _logcatDAO;
        synchronized (this) {
            if (_logcatDAO == null) _logcatDAO = new LogcatDAO_Impl(this);
            return _logcatDAO;
        }
    }

    public static List<? extends RoomDatabase.Callback> getCallbacksForDropAllTables(MNDatabase_Impl database)
    {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbacksForCreate(MNDatabase_Impl database)
    {
        return database.mCallbacks;
    }

    public static List<? extends RoomDatabase.Callback> getCallbacksForOpen(MNDatabase_Impl database)
    {
        return database.mCallbacks;
    }

    public static void attachDatabase(MNDatabase_Impl database, SupportSQLiteDatabase db)
    {
        database.mDatabase = db;
    }
}
