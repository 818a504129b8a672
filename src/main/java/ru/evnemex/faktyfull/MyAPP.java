/*
 * An Application class that holds constants shared across screens (table names, Bundle keys and
 * list mode strings) and sets up process-wide services at start. attachBaseContext installs
 * MultiDex. onCreate then installs a default uncaught-exception handler, starts a Mint session and
 * builds the Dagger component that getMainComponent hands out.
 */
package ru.evnemex.faktyfull;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.splunk.mint.Mint;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import ru.evnemex.faktyfull.dagger.DaggerMainComponent;
import ru.evnemex.faktyfull.dagger.MainComponent;
import ru.evnemex.faktyfull.dagger.MainModule;
import ru.evnemex.faktyfull.dummy.DummyContent;

public class MyAPP extends Application {

    /**
     * Indexes 0 to 9 are the drawer sections in order, and index 10, "sel", is the table opened
     * with best_mode.
     */
    public static final String[] table_names = new String[]{"content", "content1", "content2", "content3", "content4","content5","content6","content7", "content8","content9", "sel"};
    public static String table_name = "table_name";
    public static String mode = "mode";
    public static String best_mode = "best";
    public static String title = "title";
    public static String all_mode = "all";
    public static String read_mode = "read";
    public static String no_read_mode = "no-read";
    public static String color = "color";
    public static int count_Of_Page = 0;


    public static ArrayList<ArrayList<DummyContent>> DB = new ArrayList<>();

    // Watches nothing: leak analysis needs LeakCanary's Android part, which the app doesn't include.
    private RefWatcher refWatcher = RefWatcher.DISABLED;

    public static RefWatcher getRefWatcher(Context context){
        // The cast holds only when the manifest names this class as the application.
        MyAPP application = (MyAPP) context.getApplicationContext();
        return application.refWatcher;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run here, before onCreate, so classes in the secondary dex files can be loaded
        // from then on.
        MultiDex.install(this);
    }
    private MainComponent daggerMainComponent;
    @Override
    public void onCreate() {
        super.onCreate();
        // The instanceof check keeps a second CustomExceptionHandler from being installed over an
        // existing one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(getApplicationContext()));
        }
        // A failure to start the session is swallowed so the app still starts.
        try {
            Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        } catch (Exception e) {

        }

        daggerMainComponent = DaggerMainComponent.builder().
                mainModule(new MainModule(getApplicationContext())).
                build();

    }
    /**
     * Returns null until onCreate has built the component.
     */
    public MainComponent getMainComponent(){
        Log.e("Debug","mainComponent == null" + String.valueOf(daggerMainComponent == null));
        return  daggerMainComponent;
    }

}
