package com.zalranor.chamada;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterGrupo;
import com.zalranor.bean.Grupo;
import com.zalranor.dao.GrupoDAO;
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
 * Screen that lists all groups and creates new ones. The list is rebuilt from the database in each
 * onResume.
 */
public class GrupoActivity extends AppCompatActivity {

    // Membros para pegar valores digitados pelo usuário.
    private AutoCompleteTextView tvNomeGrupo = null;
    private ImageView btnAddGrupo = null;

    // Objeto Grupo
    private Grupo grupo = null;

    // Objetos DAO
    private GrupoDAO grupoDAO = null;

    // ArrayList de Grupo
    private ArrayList<Grupo> arraygrupo = null;

    // Recycler View da lista de grupos
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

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
        setContentView(R.layout.activity_grupo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.mAdView = findViewById(R.id.adViewGrupo);

        // This reads the same "Persist" preference and flag as the other screens. It defaults to
        // false, so ads are shown.
        shared = getSharedPreferences("Persist", Context.MODE_PRIVATE);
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
        tvNomeGrupo = findViewById(R.id.tvNomeGrupo);
        btnAddGrupo = findViewById(R.id.btnCadastrarGrupo);

        // Action do Botão de adição de um novo grupo
        grupoDAO = new GrupoDAO(GrupoActivity.this);
        btnAddGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name is rejected with a snackbar, and nothing is written.
                if (tvNomeGrupo.getText().length() != 0) {
                    grupo = new Grupo();
                    // Names are stored in upper case, so "abc" is saved as "ABC".
                    grupo.setNome(tvNomeGrupo.getText().toString().toUpperCase());

                    // Insere no banco o grupo criado
                    try {
                        grupoDAO.abrir();
                        // The insert returns the new row id as a long, which is cast to int. Only
                        // a value above 0 counts as success.
                        grupo.setCodgrupo((int) grupoDAO.inserir(grupo));
                        grupoDAO.fechar();
                        if (grupo.getCodgrupo() > 0) {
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

        // CONFIGURAÇÃO DA LISTA
        mRecyclerView = findViewById(R.id.rvListaGrupo);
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

        // The input is cleared on every resume, including the manual call made after an insert.
        tvNomeGrupo.setText("");

        // Lista de Grupos cadastrados
        try {
            grupoDAO.abrir();
            arraygrupo = grupoDAO.buscar();
            grupoDAO.fechar();

        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // The adapter is always rebuilt, so an empty result shows an empty list.
        mAdapter = new AdapterGrupo(GrupoActivity.this, arraygrupo);
        mRecyclerView.setAdapter(mAdapter);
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
         Descrição:  Método para excluir um grupo
    */
    public void excluiGrupo(Object o) {
        try {
            grupoDAO.abrir();
            // This deletes the given group. The list is not reloaded here.
            grupoDAO.excluir(o);
            grupoDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*
         Evento:     inserirGrupo
         Descrição:  Método para inserir um grupo
    */
    public void inserirGrupo(Object o) {
        try {
            grupoDAO.abrir();
            // This inserts the given group. The returned id is ignored.
            grupoDAO.inserir(o);
            grupoDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /*
         Evento:     atualizarGrupo
         Descrição:  Método para atualizar um grupo
    */
    public void atualizarGrupo(Object o) {
        try {
            grupoDAO.abrir();
            grupoDAO.atualizar(o);
            grupoDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        // The keyboard is hidden before the list is refreshed after an update.
        desligaKeyboard(this);
        this.onResume();
    }

    /*
         Evento:     desligaKeyboard
         Descrição:  Método para fechar o teclado.
    */
    public static void desligaKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }


    /*
            Evento:     onSupportNavigateUp

            Descrição:  Método executado quando o usuário pressiona botão voltar do Toolbar
        */
    @Override
    public boolean onSupportNavigateUp() { finish(); return true; }
}
