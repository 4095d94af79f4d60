package com.zalranor.chamada;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterGrupoMembro;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.GrupoDAO;
import com.zalranor.dao.GrupoMembroDAO;
import com.zalranor.dao.MembroDAO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that lists the members of one group and adds new members to it. The group comes from the
 * "codgrupo" extra.
 */
public class MembroActivity extends AppCompatActivity {

    // Membros para pegar valores digitados pelo usuário.
    private AutoCompleteTextView tvNomeMembro = null;
    private ImageView btnAddMembro = null;

    // Objetos Membro e Grupo
    private Membro membro = null;
    private GrupoMembro grupoMembro = null;

    // Objetos DAO
    private GrupoDAO grupoDAO = null;
    private MembroDAO membroDAO = null;
    private GrupoMembroDAO grupoMembroDAO = null;

    // ArrayList de GrupoMembro
    private ArrayList<GrupoMembro> arraymembro = null;

    // Recycler View da lista de membros
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    // Int com o código do grupo selecionado
    public int codgrupo = 0;

    // SharedPreferences que salva se o usuário comprou o app ou nãp
    private SharedPreferences shared = null;

    // Admob
    private AdView mAdView;

    ///// EVENTOS /////
    /*
        Evento:     onCreate
        Descrição:  Evento do ciclo de vida usado para inicializar variaveis
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membro);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.mAdView = findViewById(R.id.adViewMembro);

        shared = getSharedPreferences("Persist", Context.MODE_PRIVATE);
        // The flag defaults to false, so ads are shown unless removal was recorded.
        boolean removerAds = shared.getBoolean(PrincipalActivity.REMOVE_ADS,false);

        if(removerAds)
        {
            ((ViewGroup)mAdView.getParent()).removeView(mAdView);
        }
        else
        {
            List testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        // CONFIGURAÇÃO DA TELA INICIAL
        tvNomeMembro = findViewById(R.id.tvNomeMembro);
        btnAddMembro = findViewById(R.id.btnCadastrarMembro);

        // Pega valores do grupo selecionado anteriormente
        pegaValores();

        //CONFIGURAÇÃO DA LISTA
        membroDAO = new MembroDAO(MembroActivity.this);
        grupoMembroDAO = new GrupoMembroDAO(MembroActivity.this);
        grupoDAO = new GrupoDAO(MembroActivity.this);

        // Action do Botão de adição de um novo membro
        btnAddMembro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // New objects are made on every click, so no earlier insert leaks into this one.
                membro = new Membro();
                grupoMembro = new GrupoMembro();

                // An empty name is rejected before any database work.
                if (tvNomeMembro.getText().length() != 0) {

                    // Names are stored in upper case.
                    membro.setNome(tvNomeMembro.getText().toString().toUpperCase());

                    try {
                        // Insere no banco o membro criado
                        membroDAO.abrir();
                        // The insert returns the new id. Only a value above 0 counts as success.
                        membro.setCodmembro((int) membroDAO.inserir(membro));
                        membroDAO.fechar();

                        if (membro.getCodmembro() > 0) {
                            // Busca o grupo
                            grupoDAO.abrir();
                            // The group and the new member are loaded back from the database
                            // before the link row is built.
                            grupoMembro.setGrupo(grupoDAO.buscar(codgrupo));
                            grupoDAO.fechar();

                            // Busca o membro
                            membroDAO.abrir();
                            grupoMembro.setMembro(membroDAO.buscar(membro.getCodmembro()));
                            membroDAO.fechar();

                            // Cria um novo grupo membro.
                            grupoMembroDAO.abrir();
                            // This link row puts the member into the group. If it fails, the
                            // member row inserted above stays in place without a group.
                            grupoMembro.setCodgrupomembro((int) grupoMembroDAO.inserir(grupoMembro));
                            grupoMembroDAO.fechar();

                            // Exibe aviso do cadastro.
                            if (grupoMembro.getCodgrupomembro() > 0) {
                                Snackbar.make(view, getResources().getString(R.string.cadastroSucesso), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                                // onResume is called to reload the list and clear the name field.
                                onResume();
                            }
                            else {
                                Snackbar.make(view, getResources().getString(R.string.aconteceuErro), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }

                        }
                        else {
                            Snackbar.make(view, getResources().getString(R.string.aconteceuErro), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                    }
                    catch (SQLException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    Snackbar.make(view, getResources().getString(R.string.preenchaTodosCampos), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

            }
        });


        //CONFIGURAÇÃO DA LISTA
        mRecyclerView = findViewById(R.id.rvListaMembros);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }


    /*
        Evento:     onResume
        Descrição:  Evento do ciclo de vida usado para inicializar variaveis
     */
    @Override
    protected void onResume() {

        // The extras are read again so that codgrupo is current after the screen returns.
        pegaValores();

        tvNomeMembro.setText("");

        // Lista de GrupoMembros
        try {
            grupoMembroDAO.abrir();
            // This loads the group-member rows for the current group.
            arraymembro = grupoMembroDAO.buscarMembro(codgrupo);
            grupoMembroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // Exibe no RecycleView o resultado da lista buscada do banco; an empty result replaces
        // a list already shown.
        if (arraymembro.size() > 0 || mAdapter != null) {
            mAdapter = new AdapterGrupoMembro(MembroActivity.this, arraymembro);
            mRecyclerView.setAdapter(mAdapter);

        }

        // The super call comes after the reload. Android requires onResume to call it.
        super.onResume();


    }


    /*
        Evento:     onDestroy
        Descrição:  Evento do ciclo de vida usado para finalizar a activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*
        Evento:     onStart
        Descrição:  Evento do ciclo de vida usado para iniciar a activity
     */
    @Override
    protected void onStart() {
        super.onStart();
    }


    /*
        Evento:     onStop
        Descrição:  Evento do ciclo de vida usado parar uma activity
     */
    @Override
    protected void onStop() {
        super.onStop();
    }


    /*
         Evento:     excluiGrupo

      Descrição:  Método para excluir um membro
    */
    public void excluiGrupo(Object o) {
        // Despite the name, this deletes through the member DAO. The list is not reloaded.
        try {
            membroDAO.abrir();
            membroDAO.excluir(o);
            membroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*
         Evento:     inserirGrupo
       Descrição:   Método para inserir um membro
    */
    public void inserirGrupo(Object o) {
        try {
            membroDAO.abrir();
            membroDAO.inserir(o);
            membroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*
             Evento:     atualizarMembroNoGrupo
           Descrição:  Método para atualizar um membro do grupo
    */
    public void atualizarMembroNoGrupo(Object o) {
        try {
            grupoMembroDAO.abrir();
            // This updates the link row only, without reloading the list.
            grupoMembroDAO.atualizar(o);
            grupoMembroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*
             Evento:     atualizarMembro
             Descrição:  Método para atualizar um membro
        */
    public void atualizarMembro(Object o) {
        try {
            membroDAO.abrir();
            membroDAO.atualizar(o);
            membroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        // Calling onResume directly reloads the member list after the update.
        this.onResume();
    }


    /*
        Evento:     pegaValores

       Descrição:  Método executado quando o usuário entra nesta activity carrega todos os dados da activity anterior

    */
    public void pegaValores() {

        // Declarando objeto da classe Bundle
        Bundle bundle = getIntent().getExtras();

        // Without extras, codgrupo keeps its current value.
        if (bundle != null)
            codgrupo = bundle.getInt("codgrupo");

    }


    /*
            Evento:     onSupportNavigateUp

            Descrição:  Método executado quando o usuário pressiona botão voltar do Toolbar
        */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
