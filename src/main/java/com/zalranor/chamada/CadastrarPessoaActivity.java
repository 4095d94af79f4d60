/*
 * Shows the activity_cadastrar_pessoa layout and adds no behavior beyond the AppCompatActivity
 * defaults.
 */
package com.zalranor.chamada;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CadastrarPessoaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_pessoa);
    }

}
