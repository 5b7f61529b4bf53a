/*
 * Entry screen whose only control, the start button, opens HomeActivity. On creation it sets the
 * static flag EUGeneralHelper.is_show_open_ad to true, a flag other screens in the app also set.
 */
package com.king.hindi.spanish.translator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First screen after the splash: its Start button opens HomeActivity.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        EUGeneralHelper.is_show_open_ad = true;

        findViewById(R.id.start_btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, HomeActivity.class));
                // Called right after startActivity so the app's enter animation is used for this
                // launch.
                AppConstants.overridePendingTransitionEnter(StartActivity.this);
            }
        });
    }
}
