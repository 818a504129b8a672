/*
 * Shows a splash screen while a background thread prepares the app's data, then either opens
 * MainActivity or first shows a welcome dialog when setup work ran. The float "db_version" in the
 * package-named preferences is compared with the installed version code. When it is lower, a fresh
 * install creates the database, while an upgrade rebuilds it and carries the old rows over; the
 * "lit" assets are copied into internal storage in both cases. The thread then fills MyAPP.DB
 * through the injected data helper and posts the navigation step to the main thread through
 * myHandler, because UI calls must run there.
 */
package ru.evnemex.faktyfull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.inject.Inject;

import ru.evnemex.faktyfull.dummy.DummyContent;
import ru.evnemex.faktyfull.model.IDataHelper;

public class SplashActivity extends AppCompatActivity {
    @Inject
    IDataHelper dataHelper;

    /**
     * Latest state of the welcome dialog's checkbox, saved under "multiTab" only when the user
     * presses the go-ahead button.
     */
    boolean result = false;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on that thread.
     */
    final Handler myHandler = new Handler();
    /**
     * Single editor shared with the worker thread; its writes become visible only after apply.
     */
    SharedPreferences.Editor editor;
    SharedPreferences mySharedPreferences;
    /**
     * Written by the worker thread when setup ran, then read in the posted runnable to choose
     * between the dialog and going straight to MainActivity.
     */
    boolean firstStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        ((MyAPP) getApplicationContext()).getMainComponent().inject(this);
        // dataHelper has to be injected just above, before the thread that calls it is started.
        mySharedPreferences = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
        editor = mySharedPreferences.edit();

        // -1 is the default returned when no version was ever stored, which marks a first install.
        if (mySharedPreferences.getFloat("db_version", -1) == -1) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

        }

        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Example: a stored 3.0 with versionCode 4 runs setup, and a stored 4.0 skips
                    // it; a first install compares the default -1.
                    if (mySharedPreferences.getFloat("db_version", -1) < getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        // Collects failures from every step so that the version is recorded only
                        // when none of them threw.
                        boolean setupFailed = false;
                        try {
                            firstStart = true;
                            // Only a first install creates the database here; an upgrade rebuilds
                            // it in checkAndUpdateDB instead.
                            if (mySharedPreferences.getFloat("db_version", -1) == -1)
                                dataHelper.createDataBase();
                            copyFolder("lit");
                        } catch (Exception e) {
                            setupFailed = true;
                        }

                        // A stored version means an upgrade, so the old rows must be read before
                        // the database is recreated.
                        if (mySharedPreferences.getFloat("db_version", -1) != -1) {
                            firstStart = true;
                            try {
                                checkAndUpdateDB();
                            } catch (Exception e) {
                                setupFailed = true;
                            }
                        }
                        try {
                            // Stored only when the steps above went through; otherwise they run
                            // again on the next start.
                            if (!setupFailed)
                                editor.putFloat("db_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);

                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // Runs even when nothing was put, in which case no stored value changes.
                        editor.apply();
                    }

                } catch (PackageManager.NameNotFoundException e) {
                }

                // Runs on every start, whether or not setup happened, so MyAPP.DB is filled before
                // the navigation step is posted.
                putContent();

                // The worker thread cannot touch views, so navigation is handed to the main
                // thread.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!firstStart) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        } else
                            showWelcomeDialog();
                    }
                });
            }
        });
        myThread.start();

    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the button is the only way on.
     * The checkbox only updates result; the choice is stored in "multiTab" through dataHelper when
     * goAhead is pressed, and then MainActivity opens and the splash finishes.
     */
    void showWelcomeDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.welcome_dialog);
        dialog.setCancelable(false);

        dialog.show();
        CheckBox checkBox = dialog.findViewById(R.id.checkBoxDialog);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                result = b;
            }
        });
        Button goAhead = dialog.findViewById(R.id.goAhead);
        goAhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataHelper.putDataToSharedPreferences("multiTab", result);
                dialog.cancel();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

    }

    /**
     * Appends one list per table name to MyAPP.DB, stopping at length - 1, so the last name is not
     * read. Any exception ends the loop silently and keeps whatever lists were already added.
     */
    public void putContent() {
        try {
            for (int i = 0; i < MyAPP.table_names.length - 1; i++)
                MyAPP.DB.add(dataHelper.getAllContent(null, MyAPP.table_names[i]));
        } catch (Exception ignored) {

        }
    }

    /**
     * Copies each entry listed under the asset folder into the app's files directory under the
     * same name, 1024 bytes at a time. A failed listing leaves files null, so nothing is copied; a
     * failed copy is logged and the loop moves on to the next file. Only the close calls can throw
     * out of this method.
     */
    private void copyFolder(String path) throws IOException {
        AssetManager assetManager = this.getAssets();
        String[] files = null;
        try {
            files = assetManager.list(path);
        } catch (IOException e) {
            Log.i("===", "Failed to get asset file list.\n" + e);
        }
        if (files != null) for (String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            Log.e("Debug", "filename " + filename);

            try {
                in = assetManager.open(path + "/" + filename);

                out = new FileOutputStream(this.getFilesDir().getAbsolutePath() + "/" + filename);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.i("===", "Failed to copy asset file: " + filename + " " + e);
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /**
     * Reads every table with MyAPP.read_mode before createDataBase replaces the database, then
     * writes the saved rows back. Ordinary tables go through updateContent, and the "sel" table
     * goes through addContent in reverse order, last saved row first. Any exception propagates,
     * which stops the caller from storing the new version.
     */
    private void checkAndUpdateDB() throws Exception {
        ArrayList<ArrayList<DummyContent>> tempArray = new ArrayList<>();

        for (int i = 0; i < MyAPP.table_names.length; i++) {
            ArrayList<DummyContent> tempData = dataHelper.getAllContent(MyAPP.read_mode, MyAPP.table_names[i]);

            // Index i in tempArray has to match table_names[i], because the second loop looks rows
            // up by that index.
            tempArray.add(i, tempData);
        }
        dataHelper.createDataBase();
        Log.e("Debug", "array length" + tempArray.size());
        for (int i = 0; i < MyAPP.table_names.length; i++) {
            Log.e("Debug", "update table " + MyAPP.table_names[i] + " array length " + tempArray.get(i).size());
            if (!MyAPP.table_names[i].equals("sel")) {

                for (int a = 0; a < tempArray.get(i).size(); a++) {
                    Log.e("Debug", "update item " + tempArray.get(i).get(a).getContent());
                    dataHelper.updateContent(tempArray.get(i).get(a), MyAPP.table_names[i]);

                }
            } else {
                for (int a = tempArray.get(i).size() - 1; a > -1; a--) {
                    Log.e("Debug", "add item " + tempArray.get(i).get(a).getContent());
                    dataHelper.addContent(tempArray.get(i).get(a), MyAPP.table_names[i]);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
