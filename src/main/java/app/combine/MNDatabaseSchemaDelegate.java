/*
 * Tells Room's open helper how to create, drop, open and check a database that holds one table,
 * logcat_entry, at schema version 2. createAllTables writes that table plus Room's master table
 * and identity row. dropAllTables removes the table and then reports a destructive migration to
 * the callbacks registered on the database. onOpen attaches the raw database to MNDatabase_Impl
 * and starts its invalidation tracker before the open callbacks run. onValidateSchema compares the
 * live table with the expected column set and reports both layouts when they differ.
 */
package app.combine;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syrino.android.presenters.storage.MNDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class MNDatabaseSchemaDelegate extends RoomOpenHelper.Delegate {
   private final MNDatabase_Impl database;

   public MNDatabaseSchemaDelegate(MNDatabase_Impl database) {
      // The value passed to the superclass is the schema version that Room's open helper checks
      // this delegate against.
      super(2);
      this.database = database;
   }

   @Override
   public final void createAllTables(SupportSQLiteDatabase db) {
      // message and priority are NOT NULL and id is the AUTOINCREMENT primary key.
      // onValidateSchema expects exactly these flags.
      db.execSQL("CREATE TABLE IF NOT EXISTS `logcat_entry` (`message` TEXT NOT NULL, `priority` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
      db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // INSERT OR REPLACE on a fixed id keeps a single identity row, so running this again
      // overwrites that row instead of adding another.
      db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '127d215d7a50eb88bb86e2086d1f47e3')");
   }

   @Override
   public final void dropAllTables(SupportSQLiteDatabase db) {
      db.execSQL("DROP TABLE IF EXISTS `logcat_entry`");
      // The table is dropped before the callbacks are told, so onDestructiveMigration runs against
      // a schema that no longer has logcat_entry.
      List callbacks = MNDatabase_Impl.getCallbacksForDropAllTables(this.database);
      // A null list means no callbacks are registered, and the loop is skipped.
      if (callbacks != null) {
         for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
            callback.onDestructiveMigration(db);
         }
      }

   }

   @Override
   public final void onCreate(SupportSQLiteDatabase db) {
      List callbacks = MNDatabase_Impl.getCallbacksForCreate(this.database);
      if (callbacks != null) {
         for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
            callback.onCreate(db);
         }
      }
   }

   @Override
   public final void onOpen(SupportSQLiteDatabase db) {
      MNDatabase_Impl roomDatabase = this.database;
      // Attaching the database and starting the invalidation tracker come before the open
      // callbacks, so those callbacks see a database object that is already initialised.
      MNDatabase_Impl.attachDatabase(roomDatabase, db);
      roomDatabase.internalInitInvalidationTracker(db);
      List callbacks = MNDatabase_Impl.getCallbacksForOpen(roomDatabase);
      if (callbacks != null) {
         for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
            callback.onOpen(db);
         }
      }

   }

   @Override
   public final void onPostMigrate(SupportSQLiteDatabase db) {
   }

   @Override
   public final void onPreMigrate(SupportSQLiteDatabase db) {
      DBUtil.dropFtsSyncTriggers(db);
   }

   @Override
   public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
      HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
      columns.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
      columns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
      // id is the only column at primary key position 1. The 0 given to the other columns keeps
      // them out of the key.
      columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
      HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
      HashSet<TableInfo.Index> indices = new HashSet<>(0);
      TableInfo expected = new TableInfo("logcat_entry", columns, foreignKeys, indices);
      // Reads the table's actual layout from the opened database, so it can be compared with the
      // layout the code expects.
      TableInfo found = TableInfo.read(db, "logcat_entry");
      // equals compares the whole table description, so any difference in columns, types,
      // nullability or keys fails. The message then prints the expected and found layouts side by
      // side.
      return !expected.equals(found) ? new RoomOpenHelper.ValidationResult(false, "logcat_entry(com.syrino.android.data.models.LogcatEntry).\n Expected:\n" + expected + "\n Found:\n" + found) : new RoomOpenHelper.ValidationResult(true, null);
   }
}
