/*
 * Group-pick screen shared by its subclasses. onCreate builds the DAO and the list once. Each
 * onResume queries all groups and installs a fresh adapter from criaAdapter. Loading and layout
 * are the same for every subclass; only the adapter, and with it the tap behaviour, differs.
 */
package com.zalranor.chamada;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.bean.Grupo;
import com.zalranor.dao.GrupoDAO;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Lists the groups so the user picks one; each subclass gives the adapter that decides which
 * screen the pick opens. The list is reloaded on every resume.
 */
public abstract class SelecionaGrupoActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private GrupoDAO grupoDAO = null;
    /**
     * Stays null until a query succeeds; if a query throws, criaAdapter receives the previous
     * list, or null the first time.
     */
    private ArrayList<Grupo> arraygrupo = null;

    /**
     * Called on each resume with the list just loaded, which can be null as noted above.
     */
    protected abstract RecyclerView.Adapter criaAdapter(ArrayList<Grupo> grupos);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleciona_grupo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        grupoDAO = new GrupoDAO(this);
        mRecyclerView = findViewById(R.id.rvListaSelecionaGrupo);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            grupoDAO.abrir();
            arraygrupo = grupoDAO.buscar();
            // fechar is skipped when buscar throws, because it sits in the same try.
            grupoDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        mRecyclerView.setAdapter(criaAdapter(arraygrupo));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
