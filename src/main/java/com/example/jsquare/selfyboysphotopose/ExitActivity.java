/*
 * Shows the exit screen with its action bar hidden; tapping btnexit calls finishAffinity, which
 * finishes this activity and every activity below it in the task that shares its affinity, so the
 * app closes.
 */
package com.example.jsquare.selfyboysphotopose;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** The goodbye screen: its one button closes the app. */
public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getSupportActionBar().hide();
        findViewById(R.id.btnexit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }
}
