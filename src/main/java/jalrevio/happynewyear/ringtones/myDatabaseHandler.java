/*
 * Defines the SQLite schema for one RINGTONE table, and SQLiteOpenHelper creates it on first open
 * and rebuilds it when the version rises.
 */
package jalrevio.happynewyear.ringtones;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class myDatabaseHandler extends SQLiteOpenHelper {
  public static final String database_name = "RINGTONE_DATABASE.db";
  public static final int database_version = 1;
  public static final String table_name = "RINGTONE";
  public static final String COLUMN_idRingtone = "idRingtone";
  public static final String COLUMN_idImage = "idTitleImage";
  public static final String COLUMN_path = "path";
  public static final String COLUMN_title = "title";
  public static final String COLUMN_rate = "rate";

  /**
   * The image id column comes before the ringtone id, and path and title are not null, so an
   * insert without either fails.
   */
  private static final String sql_create = "create table " + table_name + "(" + COLUMN_idImage + " integer, " + COLUMN_idRingtone + " integer, " +
          COLUMN_path + " text not null, " + COLUMN_title + " text not null, " + COLUMN_rate + " integer" +
          ");";

  public myDatabaseHandler(Context context) {
    // With database_version fixed at 1, onUpgrade runs only once this constant is raised.
    super(context, database_name, null, database_version);
    Log.i("TAG", "tao file db");
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(sql_create);
    Log.i("TAG", "taoj bangr");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Drop the old table and recreate it
    db.execSQL("DROP TABLE IF EXISTS " + table_name);
    // Recreating after the drop leaves an empty table, so stored rows such as ratings are gone
    // after an upgrade.
    db.execSQL(sql_create);
  }
}
