/*
 * Opens the app's SQLite database, creates its five tables from the statements Tables builds, and
 * drops and rebuilds tables when the schema version rises. getInstance hands out one helper for
 * the whole process. getReadableDatabase and close share a counter, so the connection is closed
 * only once every caller that opened it has closed it again.
 */
package databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "iNSERTindiatv.db";
    public static final int DATABASE_VERSION = 2;

    public static final String TAG = SQLiteHelper.class.getName();

    // Has only one instance
    private static SQLiteHelper _instance = null;
    /**
     * Counts getReadableDatabase calls that no close has matched yet; both methods are
     * synchronized, so the counter is updated under the instance lock.
     */
    private int openedConnections = 0;

    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked creation: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both saw null from each building a helper. Later calls
     * ignore their context.
     */
    public static SQLiteHelper getInstance(final Context context) {
        if (_instance == null) {
            synchronized (SQLiteHelper.class) {
                if (_instance == null)
                    _instance = new SQLiteHelper(context);
            }
        }
        return _instance;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        openedConnections++;
        return super.getReadableDatabase();
    }

    // Only closes the database once every opened connection has been released
    @Override
    public synchronized void close() {

        // Example: two readers open, so the count is 2; the first close leaves 1 and the database
        // stays open, and the second close reaches 0 and really closes it.
        openedConnections--;
        if (openedConnections == 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // If one statement throws, the statements after it do not run; the error is only logged,
        // so onCreate still returns normally.
        try {
            Log.e("create query", Tables.NotificationTable.createTableQuery());

            sqLiteDatabase.execSQL(Tables.NotificationTable.createTableQuery());

            sqLiteDatabase.execSQL(Tables.BookMarkTable.createTableQuery());

            sqLiteDatabase.execSQL(Tables.StoryData.createTableQuery());
            sqLiteDatabase.execSQL(Tables.AlsoReadStoryData.createTableQuery());
            sqLiteDatabase.execSQL(Tables.newStoryDataTable.createTableQuery());

            Log.i(TAG, " table created : ");
        }catch (SQLException e)
        {
            Log.e(TAG, " Unable to create table", e);
        }

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The notification table is not dropped; because onCreate uses CREATE TABLE IF NOT EXISTS,
        // notification rows survive an upgrade while the other four tables come back empty.
        db.execSQL("DROP TABLE IF EXISTS '"
                + Tables.TABLE_BOOKMARK.getLabel() + "'");
        db.execSQL("DROP TABLE IF EXISTS '"
                + Tables.STORY.getLabel() + "'");
        db.execSQL("DROP TABLE IF EXISTS '"
                + Tables.ALSOREAD.getLabel() + "'");
        db.execSQL("DROP TABLE IF EXISTS '"
                + Tables.NEWSTORYDATA.getLabel() + "'");



        onCreate(db);
    }
    /**
     * Accepts a null cursor, and logs rather than rethrows any exception thrown by close.
     */
    public static void close(Cursor cursor) {

        if (cursor != null) {
            try {
                cursor.close();
            }catch (Exception e){
                Log.e(TAG, " Unable to close cursur", e);

            }
        }
    }
}
