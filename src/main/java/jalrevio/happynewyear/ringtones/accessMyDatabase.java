/*
 * Moves ringtoneItem records in and out of a RINGTONE table with one column per item field. open
 * must be called before addRingtone, readFromDatabase or clearTable, because they all use the
 * database handle it fetches; close releases that handle through the handler.
 */
package jalrevio.happynewyear.ringtones;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class accessMyDatabase {

	// Database fields
	private SQLiteDatabase database;
	private myDatabaseHandler db;
	/**
	 * Cursor columns follow this order, and parseRingtone reads them by index.
	 */
	private String[] RINGTONE_TABLE_COLUMNS = {
			"idTitleImage",
			"idRingtone",
			"path", 
			"rate",
			"title" };

	public accessMyDatabase(Context context) {
		db = new myDatabaseHandler(context);
	}

	public void open() throws SQLException {
		database = db.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	public void addRingtone(ringtoneItem ringtone) {
		ContentValues values = new ContentValues();
		values.put("idTitleImage", ringtone.getIdTitleImage());
		values.put("idRingtone", ringtone.getIdRingtone());
		values.put("path", ringtone.getPath());
		values.put("rate", ringtone.getRating());
		values.put("title", ringtone.getTitle());

		// This always inserts and never updates, so a caller that rewrites the table has to clear
		// it first, as onStop does by deleting the database.
		database.insert("RINGTONE", null, values);
	}

	public void clearTable() {
		database.execSQL("delete from RINGTONE");
	}

	public ArrayList<ringtoneItem> readFromDatabase() {
		ArrayList<ringtoneItem> listOfRingtones = new ArrayList<ringtoneItem>();
		Cursor cursor = database.query("RINGTONE",
				RINGTONE_TABLE_COLUMNS, null, null, null, null, null);

		// On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
		// returned, which onCreate treats as the signal to initialise the list.
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			// 1. build the ringtoneItem object
			ringtoneItem item = parseRingtone(cursor);
			// 2. add to the list of item list
			listOfRingtones.add(item);
			cursor.moveToNext();
		}

		// make sure to close the cursor
		cursor.close();

		return listOfRingtones;
	}

	private ringtoneItem parseRingtone(Cursor cursor) {
		// Cursor indexes map to the constructor's order: 0 idTitleImage, 4 title, 3 rate, 2 path,
		// 1 idRingtone.
		ringtoneItem item = new ringtoneItem(cursor.getInt(0), 
				cursor.getString(4), 
				cursor.getInt(3), 
				cursor.getString(2), 
				cursor.getInt(1));

		return item;
	}
}
