/*
 * Room database at schema version 1 whose only entity is FakeNotification, reached through two DAO
 * interfaces over one table.
 */
package com.alnera.app.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.alnera.app.model.FakeNotification;

@Database(entities = {FakeNotification.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
    public abstract FakeContactDao fakeContactDao();

    public abstract FakeNotificationTable fakeNotificationDao();
}
