/*
 * Single facade over a DatabaseHandler, the app's SharedPreferences and a Context. Database calls
 * are forwarded unchanged to the handler. Every preference write or remove goes through one shared
 * Editor and is applied right after the change. Two plain fields act as in-memory handoff slots
 * for a TempData and a Bundle, and they hold their values only for the life of this instance.
 */
package ru.evnemex.faktyfull.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

import javax.inject.Inject;

import ru.evnemex.faktyfull.DatabaseHandler;
import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.dummy.TempData;

/**
 * Class that implements IDataHelper
 * used to perform operations with database and sharedPreferences
 */
public class DataHelper implements IDataHelper {
    private final DatabaseHandler databaseHandler;
    private final SharedPreferences sharedPreferences;
    /**
     * Created once in the constructor and reused by every put and remove; apply commits to memory
     * at once and writes to disk in the background, so nothing here waits on storage.
     */
    private final SharedPreferences.Editor editor;
    /**
     * CustomWebViewPresenter's loader compares this object's name with the current text name to
     * reuse already loaded html instead of reading the file again.
     */
    private TempData tempData;
    private Bundle tempBundle;

    //contex used to retrieve string from resources(mostly)
    private Context context;

    /**
     * The lint suppression is needed because edit() is called here without apply; the apply
     * happens later, inside each put and remove method.
     */
    @Inject
    @SuppressLint("CommitPrefEdits")
    public DataHelper(Context context,
                      DatabaseHandler databaseHandler,
                      SharedPreferences sharedPreferences) {
        this.context = context;
        this.databaseHandler = databaseHandler;
        this.sharedPreferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    @Override
    public ArrayList<DummyContent> getAllContent(String stat, String table) {
        return databaseHandler.getAllContent(stat, table);
    }

    @Override
    public int updateContent(DummyContent content, String table) {
        return databaseHandler.updateContent(content, table);
    }

    /**
     * Returns the handler's Cursor as is, so the caller owns it and must close it, as
     * CustomWebViewPresenter.startLoad does after reading getCount.
     */
    @Override
    public Cursor fetchRecordsByQuery_Text_Name(String query, String TABLE_CONTENT) {
        return databaseHandler.fetchRecordsByQuery_Text_Name(query,TABLE_CONTENT);
    }

    @Override
    public void addContent(DummyContent dummyContent, String TABLE_CONTENT) {
        databaseHandler.addContent(dummyContent,TABLE_CONTENT);
    }

    @Override
    public void delete(DummyContent dummyContent, String TABLE_CONTENT) {
        databaseHandler.delete(dummyContent,TABLE_CONTENT);
    }

    /**
     * Each overload stores one typed value under key; writing a different type to an existing key
     * replaces it, and a later read with the old type's getter then throws ClassCastException.
     */
    @Override
    public void putDataToSharedPreferences(String key, boolean data) {
        editor.putBoolean(key, data);
        editor.apply();
    }

    @Override
    public void putDataToSharedPreferences(String key, String data) {
        editor.putString(key, data);
        editor.apply();
    }

    @Override
    public void putDataToSharedPreferences(String key, int data) {
        editor.putInt(key, data);
        editor.apply();
    }

    @Override
    public void putDataToSharedPreferences(String key, long data) {
        editor.putLong(key, data);
        editor.apply();
    }

    @Override
    public void putDataToSharedPreferences(String key, float data) {
        editor.putFloat(key, data);
        editor.apply();
    }

    @Override
    public void putDataToSharedPreferences(String key, Set<String> data) {
        editor.putStringSet(key, data);
        editor.apply();
    }

    /**
     * Each typed getter returns def when the key is absent.
     */
    @Override
    public boolean getBooleanFromSharedPreferences(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    @Override
    public String getStringFromSharedPreferences(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    @Override
    public int getIntFromSharedPreferences(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    @Override
    public long getLongFromSharedPreferences(String key, long def) {
        return sharedPreferences.getLong(key, def);
    }

    @Override
    public float getFloatFromSharedPreferences(String key, float def) {
        return sharedPreferences.getFloat(key, def);
    }

    /**
     * Per the SharedPreferences contract, callers must not modify the returned set.
     */
    @Override
    public Set<String> getStringSetFromSharedPreferences(String key, Set<String> def) {
        return sharedPreferences.getStringSet(key, def);
    }

    @Override
    public void createDataBase() throws IOException {
        databaseHandler.createDataBase();
    }

    @Override
    public void copyDataBase() {
        databaseHandler.copyDataBase();
    }

    @Override
    public void setTempData(TempData tempData) {
        this.tempData = tempData;
    }

    @Override
    public TempData getTempData() {
        return tempData;
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Removing a key that was never stored changes nothing, but apply still runs.
     */
    @Override
    public void deleteSharedItem(String key) {
        editor.remove(key);
        editor.apply();
    }

    /**
     * id must be a string resource id; otherwise Context.getString throws
     * Resources.NotFoundException.
     */
    @Override
    public String getStringByID(int id) {
        return context.getString(id);
    }

    @Override
    public void setTempBundle(Bundle bundle) {
        this.tempBundle = bundle;
    }

    @Override
    public Bundle getTempBundle() {
        return this.tempBundle;
    }
}
