/*
 * Shows the stored roll-call type with two radio buttons and saves each change at once, with no
 * save button.
 */
package com.zalranor.chamada;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The roll-call type, "cadastro" int "tpchamadaInt": 0 the user marks the absent, 1 the present.
 */
public class TipoChamadaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_chamada);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SharedPreferences shared = getSharedPreferences("cadastro", MODE_PRIVATE);
        RadioGroup rgTipoChamada = findViewById(R.id.rgTipoChamada);
        // A missing key reads as 0, so a fresh install starts on marking the absent.
        rgTipoChamada.check(shared.getInt("tpchamadaInt", 0) == 0 ? R.id.rbMarcarAusentes : R.id.rbMarcarPresentes);
        // The listener is attached after the initial check, so setting the stored choice does not
        // write it back.
        rgTipoChamada.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rbMarcarPresentes is stored as 0.
                shared.edit().putInt("tpchamadaInt", checkedId == R.id.rbMarcarPresentes ? 1 : 0).apply();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
