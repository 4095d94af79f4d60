/*
 * Reads the group code, member code, name and transition name from the launching Intent's extras.
 * It loads that member's roll-call marks through ChamadaMembroDAO and shows them with
 * AdapterListaMembroChamada. The DAO is opened, queried and closed in one block during onCreate,
 * and the list is not reloaded afterwards.
 */
package com.zalranor.chamada;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterListaMembroChamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.dao.ChamadaMembroDAO;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * One person's history in a group: every roll call with its mark, oldest first.
 */
public class MembroChamadaActivity extends AppCompatActivity {

    /**
     * Starts empty, so the adapter still gets a list when the query throws.
     */
    private ArrayList<ChamadaMembro> arraychamada = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membro_chamada);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent.
        int codgrupo = bundle.getInt("codgrupo");
        int codmembro = bundle.getInt("codmembro");

        TextView tvNomeMembro = findViewById(R.id.tvNomeMembroChamada);
        tvNomeMembro.setText(bundle.getString("nomemembro"));
        // Same name as the row it comes from, for the shared-element transition.
        ViewCompat.setTransitionName(tvNomeMembro, bundle.getString("transicao"));

        ChamadaMembroDAO chamadaMembroDAO = new ChamadaMembroDAO(this);
        try {
            chamadaMembroDAO.abrir();
            arraychamada = chamadaMembroDAO.buscarChamadaDataMembro(codgrupo, codmembro);
            // fechar sits in the same try, so it is skipped when the query throws.
            chamadaMembroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        RecyclerView mRecyclerView = findViewById(R.id.rvListaMembroChamada);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives whatever list the query left, empty if it failed.
        mRecyclerView.setAdapter(new AdapterListaMembroChamada(this, arraychamada));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
