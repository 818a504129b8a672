/*
 * Contract for one object that covers database row operations selected by a table name, typed
 * preference reads and writes, database creation and copying, and in-memory handoff slots for
 * TempData and a Bundle. In DataHelper, each typed read returns the given default when its key is
 * absent. CustomWebViewPresenter holds this interface rather than DataHelper and receives it
 * through field injection.
 */
package ru.evnemex.faktyfull.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.dummy.TempData;

/**
 * Interface for database handler and shared preferences requests
 */
public interface IDataHelper {

    ArrayList<DummyContent> getAllContent(String stat, String table);

    int updateContent(DummyContent content, String table);

    /**
     * Returns an open Cursor that the caller must close.
     */
    Cursor fetchRecordsByQuery_Text_Name(String query, String TABLE_CONTENT);

    void addContent(DummyContent dummyContent, String TABLE_CONTENT);

    void delete(DummyContent dummyContent, String TABLE_CONTENT);

    void putDataToSharedPreferences(String key, boolean data);

    void putDataToSharedPreferences(String key, String data);

    void putDataToSharedPreferences(String key, int data);

    void putDataToSharedPreferences(String key, long data);

    void putDataToSharedPreferences(String key, float data);

    void putDataToSharedPreferences(String key, Set<String> data);

    boolean getBooleanFromSharedPreferences(String key, boolean def);

    String getStringFromSharedPreferences(String key, String def);

    int getIntFromSharedPreferences(String key, int def);

    long getLongFromSharedPreferences(String key, long def);

    float getFloatFromSharedPreferences(String key, float def);

    Set<String> getStringSetFromSharedPreferences(String key, Set<String> def);

    void createDataBase() throws IOException;

    void copyDataBase();

    /**
     * Set and get form a one-slot cache; set replaces any earlier value, including with null.
     */
    void setTempData(TempData tempData);

    TempData getTempData();

    void deleteSharedItem(String key);

    Context getApplicationContext();

    String getStringByID(int id);

    void setTempBundle(Bundle bundle);

    Bundle getTempBundle();
}
