package ru.evnemex.faktyfull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts SettingPrefFragment. Back goes to MainActivity, which the list toolbar may have finished
 * on the way in.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingPrefFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses a MainActivity left below this screen instead of stacking a second one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
