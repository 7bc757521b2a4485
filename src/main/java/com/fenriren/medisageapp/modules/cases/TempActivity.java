package com.fenriren.medisageapp.modules.cases;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenriren.medisageapp.R;

/**
 * Only inflates activity_temp; it keeps no state and receives no injection.
 */
public class TempActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
    }

}
