/*
 * Shows the preferences from pref_general and, while resumed, reacts to the multiTab switch being
 * turned on. If the screen's pixel width is under a threshold for the current orientation, a
 * dialog offers two choices. Turning the mode back off reopens settings, and keeping it opens
 * MainActivity; wide screens go straight to MainActivity. Opening MainActivity anew matters
 * because it reads multiTab only in onCreate to pick its layout.
 */
package ru.evnemex.faktyfull;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class SettingPrefFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }

    //Регистрируем слушателя на нажатие по кнопкам настроек
    @Override
    public void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so changes reach this fragment only while it is
        // on screen.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    //Обрабатываем нажатие по одной из кнопок
    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, final String key) {
        // Only a switch to true is handled; turning the mode off changes the preference without
        // restarting anything.
        if (key.equals("multiTab")) {
            if (pref.getBoolean(key, false)) {
                final SharedPreferences.Editor editor = pref.edit();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                //Проверка минимальной рабочей ширины экрана в пикселях для текущей ориентации
                if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && size.x < 600)
                        || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && size.x < 1000)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Внимание! ")
                            .setMessage("На Вашем устройстве этот режим может работать не корректно!")
                            .setNegativeButton("Видимо",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A false value is ignored by the check above, so this
                                            // write starts no second dialog; settings are then
                                            // reopened so the switch shows the reverted value.
                                            editor.putBoolean(key, false);
                                            editor.apply();
                                            startActivity(new Intent(getActivity(), SettingActivity.class));
                                            getActivity().finish();
                                        }
                                    })
                            .setPositiveButton("Закрепить этот режим",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Keeping the mode starts a fresh MainActivity, whose
                                            // onCreate reads the stored true value and picks the
                                            // two-pane layout.
                                            startActivity(new Intent(getActivity(), MainActivity.class));
                                            getActivity().finish();
                                        }
                                    }
                            )
                            .setCancelable(false);
                    builder.create();
                    builder.show();
                } else {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
