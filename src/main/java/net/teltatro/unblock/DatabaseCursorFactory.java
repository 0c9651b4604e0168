/*
 * Cursor factory for SQLiteDatabase that makes each query it serves return a LevelCursor. Each
 * cursor gets the LevelDatabase passed to this constructor along with the standard cursor
 * arguments.
 */
package net.teltatro.unblock;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class DatabaseCursorFactory implements SQLiteDatabase.CursorFactory {
    private LevelDatabase helper;

    public DatabaseCursorFactory(LevelDatabase h) {
        helper = h;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver d,
        String query, SQLiteQuery q) {
        return new LevelCursor(helper, db, d, query, q);
    }
}
