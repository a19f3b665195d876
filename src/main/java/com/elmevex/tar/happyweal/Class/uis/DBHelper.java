/*
 * Keeps downloaded book chapters in a local SQLite table, one row per save. Each row holds the
 * Java-serialized BookCatalogBean in info and its id in cid. saveCatalog serializes a bean and
 * inserts it, getCatalogList reads every row back and deserializes it, and delete removes rows by
 * cid.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elmevex.tar.happyweal.Class.Bean.BookCatalogBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstens call and kept in a static field; later calls ignore their
     * context argument.
     */
    private static DBHelper dbhelper;

    private static final String DATABASE_NAME = "Book.db";
    /**
     * With onUpgrade empty, raising this number changes no table; onCreate only runs when the
     * database file is first created.
     */
    private static final int DATABASE_VERSION = 1;

    public static DBHelper getInstens(Context context) {
        if (dbhelper == null) {
            dbhelper = new DBHelper(context);
        }
        return dbhelper;
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // info is declared TEXT but is given a byte array; SQLite stores it as a blob, which
        // getBlob reads back.
        db.execSQL("CREATE TABLE IF NOT EXISTS book_download(_id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT,cid TEXT)");
    }

    public void saveCatalog(BookCatalogBean bookCatalogBean) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(bookCatalogBean);
            objectOutputStream.flush();
            byte[] bytes = outputStream.toByteArray();
            objectOutputStream.close();
            outputStream.close();
            SQLiteDatabase db = getWritableDatabase();
            // Each call inserts a new row, so saving the same chapter twice leaves two rows with
            // the same cid.
            db.execSQL("insert into book_download (info,cid) values(?,?)", new Object[]{bytes, bookCatalogBean.getId()});
            db.close();
            Log.i("liyb", "保存成功");

        } catch (Exception e) {
            Log.i("liyb", "保存失败: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public List<BookCatalogBean> getCatalogList() {
        List<BookCatalogBean> catalogBeanList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // There is no ORDER BY, so the list keeps whatever row order SQLite returns.
        Cursor cursor = db.rawQuery("select * from book_download", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                byte[] buffer = cursor.getBlob(cursor.getColumnIndex("info"));
                ByteArrayInputStream inputStream = new ByteArrayInputStream(buffer);
                try {
                    ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
                    BookCatalogBean bookCatalogBean = (BookCatalogBean) objectInputStream.readObject();
                    objectInputStream.close();
                    inputStream.close();
                    Log.i("liyb", "获取成功");
                    catalogBeanList.add(bookCatalogBean);
                } catch (Exception e) {
                    Log.i("liyb", "获取失败: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return catalogBeanList;
    }

    public void delete(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose cid equals id, duplicates included; an id with no rows deletes
        // nothing.
        db.delete("book_download", "cid = ?", new String[]{id});
    }
}
