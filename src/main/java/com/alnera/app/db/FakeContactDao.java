/*
 * Declares Room reads and writes on the fakecontact table, mapping each row to a FakeNotification;
 * the implementing class binds the parameters and wraps each write in a transaction.
 */
package com.alnera.app.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alnera.app.model.FakeNotification;

import java.util.List;

@Dao
public interface FakeContactDao {
    @Query("SELECT * FROM fakecontact")
    public List<FakeNotification> getAll();

    @Query("SELECT * FROM fakecontact   WHERE isschedule = :isschedule and time > :time order by time DESC")
    public List<FakeNotification> getAllEntries(boolean isschedule,long time);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(FakeNotification contact);

    @Delete
    public void delete(FakeNotification contact);

    /**
     * A row is deleted when either test holds: isschedule=false, time=500 removes every
     * unscheduled row plus any row timed before 500.
     */
    @Query("DELETE FROM fakecontact WHERE isschedule = :isschedule OR time < :time")
    public void nukeTable(boolean isschedule,long time);

    @Query("DELETE FROM fakecontact WHERE isschedule = :isschedule")
    public void nukeTable(boolean isschedule);


}
