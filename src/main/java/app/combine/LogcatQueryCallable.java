/*
 * Runs a prepared Room query against the database held by the logcat DAO and turns the cursor into
 * the result that variant picks: a list of LogcatEntry rows, or a single Integer. The DAO is used
 * only to reach its database through __db, and the query arrives already built, so call() just
 * executes it and maps the rows. The query is released in finalize rather than after each call, so
 * call() can run it again as long as this object is reachable.
 */
package app.combine;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syrino.android.data.models.LogcatEntry;
import com.syrino.android.presenters.storage.LogcatDAO_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class LogcatQueryCallable implements Callable {
   // Selects the query this callable runs: 0 and default read entries, 1 reads a single integer.
   private final int variant;
   private final LogcatDAO_Impl dao;
   /**
    * Kept for the life of this object: call() never releases it, so repeated calls reuse the same
    * bound query.
    */
   private final RoomSQLiteQuery query;

   public LogcatQueryCallable(LogcatDAO_Impl dao, RoomSQLiteQuery query, int variant) {
      this.variant = variant;
      this.dao = dao;
      this.query = query;
   }

   @Override
   public final void finalize() {
      // All branches make the same release call, so any variant value gives the query back to Room
      // when this object is finalized.
      switch(this.variant) {
      case 0:
         this.query.release();
         break;
      case 1:
         this.query.release();
         break;
      default:
         this.query.release();
      }
   }

   @Override
   public final Object call() {
      switch(this.variant) {
      case 0: {
         // Variant 0 maps every row into a LogcatEntry.
         Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
         ArrayList entries;

         try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // here, before any row is read, and the finally block still closes the cursor.
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // getCount sizes the list up front, so 3 rows give a capacity of 3 and the list never
            // grows inside the loop.
            entries = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
               String message = cursor.getString(messageIndex);
               int priority = cursor.getInt(priorityIndex);
               LogcatEntry entry = new LogcatEntry(message, priority);
               // The constructor takes only message and priority, so the row's id has to be set
               // afterwards.
               entry.setId(cursor.getLong(idIndex));
               entries.add(entry);
            }
         } finally {
            cursor.close();
         }

         // A query that matches no rows returns an empty list, not null.
         return entries;
      }
      case 1: {
         RoomDatabase db = this.dao.__db;
         RoomSQLiteQuery countQuery = this.query;
         Integer result = null;
         Cursor cursor = DBUtil.query(db, countQuery, false, null);

         try {
            // Only the first column of the first row is read, and any further rows are ignored. An
            // empty cursor and a SQL NULL both leave result null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
               result = cursor.getInt(0);
            }

            if (result == null) {
               // The exception is thrown inside try, so finally closes the cursor before it leaves
               // call(). Its message includes the SQL text to show which query came back empty.
               throw new EmptyResultSetException("Query returned empty result set: " + countQuery.getSql());
            }
         } finally {
            cursor.close();
         }

         return result;
      }
      default: {
         // Any variant other than 0 or 1 maps rows exactly as variant 0 does.
         Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
         ArrayList entries;

         try {
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            entries = new ArrayList(cursor.getCount());

            while(cursor.moveToNext()) {
               String message = cursor.getString(messageIndex);
               int priority = cursor.getInt(priorityIndex);
               LogcatEntry entry = new LogcatEntry(message, priority);
               entry.setId(cursor.getLong(idIndex));
               entries.add(entry);
            }
         } finally {
            cursor.close();
         }

         return entries;
      }
      }
   }
}
