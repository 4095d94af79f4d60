package com.zalranor.chamada;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterEditarMembroChamada;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.dao.GrupoDAO;
import com.zalranor.dao.GrupoMembroDAO;
import com.zalranor.dao.MembroDAO;
import com.zalranor.funcs.Funcs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Screen for editing an existing chamada. The record is chosen by the "codchamada" extra, and its
 * group, type, description and date are loaded once in onCreate.
 */
public class EditarChamadaActivity extends AppCompatActivity {

    // Membros para pegar valores digitados pelo usuário.
    private AutoCompleteTextView tvNomeMembro = null;
    public AutoCompleteTextView etDescricaoEditarChamada = null;
    private ImageView btnAddMembro = null;

    // Objetos Membro e Grupo
    private Membro membro = null;
    private GrupoMembro grupoMembro = null;
    private Chamada chamada = null;

    // Objetos DAO
    private GrupoDAO grupoDAO = null;
    private MembroDAO membroDAO = null;
    private GrupoMembroDAO grupoMembroDAO = null;
    private ChamadaDAO chamadaDAO = null;
    private ChamadaMembroDAO chamadaMembroDAO = null;

    // ArrayList de ChamadaMembro
    private ArrayList<ChamadaMembro> arraymembro = null;

    // Recycler View da lista de membros
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    // TextView com a data da chamada
    private TextView tvDataChamada = null;
    private TextView tvTipoChamada = null;

    // String com o nome do grupo selecionado
    private String nomegrupo = null;

    // Ints com código do grupo e da chamada
    public int codchamada = 0;
    public int codgrupo = 0;
    public int tipoChamada = 0;
    public String descricao = "";

    // Variaveis para mostrar data selecionada no datePicker
    public static String dataMostrar, dataBanco;
    Calendar calendar;

    // SharedPreferences que salva se o usuário comprou o app ou nãp
    private SharedPreferences shared = null;

    // Admob
    private AdView mAdView;

    ImageView btnSalvarChamada;


