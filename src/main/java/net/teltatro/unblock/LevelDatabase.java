/*
 * Keeps a single helper that, on first construction, copies a prebuilt level database from a raw
 * resource into the app's database folder if no database can be opened there. It then opens that
 * file read-write and keeps the handle in database, which every query and update uses. The read
 * methods turn level_table rows into Level objects through a LevelCursor made by
 * DatabaseCursorFactory. saveProgress and markMinShown write the player's results back into the
 * same table.
 */
package net.teltatro.unblock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 关卡数据库
 * 
 */

public final class LevelDatabase extends SQLiteOpenHelper {

   /**
    * Opened directly by the constructor instead of through the helper's getters; close releases
    * it.
    */
   private SQLiteDatabase database;

   /**
    * Created on the first getInstance call and reused afterwards, so the Context from that first
    * call is the one kept.
    */
   private static LevelDatabase instance;

   /**
    * The app's database folder, taken from the Context by the constructor. copyDatabaseFromRaw
    * and databaseExists both build the file name from this path and databaseName.
    */
   private static String databasePath;

   private static String databaseName = "hrd.db";

   private static int version = 1;

   private Context context;

   private LevelDatabase(Context context) {
      super(context, databaseName, null, version);
      this.context = context;
      // getDatabasePath returns the full file path; its parent plus a slash gives the folder that
      // databaseName is appended to.
      databasePath = context.getDatabasePath(databaseName).getParent() + "/";
      try {
         // Copy failures inside copyDatabaseFromRaw are rethrown as Error, which this IOException
         // catch does not take.
         copyDatabaseFromRaw();
      } catch (IOException e) {
         e.printStackTrace();
      }
      database = SQLiteDatabase.openDatabase(databasePath + databaseName,
            null, SQLiteDatabase.OPEN_READWRITE);
      // onUpgrade has an empty body, so a stored version below 1 leaves the file unchanged.
      if (database.getVersion() < version) {
         onUpgrade(database, database.getVersion(), version);
      }
   }

   public static LevelDatabase getInstance(Context context) {
      if (instance == null) {
         instance = new LevelDatabase(context);
      }
      return instance;
   }

   /**
    * Trims the whole string, splits on commas and parses each piece, so " 1,2,3 " gives {1,2,3}. A
    * blank string or an empty piece makes Integer.parseInt throw NumberFormatException.
    */
   private static int[] parseIntArray(String source) {
      String[] a = source.trim().split(",");
      int[] r = new int[a.length];
      for (int i = 0; i < r.length; i++) {
         r[i] = Integer.parseInt(a[i]);
      }
      return r;
   }

