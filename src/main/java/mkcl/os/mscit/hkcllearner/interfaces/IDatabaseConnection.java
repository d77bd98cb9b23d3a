/*
 * Declares the database name, version and folder constants, plus the write, insert and raw-query
 * operations that LearnerDatabaseHelper implements. That helper opens the file at DATABASE_PATH +
 * DATABASE_NAME.
 */
package mkcl.os.mscit.hkcllearner.interfaces;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import mkcl.os.mscit.hkcllearner.common.ImageOperation;

public interface IDatabaseConnection {
	public static final String DATABASE_NAME = "db_learner";
	public static final int DATABASE_VERSION = 1;
	public static final String FILE_DIR = "dbLearner";
	public SQLiteDatabase getMyWritableDatabase();
	public long insertData(@NonNull String tbl_name, @Nullable String null_value, @NonNull ContentValues contentValues);
	public Cursor getResult(String query);

	/**
	 * ImageOperation.SDCARD followed by the ".Learner/" folder.
	 */
	static final String DATABASE_PATH = ImageOperation.SDCARD + ".Learner" +"/";
}
