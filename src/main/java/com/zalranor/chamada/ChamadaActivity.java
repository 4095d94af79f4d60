/*
 * Runs the attendance screen for one group. It reads the group id and name from the launching
 * Intent, shows the current date and time in fields backed by pickers, and lists the group's
 * members in a RecyclerView through AdapterMembroChamada. The static dataBanco, dataMostrar and
 * horaBanco strings hold the chosen date in storage form (yyyy-MM-dd), the date in display form
 * (dd/MM/yyyy) and the time (HH:mm); the picker callbacks rewrite them. onCreate wires the views
 * and DAOs, and onResume reloads the members each time the screen comes back, falling back to an
 * empty-state layout when there are none. Each data helper opens a DAO, runs one operation and
 * closes it again.
 */
package com.zalranor.chamada;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterMembroChamada;
import com.zalranor.bean.GrupoMembro;
import com.zalranor.bean.Membro;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChamadaActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Rebuilt on every onResume from the freshly loaded member list.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Button btnCadastrarPessoa;
    private LinearLayout pessoaChamada;
    private LinearLayout  semPessoaChamada;

    private AdView mAdView;

    private AutoCompleteTextView tvNomeMembro = null;
    private ImageView btnAddMembro = null;

    private Membro membro = null;

    private GrupoMembro grupoMembro = null;
    private GrupoDAO grupoDAO = null;
    private MembroDAO membroDAO = null;
    private GrupoMembroDAO grupoMembroDAO = null;
    /**
     * Group-member links for codgrupo, loaded by onResume and handed to the adapter.
     */
    private ArrayList<GrupoMembro> arraymembro = null;

    private TextInputEditText tvDataChamada = null;
    private TextInputEditText tvHoraChamada = null;
    private TextInputLayout tilDataChamada = null;
    private TextInputLayout tilHoraChamada = null;
    private TextView tvTipoChamada = null;

    public AutoCompleteTextView etDescricao = null;

    private String nomegrupo = null;

    /**
     * Group id taken from the "codgrupo" Intent extra; it stays 0 when the activity is started
     * without extras.
     */
    public int codgrupo = 0;

    /**
     * Being static, these three strings are shared by every instance and can be read as
     * ChamadaActivity.dataBanco and so on, without an activity reference.
     */
    public static String dataBanco;
    public static String dataMostrar;
    public static String horaBanco;

    /**
     * Points first at the "cadastro" preferences for the attendance mode, then is reassigned in
     * onCreate to "Persist" for the ad flag.
     */
    private SharedPreferences shared = null;
    private SharedPreferences shared2 = null;

    ImageView btnSalvarChamada;

    /**
     * Keeps the last date picked, so the date picker reopens on that date instead of today.
     */
    Calendar calendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamada);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One timestamp feeds all three initial strings, so the date and time shown come from the
        // same instant.
        long dataAtual = System.currentTimeMillis();
        SimpleDateFormat formatoBanco = new SimpleDateFormat("yyyy-MM-dd", new Locale("pt", "BR"));
        SimpleDateFormat formatoMostrar = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm", new Locale("pt", "BR"));

        calendar = Calendar.getInstance();

        // Must run before setTitle because nomegrupo comes from the extras; with no extras it
        // stays null and string concatenation puts "null" in the title.
        pegaValores();
        setTitle(getResources().getString(R.string.title_activity_chamada)+" - "+nomegrupo);

        tvTipoChamada = (TextView) findViewById(R.id.tvTipoChamada);

        shared = getSharedPreferences("cadastro", MODE_PRIVATE);

        // A missing key reads as 0, so the absent-marking hint is the default.
        if (shared.getInt("tpchamadaInt", 0)==0) //0-Ausentes  | 1-Presentes
            tvTipoChamada.setText(getResources().getString(R.string.obsMarqueAusentes));
        else
            tvTipoChamada.setText(getResources().getString(R.string.obsMarquePresentes));

        etDescricao = (AutoCompleteTextView) findViewById(R.id.etDescricao);

        tvDataChamada = (TextInputEditText) findViewById(R.id.tvDataChamada);
        tilDataChamada = (TextInputLayout) findViewById(R.id.tilData);
        tvHoraChamada = (TextInputEditText) findViewById(R.id.tvHoraChamada);
        tilHoraChamada = (TextInputLayout) findViewById(R.id.tilHoraChamada);

        tvDataChamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ChamadaActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The "00" pattern pads single digits: day 5 becomes "05", and monthOfYear
                        // 2 (zero-based, so the third month) becomes "03" after the +1.
                        NumberFormat formatter = new DecimalFormat("00");

                        // The shared calendar is updated so the next dialog opens on this choice.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        dataMostrar = formatter.format(dayOfMonth) + "/" + formatter.format(monthOfYear + 1) + "/"
                            + String.valueOf(year);

                        tvDataChamada.setText(dataMostrar);
                        // Same parts as dataMostrar, reordered year-first for storage, e.g. day 5,
                        // monthOfYear 2 gives "...-03-05".
                        dataBanco = String.valueOf(year)+"-"+formatter.format(monthOfYear + 1)+"-"+
                        formatter.format(dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tvHoraChamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the date picker, the time dialog always opens at the current clock time,
                // not at the last chosen time.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                new TimePickerDialog(ChamadaActivity.this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        NumberFormat formatter = new DecimalFormat("00");

                        // Stored and shown as 24-hour HH:mm; is24HourFormat only changes how the
                        // dialog itself presents hours.
                        tvHoraChamada.setText(formatter.format(selectedHour) + ":" + formatter.format(selectedMinute));
                        horaBanco = formatter.format(selectedHour) + ":" +
                                    formatter.format(selectedMinute);
                    }
                }, hour, minute, DateFormat.is24HourFormat(ChamadaActivity.this)).show();
            }
        });

        // These defaults are written once per onCreate and stay until a picker overwrites them.
        horaBanco = formatoHora.format(dataAtual);
        dataBanco = formatoBanco.format(dataAtual);
        dataMostrar = formatoMostrar.format(dataAtual);

        tvDataChamada.setText(dataMostrar);
        tvHoraChamada.setText(horaBanco);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = (AdView) findViewById(R.id.adViewChamada);

        // From here on, shared refers to the "Persist" preferences, where the ad-removal flag is
        // kept.
        shared = getSharedPreferences("Persist", 0);

        // When ads were removed, the banner is detached from its parent instead of hidden, so it
        // takes no layout space.
        if (shared.getBoolean(PrincipalActivity.REMOVE_ADS, false)){
            ViewGroup parentViewGroup = (ViewGroup) mAdView.getParent();
            parentViewGroup.removeView(mAdView);

        }else {

            // Test device ids come from a string resource and are set before the request is built.
            List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        membroDAO = new MembroDAO(this);//Inicializando o banco
        grupoMembroDAO = new GrupoMembroDAO(this);
        // Connections are opened and closed around each operation, not here.
        grupoDAO = new GrupoDAO(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.rvListaMembrosChamada);//Inicializa o RecyclerView

        // The list's size does not depend on its adapter contents, which lets RecyclerView skip
        // some relayout work.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);//Defini gerenciador do list

        semPessoaChamada = (LinearLayout) findViewById(R.id.semPessoaChamada);
        pessoaChamada = (LinearLayout) findViewById(R.id.pessoaChamada);

        btnCadastrarPessoa =  (Button) findViewById(R.id.btnCadastrarPessoaChamada);
        pegaValores();//Pega os valores da classes chamadas

        btnCadastrarPessoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this screen removes it from the back stack, so leaving MembroActivity
                // does not come back here.
                Intent intent = new Intent(ChamadaActivity.this, MembroActivity.class);
                intent.putExtra("codgrupo", codgrupo);
                startActivity(intent);
                ChamadaActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume(){
        pegaValores();
        try{
            // abrir and fechar bracket the query. On SQLException the trace is printed and
            // arraymembro keeps whatever value it had before.
            grupoMembroDAO.abrir();

            arraymembro = grupoMembroDAO.buscarMembro(codgrupo);//Numero de membros existentes

            grupoMembroDAO.fechar();

        }catch(SQLException ex){
            ex.printStackTrace();
        }

        // With at least one member, a new adapter and a fall-down layout animation are applied.
        // Otherwise the list layout is hidden and the empty-state layout with the register button
        // is shown.
        if (arraymembro.size()>0) {//Existe membro
            mAdapter = new AdapterMembroChamada(this, arraymembro);
            mRecyclerView.setAdapter(mAdapter);

            //CHAMA A ANIMACAO
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            mRecyclerView.setLayoutAnimation(controller);

            Funcs.runLayoutAnimation(mRecyclerView);


        }else{//Sem membro
            pessoaChamada.setVisibility(View.GONE);
            semPessoaChamada.setVisibility(View.VISIBLE);
        }
        // super.onResume runs after the reload here, not first.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Deletes objeto through MembroDAO, opening and closing the connection around the call;
     * SQLException is only printed.
     */
    public void excluiGrupo(Object objeto) {
        try {
            membroDAO.abrir();
            membroDAO.excluir(objeto);
            membroDAO.fechar();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts objeto through MembroDAO using the same open-run-close pattern.
     */
    public void inserirGrupo(Object objeto) {
        try {
            membroDAO.abrir();
            membroDAO.inserir(objeto);
            membroDAO.fechar();

        } catch (SQLException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Updates a group-member link through GrupoMembroDAO; unlike atualizarMembro, it does not
     * refresh the list.
     */
    public void atualizarMembroNoGrupo(Object objeto) {
        try {
            grupoMembroDAO.abrir();
            grupoMembroDAO.atualizar(objeto);
            grupoMembroDAO.fechar();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    public void atualizarMembro(Object objeto) {
        try {
            membroDAO.abrir();
            membroDAO.atualizar(objeto);
            membroDAO.fechar();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // Calls onResume directly so the list is reloaded from the database with the updated
        // member.
        onResume();
    }

    /**
     * Safe to call repeatedly; it just re-reads the same extras. getInt returns 0 when "codgrupo"
     * is absent.
     */
    public void pegaValores(){
        Bundle saco = getIntent().getExtras();
        if (saco != null){
            codgrupo = saco.getInt("codgrupo");//Id do grupo
            nomegrupo = saco.getString("nomegrupo");
        }

    }

    /**
     * The up arrow just finishes this activity and returns to whatever screen is beneath it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


}