   /**
    * Copies only when databaseExists reports no openable file, streaming the resource in 8192-byte
    * chunks until read returns -1. mkdir creates just the last folder level. Any IOException
    * becomes an Error.
    */
   private void copyDatabaseFromRaw() throws IOException {
      boolean exists = LevelDatabase.databaseExists();
      try {
         if (!exists) {
            File dbDir = new File(databasePath);
            if (!dbDir.exists()) {
               dbDir.mkdir();
            }
            InputStream input = context.getResources().openRawResource(
                  R.raw.hrd);
            String outFileName = databasePath + databaseName;
            OutputStream out = new FileOutputStream(outFileName);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0) {
               out.write(buffer, 0, length);
            }
            out.flush();
            out.close();
            input.close();
         }
      } catch (IOException e) {
         throw new Error("Error copying database");
      }
   }

   /**
    * Existence is tested by trying a read-only open: a SQLiteException counts as absent, and a
    * handle that does open is closed at once.
    */
   private static boolean databaseExists() {
      SQLiteDatabase db = null;
      try {
         db = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
               SQLiteDatabase.OPEN_READONLY);
      } catch (SQLiteException e) {
      }
      if (db != null) {
         db.close();
      }
      return db != null;
   }

   /**
    * Fills only id, grade, level and stars, ordered by _id. It returns null, not an empty list,
    * when the table has no rows.
    */
   public ArrayList<Level> getAllLevels() {
      DatabaseCursorFactory factory = new DatabaseCursorFactory(this);
      LevelCursor cursor = (LevelCursor) database.queryWithFactory(factory,
            false, "level_table", null, null, null, null, null, "_id asc", null);
      int matches = cursor.getCount();
      ArrayList<Level> levelList = null;
      if (matches != 0 && cursor.moveToFirst()) {
         levelList = new ArrayList<Level>();
         for (int i = 0; i < matches; i++) {
            Level info = new Level();
            info.setId(cursor.getId());
            info.setGrade(cursor.getGrade());
            info.setLevel(cursor.getLevel());
            info.setStars(cursor.getScore());
            levelList.add(info);
            cursor.moveToNext();
         }
      }
      cursor.close();
      return levelList;
   }

   public ArrayList<Level> getLevelsByGrade(int grade) {
      ArrayList<Level> levelList = null;
      String pkg = context.getPackageName();
      // For any other package name the query is skipped and null is returned.
      if (pkg != null && pkg.equals("net.teltatro.unblock")) {
         String[] selectionArgs = { String.valueOf(grade) };
         DatabaseCursorFactory factory = new DatabaseCursorFactory(this);
         // Rows come sorted by level within the grade. Each row's layout column goes through
         // parseIntArray.
         LevelCursor cursor = (LevelCursor) database.queryWithFactory(factory,
               false, "level_table", null, "grade=?", selectionArgs, null, null,
               "level asc", null);
         int matches = cursor.getCount();
         if (matches != 0 && cursor.moveToFirst()) {
            levelList = new ArrayList<Level>();
            for (int i = 0; i < matches; i++) {
               Level info = new Level();
               info.setId(cursor.getId());
               info.setGrade(cursor.getGrade());
               info.setLevel(cursor.getLevel());
               info.setMinShow(cursor.isMinShow());
               info.setLayout(parseIntArray(cursor.getLayout()));
               info.setName(cursor.getZhName());
               info.setMinMoves(cursor.getMinMoves());
               info.setMinSteps(cursor.getMinSteps());
               info.setUserMoves(cursor.getUserMoves());
               info.setUserSteps(cursor.getUserSteps());
               info.setUserTime(cursor.getUserTime());
               info.setStars(cursor.getScore());
               levelList.add(info);
               cursor.moveToNext();
            }
         }
         cursor.close();
      }
      return levelList;
   }

   public Level getLevel(int grade, int level) {
      Level info = null;
      // 构造查询条件
      StringBuilder where = new StringBuilder();
      String[] selectionArgs = { String.valueOf(grade), String.valueOf(level) };

      where.append("grade=?");
      where.append(" and ");
      where.append("level=?");

      // 执行查询
      DatabaseCursorFactory factory = new DatabaseCursorFactory(this);
      // Grade and level are bound as arguments. Only the first matching row is read, and null is
      // returned when none match.
      LevelCursor cursor = (LevelCursor) database.queryWithFactory(factory,
            false, "level_table", null, where.toString(), selectionArgs, null, null,
            null, null);
      int matches = cursor.getCount();
      if (matches != 0 && cursor.moveToFirst()) {
         info = new Level();
         info.setId(cursor.getId());
         info.setGrade(cursor.getGrade());
         info.setLevel(cursor.getLevel());
         info.setMinShow(cursor.isMinShow());
         info.setLayout(parseIntArray(cursor.getLayout()));
         info.setName(cursor.getZhName());
         info.setMinMoves(cursor.getMinMoves());
         info.setMinSteps(cursor.getMinSteps());
         info.setUserMoves(cursor.getUserMoves());
         info.setUserSteps(cursor.getUserSteps());
         info.setUserTime(cursor.getUserTime());
         info.setStars(cursor.getScore());
      }
      cursor.close();
      return info;
   }

   /**
    * Moves are stored as one flat list: each move adds piece, direction and distance, and the first
    * comma is dropped. For example, moves (1,4,1) and (2,2,3) give "1,4,1,2,2,3". starCount goes
    * into the score column.
    */
   public void saveProgress(int gradeNumber, int levelNumber,
         ArrayList<Move> moveList, int userSteps, int starCount) {
      StringBuilder moves = new StringBuilder();
      Move m;
      for (int i = 0; i < moveList.size(); i++) {
         m = moveList.get(i);
         moves.append(",").append(m.getPieceId());
         moves.append(",").append(m.getDirection());
         moves.append(",").append(m.getDistance());
      }

      ContentValues values = new ContentValues();
      // Drops the leading comma the loop adds. An empty move list gives "", which
      // Level.hasSolution reads as no solution.
      String moveString = moves.toString().replaceFirst(",", "");

      values.put("userMoves", moveString);
      values.put("userSteps", userSteps);
      values.put("score", starCount);

      String[] where = { String.valueOf(gradeNumber),
            String.valueOf(levelNumber) };
      // Updates every row with this grade and level. The user time is not written here.
      database.update("level_table", values, "grade=? and level=?", where);
   }

   public int getTotalScore() {
      // Stays -1 only if the sum query returns no row at all. Only grades below 8 are summed.
      int score = -1;
      Cursor cursor = database.rawQuery(
            "SELECT SUM(score) FROM level_table where grade<8", null);
      if (cursor.moveToFirst()) {
         score = cursor.getInt(0);
      }
      if (cursor != null) {
         cursor.close();
      }

      return score;
   }

   public void markMinShown(int grade, int level) {
      // Grade and level are concatenated into the SQL as ints; the statement sets the flag on the
      // matching row.
      String sql = "update level_table set isMinShow=1 where grade=" + grade
            + " " + "and level=" + level;
      database.execSQL(sql);
   }

   @Override
   public synchronized void close() {
      // Closes the directly opened handle before the helper's own.
      if (database != null) {
         database.close();
      }
      super.close();
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      // Repeats the copy, which is skipped whenever the file can already be opened.
      try {
         copyDatabaseFromRaw();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Empty, so the version check in the constructor changes nothing.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }
}
