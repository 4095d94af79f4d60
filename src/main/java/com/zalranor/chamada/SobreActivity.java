/*
 * Shows the about layout and fills tvVersao by formatting the tvVersao string resource with the
 * build's version name. The up arrow just finishes the screen.
 */
package com.zalranor.chamada;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help and about screen, with the app's version.
 */
public class SobreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvVersao = findViewById(R.id.tvVersao);
        tvVersao.setText(getResources().getString(R.string.tvVersao, BuildConfig.VERSION_NAME));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
