/*
 * SQLiteCursor subclass whose getters each read one column of the current row by name, so callers
 * must position the cursor on a row first. getColumnIndexOrThrow makes a missing column throw
 * IllegalArgumentException instead of reading the wrong column.
 */
package net.teltatro.unblock;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

final class LevelCursor extends SQLiteCursor {
    @SuppressWarnings("unused")
    private LevelDatabase helper;

    LevelCursor(LevelDatabase h, SQLiteDatabase db, SQLiteCursorDriver d,
        String query, SQLiteQuery q) {
        super(db, d, query, q);
        helper = h;
    }

    /**
     * Looking the index up by name on every call keeps the getters independent of the query's
     * column order.
     */
    public final int getId() {
        return getInt(getColumnIndexOrThrow("_id"));
    }

    public final int getGrade() {
        return getInt(getColumnIndexOrThrow("grade"));
    }

    public final int getLevel() {
        return getInt(getColumnIndexOrThrow("level"));
    }

    public final String getZhName() {
        return getString(getColumnIndexOrThrow("zhName"));
    }

    public final String getLayout() {
        return getString(getColumnIndexOrThrow("layout"));
    }

    /**
     * Only a stored 1 yields true; 0, 2 or any other value yields false.
     */
    public final boolean isMinShow() {
        return getInt(getColumnIndexOrThrow("isMinShow")) == 1;
    }

    public final int getMinSteps() {
        return getInt(getColumnIndexOrThrow("minSteps"));
    }

    public final String getMinMoves() {
        return getString(getColumnIndexOrThrow("minMoves"));
    }

    public final int getUserSteps() {
        return getInt(getColumnIndexOrThrow("userSteps"));
    }

    public final String getUserMoves() {
        return getString(getColumnIndexOrThrow("userMoves"));
    }

    public final int getUserTime() {
        return getInt(getColumnIndexOrThrow("userTime"));
    }

    public final int getScore() {
        return getInt(getColumnIndexOrThrow("score"));
    }

}
