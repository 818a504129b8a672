/*
 * Ships a prebuilt SQLite database as a raw resource, then reads and edits its tables of articles.
 * createDataBase first lets SQLiteOpenHelper open the database, which makes the databases
 * directory. It then records that directory in the static DB_PATH and overwrites the file with the
 * resource bytes through copyDataBase. The other methods take the table name from the caller and
 * work on rows with columns _id, name, txt_name, img and status, matching rows by txt_name for
 * updates and deletes.
 */
package ru.evnemex.faktyfull;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ru.evnemex.faktyfull.dummy.DummyContent;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "content";

    // Name of columns
    private static final String KEY_ID = "_id"; //Для работы с курсором адаптера - обязательно поле _id
    private static final String KEY_NAME = "name";
    private static final String KEY_TEXT_NAME = "txt_name";
    private static final String KEY_IMG = "img";
    private static final String KEY_READ = "status";

    /**
     * Static and set only in createDataBase, so copyDataBase must run after it; before that the
     * output path begins with the text "null".
     */
    private static String DB_PATH ;

    private final Context mContext;
    private SQLiteDatabase myDataBase;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Both hooks are empty because the tables come from the copied resource file, not from SQL run
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {  }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {   }

    public void createDataBase() throws IOException{
        // Opening the database first makes the helper create the file and its databases directory,
        // so the copy below has a directory to write into.
        this.getWritableDatabase();

        try {
            // получаем путь к каталогу файлов приложения
            String filesDir = mContext.getFilesDir().getAbsolutePath();
            // вырезаем /files, чтобы получить каталог данных приложения
            String DB_BACKUP_PATH = filesDir.replace("/files", "");
            // For example, a files dir of /data/user/0/app/files becomes
            // /data/user/0/app/databases/; replace cuts every "/files" in the path, not only the
            // last one.
            DB_PATH = DB_BACKUP_PATH + "/databases/";

            // перезаписываем файл БД содержимым из ресурсов
            this.copyDataBase();
        } catch (Exception e){
            // Any failure, including the unchecked one copyDataBase throws, reaches the caller as
            // an IOException.
            throw new IOException(e);
        }
    }

    public void copyDataBase(){
        Resources resources = mContext.getResources();
        InputStream myInput;
        try {

            myInput = resources.openRawResource(R.raw.content);
            // Path to the just created empty db
            String outFileName = DB_PATH+DATABASE_NAME;
            Log.e("Debug",outFileName);
            File file = new File(outFileName);
            // The FileOutputStream below also creates a missing file and truncates an existing
            // one, so the resource contents replace every row and status value stored there.
            if (!file.exists()) {
                file.createNewFile();
            }
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which stops the loop; each pass writes
            // only the length bytes just read, so a short last chunk adds no stale bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, and createDataBase's catch wraps it again.
            throw new RuntimeException(e);
        }
        }

    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Writes only the status column, on every row of the table whose txt_name equals the item's,
     * and returns how many rows changed, 0 if none matched.
     */
    public int updateContent(DummyContent dummyContent, String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_READ,dummyContent.getRead());

        // updating row
        return db.update(table, values, KEY_TEXT_NAME + " = ?",
                new String[]{String.valueOf(dummyContent.getText_name())});
    }

    /**
     * Получение всех записей таблицы
     */
    public ArrayList<DummyContent> getAllContent(String mode,String TABLE_CONTENT) {
        ArrayList<DummyContent> content = new ArrayList<>();
        Log.e("Debug","Table content = "  + TABLE_CONTENT);
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTENT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int N = cursor.getCount();
        Log.e("Debug", "Count of table: " + TABLE_CONTENT + " " + cursor.getCount());
        if (cursor.getCount() > 0){
            // Walks the cursor from the last row to the first, so the last row in the table gets
            // id 0: with 3 rows, position 2 gets id 0 and position 0 gets id 2. Columns are read
            // by index 1 to 4, so after _id the table must keep the order name, txt_name, img,
            // status.
            for(int i=cursor.getCount()-1 ;i>-1;i--){
                cursor.moveToPosition(i);
                DummyContent dummyContent = new DummyContent(N - i-1,cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4));
                // A null mode or all_mode keeps every row; read_mode keeps rows whose status is
                // "0", no_read_mode those whose status is "1", and any other mode, such as
                // best_mode, keeps none.
                if (mode !=null && !mode.equals(MyAPP.all_mode)){
                    if (mode.equals(MyAPP.read_mode) && dummyContent.getRead().equals("0")) {
                        content.add(dummyContent);
                        Log.e("Debug", "getAllContent , read mode");
                    }
                    else if (mode.equals(MyAPP.no_read_mode) && dummyContent.getRead().equals("1")) {
                        content.add(dummyContent);
                        Log.e("Debug", "getAllContent , no read mode");
                    }
                } else {
                        content.add(dummyContent);
                        Log.e("Debug", "getAllContent, mode=null");
                }
            }
        }
        // closing cursor
        cursor.close();
        return content;
    }

   /**
    * Returns a distinct cursor over rows whose txt_name contains query anywhere; the caller owns
    * the cursor and must close it. Percent and underscore inside query act as LIKE wildcards, and
    * an empty query matches every non-null txt_name.
    */
   public Cursor fetchRecordsByQuery_Text_Name(String query, String TABLE_CONTENT){
       SQLiteDatabase database = this.getWritableDatabase();
       return database.query(
               true,
               TABLE_CONTENT,
               new String[] {KEY_ID,  // ID
                       KEY_NAME, //Имя файла
                       KEY_TEXT_NAME, //Текст внутренней части
                       KEY_IMG,
                       KEY_READ } ,
               KEY_TEXT_NAME + " LIKE ?",
               new String[] {"%" + query + "%"},
               null,
               null,
               null,
               null);
   }

    // Adding new content
    public void addContent(DummyContent dummyContent,String table) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, dummyContent.getId());
        cv.put(KEY_NAME, dummyContent.getContent());
        cv.put(KEY_TEXT_NAME, dummyContent.getText_name());
        cv.put(KEY_IMG,dummyContent.getPhotoId());
        cv.put(KEY_READ, dummyContent.getRead());

        // insert returns the new row id, or -1 on failure; a row stored with id 0 would also be
        // logged as not added.
        if (db.insert(table, null, cv) > 0)
            Log.e("Debug", "content was added:" + dummyContent.getContent());
        else
            Log.e("Debug", "content was not added");
        db.close(); // Closing database connection
    }

    /**
     * Removes every row in the table whose txt_name matches, not just one.
     */
    public void delete(DummyContent dummyContent,String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table, KEY_TEXT_NAME + "= ?", new String[]{String.valueOf(dummyContent.getText_name())});
        db.close();
    }

}
