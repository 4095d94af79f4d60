/*
 * Loads four fields from the "cadastro" preferences into the form and lets the user pick a logo
 * with the system document picker. All four fields are written back only when the save button is
 * pressed. Between onActivityResult and the save, the picked logo exists only in the
 * logoInstituicao field. Leaving without saving therefore discards both the typed text and the new
 * logo.
 */
package com.zalranor.chamada;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * The user's data in the "cadastro" preferences: name and institution head the PDF report, the
 * email receives a shared roll call, and the logo is the URI of an image the user picked.
 */
public class MeusDadosActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's result to this screen's onActivityResult.
     */
    private static final int REQUEST_LOGO = 1;

    private EditText etNome, etEmail, etNomeInstituicao;
    private ImageView ivLogoInstituicao;
    /**
     * The logo URI as text; "" means no logo, and the image view then keeps what the layout sets.
     */
    private String logoInstituicao = "";
    private SharedPreferences shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meus_dados);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etNome = findViewById(R.id.etNome);
        etEmail = findViewById(R.id.etEmail);
        etNomeInstituicao = findViewById(R.id.etNomeInstituicao);
        ivLogoInstituicao = findViewById(R.id.ivLogoInstituicao);
        Button btnLogoInstituicao = findViewById(R.id.btnLogoInstituicao);
        Button btnSalvar = findViewById(R.id.btnSalvarMeusDados);

        shared = getSharedPreferences("cadastro", MODE_PRIVATE);
        etNome.setText(shared.getString("nome", ""));
        etEmail.setText(shared.getString("email", ""));
        etNomeInstituicao.setText(shared.getString("nomeinstituicao", ""));
        logoInstituicao = shared.getString("logoinstituicao", "");
        if (!logoInstituicao.equals("")) {
            ivLogoInstituicao.setImageURI(Uri.parse(logoInstituicao));
        }

        btnLogoInstituicao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_OPEN_DOCUMENT returns a URI whose read grant can be made persistable,
                // which the result handler relies on.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_LOGO);
            }
        });

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply queues the write in the background; the snackbar below does not wait for
                // it to reach disk.
                shared.edit()
                        .putString("nome", etNome.getText().toString())
                        .putString("email", etEmail.getText().toString())
                        .putString("nomeinstituicao", etNomeInstituicao.getText().toString())
                        .putString("logoinstituicao", logoInstituicao)
                        .apply();
                Snackbar.make(v, getResources().getString(R.string.cadastroSucesso), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request code or a result without a URI leaves the current
        // logo unchanged.
        if (requestCode == REQUEST_LOGO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The report reads the image later, so the read grant is kept past this screen.
            try {
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Held only in memory until the save button writes it under "logoinstituicao".
            logoInstituicao = uri.toString();
            ivLogoInstituicao.setImageURI(uri);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
