/*
 * Opens the SQLite file at DATABASE_PATH + DATABASE_NAME and serves inserts and raw queries
 * through one static SQLiteDatabase that all instances share. getMyWritableDatabase reopens that
 * handle whenever it is null or closed. insertData closes it after each insert, so the next call
 * opens it again. getResult leaves it open for the returned cursor.
 */
package mkcl.os.mscit.hkcllearner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mkcl.os.mscit.hkcllearner.interfaces.IDatabaseConnection;

public class LearnerDatabaseHelper extends SQLiteOpenHelper implements IDatabaseConnection{

	private static LearnerDatabaseHelper mLearnerDatabaseHelper = null;
	/**
	 * Static, so every instance and every call reads and replaces the same handle.
	 */
	private static SQLiteDatabase mSQLiteDatabase = null;
	private Context mContext;
	private final static String LOG = LearnerDatabaseHelper.class.getSimpleName();

	public LearnerDatabaseHelper(Context context) {
		super(context, DATABASE_PATH + DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = context;
	}

	public LearnerDatabaseHelper getDatabaseInstance(Context context) {

		if (mLearnerDatabaseHelper == null) {
			mLearnerDatabaseHelper = new LearnerDatabaseHelper(context);
		}
		return mLearnerDatabaseHelper;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	@Override
	public SQLiteDatabase getMyWritableDatabase() {

		// Reopens after insertData or close has shut the handle, so callers never get a closed
		// database.
		if ((mSQLiteDatabase == null) || (!mSQLiteDatabase.isOpen())) {
			mSQLiteDatabase = this.getWritableDatabase();
		}
		return mSQLiteDatabase;
	}

	@Override
	public long insertData(@NonNull String tbl_name, @Nullable String null_value, @NonNull ContentValues contentValues) {
		long rowId = 0;
		try{
			mSQLiteDatabase = getMyWritableDatabase();
			rowId = mSQLiteDatabase.insert(tbl_name, null_value, contentValues);
			// Closing here means a cursor obtained earlier from getResult shares a handle that is
			// now closed.
			mSQLiteDatabase.close();
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception yields 0; a failed insert without an exception returns
			// SQLiteDatabase.insert's -1.
			rowId = 0;
		}
		return rowId;
	}

	@Override
	public Cursor getResult(String query) {

		mSQLiteDatabase = getMyWritableDatabase();
		// The handle stays open so the cursor can be read; the caller closes the cursor.
		return mSQLiteDatabase.rawQuery(query, null);
	}

	@Override
	public synchronized void close() {
		super.close();
		// Clearing the static handle makes the next getMyWritableDatabase open a fresh one.
		if (mSQLiteDatabase != null) {
			mSQLiteDatabase.close();
			mSQLiteDatabase = null;
		}
	}
}
