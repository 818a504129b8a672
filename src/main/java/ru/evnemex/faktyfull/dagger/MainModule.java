/*
 * Supplies the app-wide Context, default SharedPreferences, DatabaseHandler and IDataHelper to the
 * component. The first three are created once in the constructor and returned as they are. The
 * data helper is built from those same objects, and its @Singleton scope in the singleton
 * component keeps one instance per component.
 */
package ru.evnemex.faktyfull.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Provides;

import javax.inject.Singleton;

import ru.evnemex.faktyfull.DatabaseHandler;
import ru.evnemex.faktyfull.model.DataHelper;
import ru.evnemex.faktyfull.model.IDataHelper;

@dagger.Module
public class MainModule {

    Context context;
    SharedPreferences sharedPreferences;
    DatabaseHandler databaseHandler;

    public MainModule(Context context) {
        this.context = context;
        // These are the default preferences, not the package-named file that SplashActivity reads
        // db_version from.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.databaseHandler = new DatabaseHandler(context);
    }

    @Singleton
    @Provides
    Context provideContext() {
        return context;
    }

    @Singleton
    @Provides
    DatabaseHandler provideDatabaseHandler() {
        return databaseHandler;
    }

    @Singleton
    @Provides
    SharedPreferences provideSharedPreference() {
        return sharedPreferences;
    }

    @Singleton
    @Provides
    IDataHelper provideDataHelper() {
        // Passes the module's own handler and preferences, so the helper shares them with anything
        // injected with those types.
        return new DataHelper(context, this.databaseHandler, this.sharedPreferences);
    }

}
