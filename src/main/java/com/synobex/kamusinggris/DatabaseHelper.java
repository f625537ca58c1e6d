package com.synobex.kamusinggris;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Opens a prepackaged SQLite file that is unpacked from the asset databases/<name>.zip into the
 * app's databases folder. Only the first entry of the archive is written.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase myDatabase;
	private String databasePath;
	private String databaseName;
	private static final String TAG = DatabaseHelper.class.getSimpleName();
	private static final String FILE_EXTENSION = ".zip";
	private Context context;
	// Database version
	private static final int VERSION = 1;

	public DatabaseHelper(Context context, String databaseName) {
		super(context, databaseName, null, VERSION);
		this.context = context;
		// Nama database tanpa ekstensi
		this.databaseName = databaseName;
		// Simpan path databasenya
		this.databasePath = context.getDatabasePath(this.databaseName)
				.getAbsolutePath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Membuat database baru, dan kopi database jika database belum ada
	 */
	public void createDatabase() {
		// Apakah database telah ada?
		boolean databaseExist = this.isDatabaseExist();

		// Database sudah ada, upgrade database
		if (databaseExist) {
			// Buka database
			myDatabase = SQLiteDatabase.openDatabase(this.databasePath, null,
					SQLiteDatabase.OPEN_READONLY
							| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			int databaseVersion = myDatabase.getVersion();
			// A stored user_version below VERSION causes the file to be deleted and copied again
			// from the asset. With VERSION at 1, this happens for a version of 0.
			if (databaseVersion < VERSION) {
				myDatabase.close();
				this.context.deleteDatabase(this.databaseName);
				// getReadableDatabase creates the databases folder and a file at databasePath, so
				// the FileOutputStream in copyDatabase has a directory to write into.
				myDatabase = this.getReadableDatabase();
				try {
					this.copyDatabase();
				} catch (IOException e) {
					Log.i(TAG, "Error in copying database: " + e);
					// Remove the empty database, so that the next start copies it again
					myDatabase.close();
					this.context.deleteDatabase(this.databaseName);
					throw new RuntimeException("Error in copying database", e);
				}
			}
		} else {
			// Database belum ada, masukan database yang telah dicompress
			// Lalu copy database ke folder databases
			myDatabase = this.getReadableDatabase();
			try {
				this.copyDatabase();
			} catch (IOException e) {
				Log.e(TAG, "Error in copying database: " + e);
				// Remove the empty database, so that the next start copies it again
				myDatabase.close();
				this.context.deleteDatabase(this.databaseName);
				throw new RuntimeException("Error in copying database", e);
			}
		}
	}

	private void copyDatabase() throws IOException {
		// Buka arsip database
		InputStream inputStream = context.getAssets().open(
				"databases/" + this.databaseName + FILE_EXTENSION);

		// ZipInputStream == null jika arsip tidak berisi file
		ZipInputStream files = getFileFromZip(inputStream);
		// A null stream means the archive had no entries, and nothing is written then.
		if (files != null) {
			// Arsip dan database valid
			// Tulis ke folder databases

			// Open folder copy database
			OutputStream outputStream = new FileOutputStream(this.databasePath);

			// Kopi data database dengan byte
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the current entry, so this loop copies the first entry
			// only.
			while ((length = files.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}

			// Tutup
			outputStream.flush();
			outputStream.close();
			inputStream.close();
		} else {
			Log.e(TAG, "ZipInputStream is null");
		}
	}

	/**
	 * Dapatkan database dari zipfile
	 * 
	 * @param inputStream
	 *            Dapatkan data database dari zip file
	 * @return ZipInputStream Hasil database dalam bentuk zip stream
	 * @throws IOException
	 */
	private ZipInputStream getFileFromZip(InputStream inputStream)
			throws IOException {
		// buka input stream
		ZipInputStream zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		if (zipEntry != null) {
			Log.i(TAG, "Extracting file: " + zipEntry.getName());
		} else {
			zipInputStream = null;
		}
		return zipInputStream;
	}

	public Cursor getKataEng(String kataIdn) {
		// The trailing % makes this a prefix match, so "ma" finds "makan". The word is bound as a
		// parameter, and at most 50 rows come back.
		String[] queryString = { (kataIdn + "%") };
		Cursor queryResult = myDatabase
				.rawQuery(
						"SELECT kata_idn, kata_eng FROM idn_eng WHERE kata_idn LIKE ? LIMIT 50",
						queryString);
		return queryResult;
	}

	/**
	 * The column order is reversed here, so in both queries column 0 is the searched word and
	 * column 1 its translation.
	 */
	public Cursor getKataIdn(String kataEng) {
		String[] queryString = { (kataEng + "%") };
		Cursor queryResult = myDatabase
				.rawQuery(
						"SELECT kata_eng, kata_idn FROM eng_idn WHERE kata_eng LIKE ? LIMIT 50",
						queryString);
		return queryResult;
	}

	@Override
	public synchronized void close() {
		// myDatabase is not the helper's own database when an existing file was opened directly
		myDatabase.close();
		super.close();
	}

	private boolean isDatabaseExist() {
		File dbFile = new File(this.databasePath);
		return dbFile.exists();
	}
}