    ///// EVENTOS /////
    /*
        Evento:     onCreate
        Descrição:  Evento do ciclo de vida usado para inicializar variaveis
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_chamada);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must run before the lookup below. Without the extra, codchamada stays 0 and the
        // lookup is made with 0.
        pegaValores();


        // Pega a chamada pelo Id
        try {
            // The DAO is opened just for this lookup and closed right after. The group name, code,
            // type and description all come from the loaded chamada.
            chamadaDAO = new ChamadaDAO(EditarChamadaActivity.this);
            chamadaDAO.abrir();
            chamada = chamadaDAO.buscarChamadaID(codchamada);
            chamadaDAO.fechar();
            nomegrupo = chamada.getGrupo().getNome();
            codgrupo = chamada.getGrupo().getCodgrupo();
            tipoChamada = chamada.getTipo();
            descricao = chamada.getDescricao();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }

        this.setTitle(getResources().getString(R.string.title_activity_chamada) + " - " + nomegrupo);

        etDescricaoEditarChamada = (AutoCompleteTextView)findViewById(R.id.etDescricaoEditarChamada);
        etDescricaoEditarChamada.setText(descricao.toString());

        tvTipoChamada = (TextView)findViewById(R.id.tvTipoChamada);
        // A type of 0 tells the user to mark the absent members. Any other value tells them to
        // mark the present ones.
        if(tipoChamada == 0)
            tvTipoChamada.setText(getResources().getString(R.string.obsMarqueAusentes));
        else
            tvTipoChamada.setText(getResources().getString(R.string.obsMarquePresentes));

        tvDataChamada = (TextView)findViewById(R.id.tvDataEditarChamada);
        // The stored date reads dd/MM/yyyy, so the split gives day, month and year in that order.
        // They are rejoined as yyyy-MM-dd for the database, for example 05/03/yyyy becomes
        // yyyy-03-05.
        String[] vetor = chamada.getDatachamada().split("/");
        dataMostrar = chamada.getDatachamada();
        dataBanco = vetor[2] + "-" + vetor[1] + "-" + vetor[0];
        tvDataChamada.setText(dataMostrar);
        // This holds the date the picker opens on. It is reset from the text view on each click.
        calendar = Calendar.getInstance();

        tvDataChamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text view is read again here rather than the loaded chamada, so the dialog
                // opens on the date the user last picked.
                String[] vetor = tvDataChamada.getText().toString().split("/");
                dataBanco = vetor[2] + "-" + vetor[1] + "-" + vetor[0];
                // Calendar months start at 0, so the month taken from the text is reduced by 1.
                // For example "03" becomes 2.
                calendar.set(Integer.parseInt(vetor[2]), Integer.parseInt(vetor[1]) - 1, Integer.parseInt(vetor[0]));

                DatePickerDialog datePickerDialog = new DatePickerDialog(EditarChamadaActivity.this, datePickerListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        //Admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.mAdView = findViewById(R.id.adViewEditarChamada);

        // This preference file and flag are shared with the other screens. The flag defaults to
        // false, so ads show unless the purchase was recorded.
        shared = getSharedPreferences("Persist", Context.MODE_PRIVATE);
        boolean removerAds = shared.getBoolean(PrincipalActivity.REMOVE_ADS,false);

        if(removerAds)
        {
            ((ViewGroup)mAdView.getParent()).removeView(mAdView);
        }
        else
        {
            // The test device list is built from a single string resource and applied before the
            // ad request is made.
            List testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        //CONFIGURAÇÃO DA LISTA
        membroDAO = new MembroDAO(EditarChamadaActivity.this);
        grupoMembroDAO = new GrupoMembroDAO(EditarChamadaActivity.this);
        grupoDAO = new GrupoDAO(EditarChamadaActivity.this);
        chamadaMembroDAO = new ChamadaMembroDAO(EditarChamadaActivity.this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rvListaMembrosEditarChamada);
        // This fixes the RecyclerView size, so item changes do not trigger a full relayout. The
        // adapter is set later, in onResume.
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

        // The extras are read again so that codchamada is current whenever the screen comes back.
        pegaValores();

        // Lista de chamadaMembro com os membros do grupo
        try {
            chamadaMembroDAO.abrir();
            // This loads the attendance rows already saved for this chamada.
            arraymembro = chamadaMembroDAO.buscarChamadaMembroFeita(codchamada);
            chamadaMembroDAO.fechar();
        }
        catch (SQLException e) {
            e.printStackTrace();
        }


        // Exibe no RecycleView o resultado da lista buscada do banco
        if (arraymembro.size() > 0) {
            mAdapter = new AdapterEditarMembroChamada(EditarChamadaActivity.this, arraymembro);
            mRecyclerView.setAdapter(mAdapter);

            Context context = mRecyclerView.getContext();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
            mRecyclerView.setLayoutAnimation(controller);
            Funcs.runLayoutAnimation(mRecyclerView);
        }

        // The super call comes after the list is reloaded. Android requires onResume to call it.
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
        // Despite the name, this deletes through the member DAO, opening and closing it around the
        // single call.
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
         Descrição:  Método para inserir um membro
    */
    public void inserirGrupo(Object o) {
        // Despite the name, this inserts through the member DAO. The returned id is ignored.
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
        // This updates the group-member link row. The list is not reloaded afterwards.
        try {
            grupoMembroDAO.abrir();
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
        // Calling onResume directly reloads the attendance list after the member is updated.
        this.onResume();
    }

    /*
           Evento:     pegaValores

           Descrição:  Método executado quando o usuário entra nesta activity carrega todos os dados da activity anterior

        */
    public void pegaValores() {

        // Declarando objeto da classe Bundle
        Bundle bundle = getIntent().getExtras();

        // Without extras, codchamada keeps its current value.
        if (bundle != null)
            codchamada = bundle.getInt("codchamada");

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



    // Trata eventos do datePicker
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The month from the picker starts at 0, so it is increased by 1. The "00" format pads
            // single digits, so day 5 and month index 2 give "05/03/yyyy" for display and
            // "yyyy-03-05" for the database.
            DecimalFormat df = new DecimalFormat("00");

            dataMostrar = df.format(selectedDay) + "/" + df.format(selectedMonth + 1) + "/" + String.valueOf(selectedYear);
            dataBanco = String.valueOf(selectedYear) + "-" + df.format(selectedMonth + 1) + "-" + df.format(selectedDay);
            tvDataChamada.setText(dataMostrar);
        }

    };


}
