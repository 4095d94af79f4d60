/*
 * Shows the app's main menu as a grid and, on every resume, brings the local database up to date
 * and decides whether a banner ad is shown. onCreate only starts the Mobile Ads SDK and finds the
 * ad containers. onResume then rebuilds the grid from getData, runs AtualizaBancoDAO between abrir
 * and fechar, and reads the REMOVE_ADS flag from the "Persist" preferences to either hide the ad
 * area or attach and load a fresh banner.
 */
package com.zalranor.chamada;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalranor.adapter.AdapterMenuPrincipal;
import com.zalranor.bean.MenuPrincipal;
import com.zalranor.dao.AtualizaBancoDAO;
import com.zalranor.dao.MembroDAO;
import com.zalranor.funcs.Funcs;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.sql.SQLException;
import java.util.ArrayList;

public class PrincipalActivity extends AppCompatActivity{

    /**
     * Key of the boolean in the "Persist" preferences; RelatorioActivity reads the same key to
     * drop its banner and the PDF footer line, so a true value turns both off.
     */
    public static String REMOVE_ADS = "REMOVE_ADS";

    private SharedPreferences shared = null;

    AdapterMenuPrincipal adapter;
    AtualizaBancoDAO atualizaBancoDAO;

    GridView gv;

    int iLargura = 0;
    int iAltura = 0;

    private MembroDAO membroDAO = null;

    private AdView mAdView;
    private FrameLayout adContainerView;
    private LinearLayout llAdviewPrincipal;
    final Context context=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Only the containers are looked up here; the banner is built in onResume, and the empty
        // completion callback above means loading there does not wait for SDK initialization to
        // finish.
        llAdviewPrincipal = findViewById(R.id.llAdviewPrincipal);
        adContainerView = findViewById(R.id.adview_container_principal);
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.gv = findViewById(R.id.gv);
        // The adapter is rebuilt on every resume, so the labels are read again from resources each
        // time the screen returns to the foreground.
        adapter = new AdapterMenuPrincipal(PrincipalActivity.this, getData());
        gv.setAdapter(adapter);

        atualizaBancoDAO = new AtualizaBancoDAO(PrincipalActivity.this);

        // fechar sits in finally so the DAO is closed even when abrir or atualizaBanco throws;
        // only the two caught exception types are printed and swallowed, and any other exception
        // still propagates after fechar runs.
        try {
            atualizaBancoDAO.abrir();
            atualizaBancoDAO.atualizaBanco();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (SQLiteReadOnlyDatabaseException e) {
            e.printStackTrace();
        } finally {
            atualizaBancoDAO.fechar();
        }

        // Mode 0 is Context.MODE_PRIVATE; with no stored value getBoolean yields false, so ads
        // show until the flag is set.
        shared = getSharedPreferences("Persist", 0);
        boolean removerAds =  shared.getBoolean(REMOVE_ADS, false);
        // With the flag set the whole ad layout is hidden and no AdView is created on this resume.
        if(removerAds){
            llAdviewPrincipal.setVisibility(View.GONE);
        }else {
            // Create an ad; the banner of an earlier resume is destroyed first.
            if (mAdView != null) mAdView.destroy();
            mAdView = new AdView(this);
            mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // The banner of an earlier resume is replaced, not stacked.
            adContainerView.removeAllViews();
            adContainerView.addView(mAdView);
            Funcs.loadBanner(PrincipalActivity.this,  mAdView);
        }
    }
    /**
     * Builds the six grid entries, each a fresh MenuPrincipal with a string resource as label and
     * a drawable as icon; the order of the add calls fixes each entry's position in the list given
     * to AdapterMenuPrincipal.
     */
    private ArrayList getData() {
        final ArrayList<MenuPrincipal> items = new ArrayList<>();

        MenuPrincipal menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalChamada));
        menuPrincipal.setImage(R.drawable.ic_menuchamada);
        items.add(menuPrincipal);

        menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalRelatorios));
        menuPrincipal.setImage(R.drawable.ic_menurelatorios);
        items.add(menuPrincipal);

        menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalGrupos));
        menuPrincipal.setImage(R.drawable.ic_menugrupos);
        items.add(menuPrincipal);

        menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalPessoas));
        menuPrincipal.setImage(R.drawable.ic_menupessoas);
        items.add(menuPrincipal);

        menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalAjuda));
        menuPrincipal.setImage(R.drawable.ic_menuajuda);
        items.add(menuPrincipal);

        menuPrincipal = new MenuPrincipal();
        menuPrincipal.setName(getResources().getString(R.string.menuPrincipalConfig));
        menuPrincipal.setImage(R.drawable.ic_menuconfig);
        items.add(menuPrincipal);

        return items;
    }
}
