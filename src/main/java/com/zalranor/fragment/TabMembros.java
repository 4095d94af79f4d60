/*
 * Builds an expandable report per member for the group named in the activity's intent. Each row
 * holds the member's name, the absence and presence totals, and a child line for each call of the
 * group. ProcessaAsync does the loading off the main thread; it is started on every onResume and
 * cancelled in onPause. pegaMembros runs the two summary queries, and for each member pegaChamadas
 * reads the group's calls and the member's text for each call. When loading ends, a new adapter
 * over the new list replaces the old one and keeps its expanded rows, and the adapter's state is
 * also saved and restored with the fragment.
 */
package com.zalranor.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalranor.adapter.AdapterMembroExpand;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaExpand;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.bean.MembroExpand;
import com.zalranor.chamada.R;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TabMembros extends Fragment {

    private View view;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private AdapterMembroExpand adapter;

    private SharedPreferences shared = null;
    private int codgrupo = 0;
    private String nomegrupo = null;

    private ChamadaMembroDAO chamadaMembroDAO = null;
    private ChamadaDAO chamadaDAO = null;

    private ArrayList<ChamadaMembro> arraymembroFalta = null;
    private ArrayList<ChamadaMembro> arraymembroPresenca = null;
    private ArrayList<String> arraymembro2 = null;
    private ArrayList<Chamada> arraychamada = null;

    /**
     * The list given to the adapter. onResume clears it, then the background task points this
     * field at a newly built list, so the adapter made in onCreateView keeps the old instance.
     */
    private List<MembroExpand> campos = null;

    private ProcessaAsync processaAsync = null;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState ) {

        view = inflater.inflate(R.layout.tab_fragment_membros, container, false);
        shared = getActivity().getSharedPreferences("Persist", Context.MODE_PRIVATE);

        pegaValoresBundle();

        progressBar = (ProgressBar)view.findViewById(R.id.progressRelatorioMembros);
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Change animations are switched off, so a row reported as changed is redrawn in place
        // instead of animated.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();

        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        campos = new ArrayList<>();
        adapter = new AdapterMembroExpand(campos);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void pegaValoresBundle(){

        Bundle parametros = getActivity().getIntent().getExtras();

        if (parametros !=null) {
            codgrupo = parametros.getInt("codgrupo");
            nomegrupo = parametros.getString("nomegrupo");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState ){
        super.onSaveInstanceState(outState);
        // The adapter writes its own state into the fragment's bundle so it survives recreation.
        adapter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores into the empty adapter made in onCreateView; on a first creation
        // savedInstanceState is null and is passed on as is.
        adapter.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs on the background thread. Each absence entry becomes one row, and the i-th presence
     * entry is paired with it, so the presence list must be at least as long as the absence list.
     */
    public List<MembroExpand> pegaMembros(){

        // The view keeps its context after the fragment is detached, unlike getActivity().
        chamadaMembroDAO = new ChamadaMembroDAO(view.getContext());

        try {

            chamadaMembroDAO.abrir();
            arraymembroFalta = chamadaMembroDAO.buscarChamadaMembroFalta(codgrupo);
            arraymembroPresenca = chamadaMembroDAO.buscarChamadaMembroPresenca(codgrupo);
            chamadaMembroDAO.fechar();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        List<MembroExpand> mlDataList = new ArrayList<>();

        for (int i = 0; i < arraymembroFalta.size(); i++){

            // Each total is getPresenca0() + getPresenca1() shown as text; for example, 2 and 1
            // give "3".
            mlDataList.add(new MembroExpand(
                    arraymembroFalta.get(i).getMembro().getNome(),
                    pegaChamadas(arraymembroFalta.get(i).getMembro().getCodmembro()),
                    String.valueOf(arraymembroFalta.get(i).getPresenca0() + arraymembroFalta.get(i).getPresenca1()),
                    String.valueOf(arraymembroPresenca.get(i).getPresenca0() + arraymembroPresenca.get(i).getPresenca1())
            ));

        }

        return mlDataList;
    }

    /**
     * Called once per member from pegaMembros, so the group's calls are reloaded for every member.
     * It reuses the chamadaMembroDAO that pegaMembros creates; that field is null until
     * pegaMembros has run. codigo is the member code, and the group code comes from the field.
     */
    public List<ChamadaExpand> pegaChamadas(int codigo){

        chamadaDAO = new ChamadaDAO(view.getContext());

        try {

            chamadaDAO.abrir();
            arraychamada = chamadaDAO.buscarChamadaGrupo(codgrupo);
            chamadaDAO.fechar();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        String txt = null;
        List<ChamadaExpand> chamadaList = new ArrayList<>();

        for (int i = 0; i < arraychamada.size(); i++){

            try {

                // One lookup runs per call per member, each with its own open and close: 10
                // members and 5 calls make 50 lookups.
                chamadaMembroDAO.abrir();
                txt = chamadaMembroDAO.buscarChamadaFeitaMembro(arraychamada.get(i).getCodchamada(), codigo);
                chamadaMembroDAO.fechar();

            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The child line is the call's date with the looked-up text appended directly, with no
            // separator.
            chamadaList.add(new ChamadaExpand(arraychamada.get(i).getDatachamada() + txt, true));
        }

        return chamadaList;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Emptied before loading so the adapter shows nothing while the task runs.
        campos.clear();
        adapter.notifyDataSetChanged();
        // A new task is created each time because an AsyncTask instance can be executed only once.
        processaAsync = new ProcessaAsync();
        processaAsync.execute();
    }

    /**
     * A load still running when the tab pauses is cancelled; onResume starts a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        // processaAsync is never null here, because onResume, which always comes before onPause,
        // sets it.
        processaAsync.cancel(true);
    }

    private class ProcessaAsync extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Reassigns campos on the background thread; the adapter on screen keeps the cleared
            // list until onPostExecute swaps adapters.
            campos = pegaMembros();

            // True only when at least one member row was built.
            return campos.size()>0;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            adapter.notifyItemInserted(campos.size() -1);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);

            // A new adapter is built over the new list, keeping the rows expanded in the old one;
            // with no members the cleared list stays shown.
            if (result){
                Bundle expandidos = new Bundle();
                adapter.onSaveInstanceState(expandidos);
                adapter = new AdapterMembroExpand(campos);
                adapter.onRestoreInstanceState(expandidos);
                recyclerView.setAdapter(adapter);
            }

            // Calls Fragment.onResume directly, bypassing this class's override, so no further
            // load is started.
            TabMembros.super.onResume();
        }
    }
}
