/*
 * Implements the FakeNotificationTable queries over the FakeContact table. Inserts and single
 * deletes go to a FakeContactDao_Impl built on the same database. Bulk deletes run their compiled
 * statement inside a transaction. Every read goes through __query, which binds long values in
 * order, opens a cursor and always closes it. Entity reads share __entities, which maps each row
 * to a FakeNotification by column name. Time windows are half-open: the first bound is inclusive
 * and the second is exclusive. Boolean filters are bound as 1 or 0.
 */
package com.alnera.app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnera.app.model.FakeNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Room DAO over the FakeContact table for the saved page and the lock screen. Every method runs
 * synchronously on the calling thread; inserts and deletes go through FakeContactDao_Impl's
 * statements, and every entity query shares one cursor mapping.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FakeNotificationTable_Impl implements FakeNotificationTable {
  private final RoomDatabase __db;

  // A second FakeContactDao_Impl on the same database, separate from the one AppDatabase_Impl
  // caches.
  private final FakeContactDao_Impl __contactDao;

  public FakeNotificationTable_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__contactDao = new FakeContactDao_Impl(__db);
  }

  @Override
  public void insert(final FakeNotification contact) {
    __contactDao.insert(contact);
  }

  @Override
  public void delete(final FakeNotification contact) {
    __contactDao.delete(contact);
  }

  @Override
  public List<FakeNotification> getAllEntries(final long tmorrow, final long today) {
    // The parameter tmorrow is the lower bound and today is the upper bound. This returns rows
    // where tmorrow <= time < today, newest first.
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? and time < ? order by time DESC", tmorrow, today);
  }

  @Override
  public List<String> getappsgroup() {
    // A null package name comes back as a null element, and DISTINCT keeps at most one of them.
    return __query("SELECT DISTINCT packagename FROM fakecontact ", _cursor -> {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__string(_cursor, 0));
      }
      return _result;
    });
  }

  @Override
  public List<Long> getnotificationdays(final long time, final boolean isschedule) {
    // The query reads only the flag; time has no placeholder.
    return __query("SELECT time FROM fakecontact   WHERE isschedule = ? order by time DESC", _cursor -> {
      // Keeps one entry per matching row, newest first, so a time is repeated when several rows
      // share it. The flag is bound as 1 or 0.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return _result;
    }, isschedule ? 1 : 0);
  }

  @Override
  public List<FakeNotification> getEntriesHeadingDESC(final long time) {
    // Filters on time but sorts by the name column.
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by name DESC", time);
  }

  @Override
  public List<FakeNotification> getEntriesHeadingASC(final long time) {
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by name ASC", time);
  }

  @Override
  public List<FakeNotification> getEntriesDateDESC(final long time) {
    // Filters on time but sorts by the date column.
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by date DESC", time);
  }

  @Override
  public List<FakeNotification> getEntriesDateASC(final long time) {
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by date ASC", time);
  }

  @Override
  public List<FakeNotification> getEntriesNameDESC(final long time) {
    // This "Name" ordering sorts by the packagename column, not by name.
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by packagename DESC", time);
  }

  @Override
  public List<FakeNotification> getEntriesNameASC(final long time) {
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? order by packagename ASC", time);
  }

  @Override
  public void deleteNotifications(final List<Integer> keyID) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Delete FROM fakecontact   WHERE keyID in(");
    // Adds one placeholder per id; for example, three ids give "in(?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, keyID.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (Integer _item : keyID) {
      // A null id is bound as NULL, which never matches in an IN list, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __executeUpdateDelete(_stmt);
  }

  @Override
  public void nukeTable(final long tmorrow, final long today, final boolean isschedule) {
    __db.assertNotSuspendingTransaction();
    // Uses the same half-open window as getAllEntries, narrowed to rows whose schedule flag
    // matches.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM fakecontact  WHERE time >= ? and time < ? and isschedule = ?");
    _stmt.bindLong(1, tmorrow);
    _stmt.bindLong(2, today);
    _stmt.bindLong(3, isschedule ? 1 : 0);
    __executeUpdateDelete(_stmt);
  }

  @Override
  public List<FakeNotification> getAllEntrieswithouttime(final long tmorrow, final long today, final boolean isschedule) {
    // Values are bound in placeholder order: lower bound, flag, then upper bound.
    return __queryEntities("SELECT * FROM fakecontact   WHERE time >= ? and isschedule = ?  and time < ? order by time DESC", tmorrow, isschedule ? 1 : 0, today);
  }

  private void __executeUpdateDelete(final SupportSQLiteStatement _stmt) {
    // Commits only if executeUpdateDelete returns normally. An exception skips
    // setTransactionSuccessful, so endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a query with its values bound in order and reads the cursor with the given mapping.
   */
  private <T> T __query(final String _sql, final Function<Cursor, T> _mapping, final long... args) {
    // Takes a query object from Room's pool, sized to the number of arguments. The finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int i = 0; i < args.length; i++) {
      _statement.bindLong(i + 1, args[i]);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory, so the mapping must finish reading it before it is
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The mapping runs while the cursor is open, and its result must not keep a reference to the
      // cursor.
      return _mapping.apply(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs an entity query with its values bound in order and maps every row by column name.
   */
  private List<FakeNotification> __queryEntities(final String _sql, final long... args) {
    return __query(_sql, FakeNotificationTable_Impl::__entities, args);
  }

  private static List<FakeNotification> __entities(final Cursor _cursor) {
    // Columns are found by name, so the column order of SELECT * does not matter. A missing column
    // throws IllegalArgumentException.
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
    // Sized to the row count, so the list does not have to grow while it fills.
    final List<FakeNotification> _result = new ArrayList<FakeNotification>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      // Arguments follow the constructor's order. Any non-zero INTEGER flag becomes true, and a
      // SQL NULL in a text column becomes null.
      _result.add(new FakeNotification(_cursor.getInt(_cursorIndexOfIndex), _cursor.getInt(_cursorIndexOfCallType),
          __string(_cursor, _cursorIndexOfName), __string(_cursor, _cursorIndexOfNumber),
          __string(_cursor, _cursorIndexOfImage), __string(_cursor, _cursorIndexOfPckagename),
          _cursor.getLong(_cursorIndexOfDate), _cursor.getLong(_cursorIndexOfTime), _cursor.getLong(_cursorIndexOfDuration),
          _cursor.getInt(_cursorIndexOfVibrate) != 0, _cursor.getInt(_cursorIndexOfUseCallLogs) != 0,
          __string(_cursor, _cursorIndexOfRingtone), __string(_cursor, _cursorIndexOfSmsMsg),
          __string(_cursor, _cursorIndexOfSmsType), __string(_cursor, _cursorIndexOfDatabaseType),
          _cursor.getInt(_cursorIndexOfIsschedule) != 0));
    }
    return _result;
  }

  private static String __string(final Cursor _cursor, final int _index) {
    // Checks for NULL first, so a missing text value stays null.
    return _cursor.isNull(_index) ? null : _cursor.getString(_index);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a primitive or a String, so no converters are required.
    return Collections.emptyList();
  }
}
