/*
 * Stores, reads and deletes match alarm rows in the SQLite table match_table through the DBHelper
 * singleton. getContentValues turns a ModelAlarmNotification into a row for insert, and
 * modelAlarmFromCursor turns a cursor row back into a model. The context is held weakly, and
 * insert throws if it has been collected. insert, delete and the single-id queries close the
 * helper when they finish, while queryCursor leaves its cursor open for the caller.
 */
package syvelor.com.footballtime.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import syvelor.com.footballtime.models.db.DBHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class AlarmNotificationDAO {

	/**
	 * An id of zero is reserved: delete(0) removes every row instead of one, so a row stored with
	 * _id 0 cannot be deleted on its own.
	 */
	private static final long INVALID_ID_DELETE_ALL_RECORDS = 0;

	public static final String TABLE_MATCH = "match_table";

	public static final String KEY_ID = "_id";
	public static final String KEY_TIME_MATCH = "time_match";
	public static final String KEY_ID_MATCH = "id_match";
	public static final String KEY_TEAM_A = "team_a";
	public static final String KEY_TEAM_B = "team_b";
	public static final String KEY_TIME_DALAY = "time_delay";


	/**
	 * These are the columns every query reads; modelAlarmFromCursor finds columns by name, so
	 * their order here does not affect the mapping.
	 */
	public static final String[] allColumns = {
			KEY_ID,
			KEY_TIME_MATCH,
			KEY_ID_MATCH,
			KEY_TEAM_A,
			KEY_TEAM_B,
			KEY_TIME_DALAY
	};



	/**
	 * Held weakly so the DAO does not keep its context alive; each get() returns null once that
	 * context has been collected.
	 */
	private WeakReference<Context> context;

	public AlarmNotificationDAO(Context context) {
		this.context = new WeakReference<Context>(context);
	}

	public long insert(ModelAlarmNotification modelAlarmNotification) {
		if (modelAlarmNotification == null) {
			throw new IllegalArgumentException("Passing NULL radar, imbecile");
		}

		if (context.get() == null) {
			throw new IllegalStateException("Context NULL");
		}
		DBHelper db = DBHelper.getInstance(context.get());

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long id = db.getWritableDatabase().insert(TABLE_MATCH, null, getContentValues(modelAlarmNotification));

		db.close();

		return id;
	}

	public void delete(long id) {
		DBHelper db = DBHelper.getInstance(context.get());
		// A null where clause deletes all rows; otherwise only rows whose _id matches are removed,
		// so id 7 builds the clause "_id = 7".
		if (id == INVALID_ID_DELETE_ALL_RECORDS) {
			db.getWritableDatabase().delete(TABLE_MATCH, null, null);
		}
		else {
			db.getWritableDatabase().delete(TABLE_MATCH, KEY_ID + " = " + id, null);
		}
		db.close();
	}

	public void deleteAll() {
		delete(INVALID_ID_DELETE_ALL_RECORDS);
	}

	public static ContentValues getContentValues(ModelAlarmNotification modelAlarmNotification) {
		ContentValues content = new ContentValues();
		// The model's own id is written into _id, and the table declares _id as a plain integer,
		// so two inserts with the same id give two rows.
		content.put(KEY_ID, modelAlarmNotification.getId());
		content.put(KEY_ID_MATCH, modelAlarmNotification.getIdMatch());
		content.put(KEY_TIME_MATCH, modelAlarmNotification.getTimeMatch());
		content.put(KEY_TEAM_A, modelAlarmNotification.getTeamA());
		content.put(KEY_TEAM_B, modelAlarmNotification.getTeamB());
		content.put(KEY_TIME_DALAY, modelAlarmNotification.getTimeDelay());
		return content;
	}



	/**
	 * Reads the row at the cursor's current position, so the caller must already have moved the
	 * cursor onto a row.
	 */
	public static ModelAlarmNotification modelAlarmFromCursor(Cursor c) {
		assert c != null;

		String idMatch = c.getString(c.getColumnIndex(KEY_ID_MATCH));
		String teamA = c.getString(c.getColumnIndex(KEY_TEAM_A));
		String teamB = c.getString(c.getColumnIndex(KEY_TEAM_B));
		int id = c.getInt(c.getColumnIndex(KEY_ID));
		long timeDelay = c.getLong(c.getColumnIndex(KEY_TIME_DALAY));
		long timeMatch = c.getLong(c.getColumnIndex(KEY_TIME_MATCH));

		return new ModelAlarmNotification(timeMatch, id, idMatch, teamA, teamB, timeDelay);
	}

	/**
	 * Returns every row with no filter; the caller owns the cursor and must close it.
	 */
	public Cursor queryCursor() {
		DBHelper db = DBHelper.getInstance(context.get());

		return db.getReadableDatabase().query(TABLE_MATCH, allColumns, null, null, null, null, null);
	}

	public LinkedList<ModelAlarmNotification> query() {
		List<ModelAlarmNotification> listAlarm = new LinkedList<>();
		Cursor c = queryCursor();
		// Copies each row from first to last; an empty table gives an empty list.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			do {
				ModelAlarmNotification modelAlarmNotification = modelAlarmFromCursor(c);
				listAlarm.add(modelAlarmNotification);
			}while(c.moveToNext());
		}
		c.close();
		return (LinkedList<ModelAlarmNotification>) listAlarm;
	}



	public ModelAlarmNotification query(int id) {
		ModelAlarmNotification modelAlarmNotification = null;
		DBHelper db = DBHelper.getInstance(context.get());
		String where = KEY_ID + "=" + id;
		Cursor c = db.getReadableDatabase().query(TABLE_MATCH, allColumns, where, null, null, null, null);
		// When several rows share the id, only the first one is returned; when none match, the
		// result stays null.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			modelAlarmNotification = modelAlarmFromCursor(c);
		}
		c.close();
		db.close();

		return modelAlarmNotification;
	}


	/**
	 * Returns true when at least one row has this _id.
	 */
	public boolean check(int id) {
		ModelAlarmNotification modelAlarmNotification = null;
		DBHelper db = DBHelper.getInstance(context.get());
		String where = KEY_ID + "=" + id;
		Cursor c = db.getReadableDatabase().query(TABLE_MATCH, allColumns, where, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			modelAlarmNotification = modelAlarmFromCursor(c);
		}
		c.close();
		db.close();

		return modelAlarmNotification != null;
	}

	/**
	 * Column types line up with the model getters: both times are integers, and the match id and
	 * team names are text.
	 */
	public static final String SQL_CREATE_MATCH_TABLE =
			"create table "+ TABLE_MATCH +"( " +
					KEY_ID + " integer, " +
					KEY_TIME_MATCH + " integer, " +
					KEY_ID_MATCH + " text, " +
					KEY_TEAM_A + " text, " +
					KEY_TEAM_B + " text, " +
					KEY_TIME_DALAY + " integer " +
					");";

}
