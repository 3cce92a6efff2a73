/*
 * Sets up a prebuilt SQLite database from the app assets. initializeDataBase opens the database
 * through SQLiteOpenHelper. If that open runs onCreate or onUpgrade, they only set the CerateDB
 * flag, and initializeDataBase then calls copyDataBase. copyDataBase closes the helper, unpacks
 * the archive named DB_NAME plus .zip from assets over the database file, and opens and closes a
 * writable connection on the new file.
 */
package com.lorreza.smslove;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ExternalDbOpenHelper extends SQLiteOpenHelper {
 
    //The Android's default system path of your application database.
    private String DB_PATH;
     
    // Имя базы
    public static String DB_NAME = "love_sms";
    
    //Версия базы
    public static int DB_VERSION = 3;
 
    public SQLiteDatabase database; 
    public Boolean CerateDB = false;
    public final Context mContext;
 
    //Конструктор
    public ExternalDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
        // DB_PATH is the directory of the default database file with a trailing slash, so
        // appending DB_NAME gives the very file that the helper opens.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
 
    public SQLiteDatabase getDb() {
        return database;
    }
 
    //метод копирования базы данных
    private void copyDataBase() throws IOException {
 
        //база берётся из архива love_sms.zip в assets
        //и распаковывается в файл базы данных
        close();
 
        InputStream myInput = mContext.getAssets().open(DB_NAME + ".zip");
 
        String outFileName = DB_PATH + DB_NAME;
 
        OutputStream myOutput = new FileOutputStream(outFileName);            
        
		ZipInputStream zis = new ZipInputStream(
				new BufferedInputStream(myInput));
		try {
			ZipEntry ze;
			// The bytes of every entry are appended to the same output file, so with a single
			// entry the file holds exactly that entry's bytes.
			while ((ze = zis.getNextEntry()) != null) {
				byte[] buffer = new byte[1024];
				int count;
				while ((count = zis.read(buffer)) != -1) {
					myOutput.write(buffer, 0, count);
				}
			}
        } finally {
			zis.close();
			myOutput.close();
			myInput.close();
		}
 
        // Opens the freshly written file once through the helper, then closes it again.
        getWritableDatabase().close();
    }
 
    public void initializeDataBase() throws SQLException {

        // Opening runs onCreate when no database file exists yet, or onUpgrade when its stored
        // version is below DB_VERSION. Either one sets CerateDB.
        getWritableDatabase();        
 
        if (CerateDB) {
            try {                
                copyDataBase();   
                Log.d("ExternalDbOpenHelper", " --- copying database --- ");                
            } catch (IOException e) {
                Log.e(this.getClass().toString(), "Copying error");
                // The IOException is rethrown as an Error, which is unchecked, so it escapes the
                // SQLException declaration.
                throw new Error("Error copying database!");
            }
        }
 
    }
 
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
 
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
    	Log.d("ExternalDbOpenHelper", " --- onCreate database --- ");
        this.CerateDB = true;
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.d("ExternalDbOpenHelper", " --- onUpgrade database --- ");
        this.CerateDB = true;
    }
    
   @Override
   public void onOpen(SQLiteDatabase db) {
	   super.onOpen(db);
	   Log.d("ExternalDbOpenHelper", " --- onOpen database --- ");
   }
}
