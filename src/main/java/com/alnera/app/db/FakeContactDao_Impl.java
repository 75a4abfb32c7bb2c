/*
 * Implements FakeContactDao on a RoomDatabase, turning FakeNotification objects into rows of the
 * FakeContact table and back. Writes go through adapters and shared statements built once in the
 * constructor. Each write runs inside its own transaction, which is committed only if the
 * statement completes. Reads take a pooled query, bind its arguments, walk the cursor and rebuild
 * one FakeNotification per row in the same sixteen-column order the insert uses. Booleans are
 * stored as 1 or 0 and null strings as SQL NULL, so the read side can restore flags and nulls.
 */
package com.alnera.app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnera.app.model.FakeNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FakeContactDao_Impl implements FakeContactDao {
  // Database shared by every method and by the adapters and statements built in the constructor;
  // all transactions and queries go through it.
  private final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so inserting a FakeNotification whose keyID
  // already exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<FakeNotification> __insertionAdapterOfFakeNotification;

  // Deletes by primary key only: the entity's other fields are ignored, so any object carrying the
  // right keyID removes the row.
  private final EntityDeletionOrUpdateAdapter<FakeNotification> __deletionAdapterOfFakeNotification;

  // Reusable compiled statement for the two-argument nukeTable; each call acquires it, binds fresh
  // arguments and releases it in finally so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  // Same pooling for the one-argument nukeTable, which filters on the flag alone.
  private final SharedSQLiteStatement __preparedStmtOfNukeTable_1;

  // Everything the DAO needs is created here once and reused by every call; the instance keeps no
  // other state.
  public FakeContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFakeNotification = new EntityInsertionAdapter<FakeNotification>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the placeholder numbers used in bind: keyID is ?1 and isschedule ?16,
        // so adding or moving a column means renumbering every later bind. SQLite matches table
        // names case-insensitively, so `FakeContact` here and fakecontact in the queries name the
        // same table.
        return "INSERT OR REPLACE INTO `FakeContact` (`keyID`,`callType`,`name`,`number`,`image`,`packagename`,`date`,`time`,`duration`,`vibrate`,`useCallLogs`,`ringtone`,`smsMsg`,`smsType`,`databaseType`,`isschedule`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FakeNotification value) {
        // keyID comes from getIndex, and the read methods pass it back as the constructor's first
        // argument.
        stmt.bindLong(1, value.getIndex());
        stmt.bindLong(2, value.getCallType());
        // Each nullable text field is bound as SQL NULL when absent, which lets the read loops map
        // it back to a Java null through isNull.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNumber());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getPckagename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPckagename());
        }
        stmt.bindLong(7, value.getDate());
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getDuration());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; query
        // arguments for these flags use the same encoding.
        _tmp = value.isVibrate() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.useCallLogs() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        if (value.getRingtone() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRingtone());
        }
        if (value.getSmsMsg() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSmsMsg());
        }
        if (value.getSmsType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSmsType());
        }
        if (value.getDatabaseType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDatabaseType());
        }
        final int _tmp_2;
        // isschedule is written last, as ?16; the delete and select statements compare it against
        // the same 1 or 0.
        _tmp_2 = value.isIsschedule() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
      }
    };
    this.__deletionAdapterOfFakeNotification = new EntityDeletionOrUpdateAdapter<FakeNotification>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key identifies the row, so a FakeNotification whose keyID matches
        // nothing deletes zero rows rather than failing.
        return "DELETE FROM `FakeContact` WHERE `keyID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FakeNotification value) {
        stmt.bindLong(1, value.getIndex());
      }
    };
    // Statement for nukeTable(boolean, long); its two placeholders are bound on each call before
    // it runs.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR widens the delete: a row goes if it has the given flag, or if it is older than the
        // cutoff whatever its flag.
        final String _query = "DELETE FROM fakecontact WHERE isschedule = ? OR time < ?";
        return _query;
      }
    };
    // Statement for nukeTable(boolean); removes every row whose flag equals the argument,
    // regardless of time.
    this.__preparedStmtOfNukeTable_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM fakecontact WHERE isschedule = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FakeNotification contact) {
    // Throws if the calling thread is inside a suspending transaction, where a blocking call like
    // this one is not allowed.
    __db.assertNotSuspendingTransaction();
    // A single insert still opens a transaction so it joins any outer transaction the caller
    // holds; endTransaction in finally rolls back if bind or insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFakeNotification.insert(contact);
      // Reached only when insert returned normally; without this mark endTransaction would roll
      // the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FakeNotification contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the keyID delete; an exception skips setTransactionSuccessful, so the finally
      // block rolls the delete back.
      __deletionAdapterOfFakeNotification.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable(final boolean isschedule, final long time) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must go back through release once the
    // delete is done.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true binds 1 and false binds 0, matching how insert stored the flag, so the comparison in
    // the WHERE clause lines up.
    _tmp = isschedule ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Rows with a smaller time are deleted: time=1000 removes a row at 999 but keeps one at 1000
    // unless its flag matches.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction and runs even when the delete throws, so the shared
      // statement is handed back on both paths.
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public void nukeTable(final boolean isschedule) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, execute, release order as the two-argument form, with one placeholder
    // for the flag.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable_1.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isschedule ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable_1.release(_stmt);
    }
  }

  // Returns rows with the given flag whose time is strictly after the argument, newest first:
  // isschedule=true, time=100 keeps scheduled rows at 500 and 101 in that order and drops one at
  // 100.
  @Override
  public List<FakeNotification> getAllEntries(final boolean isschedule, final long time) {
    final String _sql = "SELECT * FROM fakecontact   WHERE isschedule = ? and time > ? order by time DESC";
    // Takes a query object from Room's pool sized for two arguments; it is released in finally so
    // the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isschedule ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // Runs without a transaction and with no cancellation signal; false asks Room not to copy the
    // cursor into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name rather than per row; getColumnIndexOrThrow
      // throws if the table lacks any of these columns.
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPckagename = CursorUtil.getColumnIndexOrThrow(_cursor, "packagename");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfUseCallLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "useCallLogs");
      final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
      final int _cursorIndexOfSmsMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "smsMsg");
      final int _cursorIndexOfSmsType = CursorUtil.getColumnIndexOrThrow(_cursor, "smsType");
      final int _cursorIndexOfDatabaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "databaseType");
      final int _cursorIndexOfIsschedule = CursorUtil.getColumnIndexOrThrow(_cursor, "isschedule");
      // Presized with getCount; when nothing matches the loop never runs and an empty list, not
      // null, is returned.
      final List<FakeNotification> _result = new ArrayList<FakeNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FakeNotification _item;
        final int _tmpIndex;
        // keyID is read with getInt to match the int the constructor takes.
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final String _tmpName;
        // Text columns are tested with isNull so a SQL NULL stored by bindNull comes back as a
        // Java null.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpPckagename;
        if (_cursor.isNull(_cursorIndexOfPckagename)) {
          _tmpPckagename = null;
        } else {
          _tmpPckagename = _cursor.getString(_cursorIndexOfPckagename);
        }
        final long _tmpDate;
        // date, time and duration are read as longs, the same width they were bound with.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpVibrate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVibrate);
        // Any nonzero value counts as true, so only a stored 0 reads as false.
        _tmpVibrate = _tmp_1 != 0;
        final boolean _tmpUseCallLogs;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUseCallLogs);
        _tmpUseCallLogs = _tmp_2 != 0;
        final String _tmpRingtone;
        if (_cursor.isNull(_cursorIndexOfRingtone)) {
          _tmpRingtone = null;
        } else {
          _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
        }
        final String _tmpSmsMsg;
        if (_cursor.isNull(_cursorIndexOfSmsMsg)) {
          _tmpSmsMsg = null;
        } else {
          _tmpSmsMsg = _cursor.getString(_cursorIndexOfSmsMsg);
        }
        final String _tmpSmsType;
        if (_cursor.isNull(_cursorIndexOfSmsType)) {
          _tmpSmsType = null;
        } else {
          _tmpSmsType = _cursor.getString(_cursorIndexOfSmsType);
        }
        final String _tmpDatabaseType;
        if (_cursor.isNull(_cursorIndexOfDatabaseType)) {
          _tmpDatabaseType = null;
        } else {
          _tmpDatabaseType = _cursor.getString(_cursorIndexOfDatabaseType);
        }
        final boolean _tmpIsschedule;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsschedule);
        _tmpIsschedule = _tmp_3 != 0;
        // Positional constructor call: swapping two arguments of the same type, such as date and
        // time, would still compile but scramble every row read.
        _item = new FakeNotification(_tmpIndex,_tmpCallType,_tmpName,_tmpNumber,_tmpImage,_tmpPckagename,_tmpDate,_tmpTime,_tmpDuration,_tmpVibrate,_tmpUseCallLogs,_tmpRingtone,_tmpSmsMsg,_tmpSmsType,_tmpDatabaseType,_tmpIsschedule);
        _result.add(_item);
      }
      // The cursor is closed and the pooled query released before the list reaches the caller, so
      // the list holds no database resources.
      return _result;
    } finally {
      // Runs on success and when a column lookup or row read throws, so a failing query does not
      // leave its cursor open.
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as getAllEntries but with no filter and no ORDER BY, so rows come back in
  // whatever order SQLite returns.
  @Override
  public List<FakeNotification> getAll() {
    final String _sql = "SELECT * FROM fakecontact";
    // Zero arguments: the pooled query carries only the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "keyID");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfPckagename = CursorUtil.getColumnIndexOrThrow(_cursor, "packagename");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfUseCallLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "useCallLogs");
      final int _cursorIndexOfRingtone = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone");
      final int _cursorIndexOfSmsMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "smsMsg");
      final int _cursorIndexOfSmsType = CursorUtil.getColumnIndexOrThrow(_cursor, "smsType");
      final int _cursorIndexOfDatabaseType = CursorUtil.getColumnIndexOrThrow(_cursor, "databaseType");
      final int _cursorIndexOfIsschedule = CursorUtil.getColumnIndexOrThrow(_cursor, "isschedule");
      final List<FakeNotification> _result = new ArrayList<FakeNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FakeNotification _item;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmpCallType;
        _tmpCallType = _cursor.getInt(_cursorIndexOfCallType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpPckagename;
        if (_cursor.isNull(_cursorIndexOfPckagename)) {
          _tmpPckagename = null;
        } else {
          _tmpPckagename = _cursor.getString(_cursorIndexOfPckagename);
        }
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final boolean _tmpVibrate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVibrate);
        _tmpVibrate = _tmp != 0;
        final boolean _tmpUseCallLogs;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUseCallLogs);
        _tmpUseCallLogs = _tmp_1 != 0;
        final String _tmpRingtone;
        if (_cursor.isNull(_cursorIndexOfRingtone)) {
          _tmpRingtone = null;
        } else {
          _tmpRingtone = _cursor.getString(_cursorIndexOfRingtone);
        }
        final String _tmpSmsMsg;
        if (_cursor.isNull(_cursorIndexOfSmsMsg)) {
          _tmpSmsMsg = null;
        } else {
          _tmpSmsMsg = _cursor.getString(_cursorIndexOfSmsMsg);
        }
        final String _tmpSmsType;
        if (_cursor.isNull(_cursorIndexOfSmsType)) {
          _tmpSmsType = null;
        } else {
          _tmpSmsType = _cursor.getString(_cursorIndexOfSmsType);
        }
        final String _tmpDatabaseType;
        if (_cursor.isNull(_cursorIndexOfDatabaseType)) {
          _tmpDatabaseType = null;
        } else {
          _tmpDatabaseType = _cursor.getString(_cursorIndexOfDatabaseType);
        }
        final boolean _tmpIsschedule;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsschedule);
        _tmpIsschedule = _tmp_2 != 0;
        // Must stay in step with the constructor call in getAllEntries; both depend on the same
        // argument order.
        _item = new FakeNotification(_tmpIndex,_tmpCallType,_tmpName,_tmpNumber,_tmpImage,_tmpPckagename,_tmpDate,_tmpTime,_tmpDuration,_tmpVibrate,_tmpUseCallLogs,_tmpRingtone,_tmpSmsMsg,_tmpSmsType,_tmpDatabaseType,_tmpIsschedule);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every field maps straight to an integer or text column, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
