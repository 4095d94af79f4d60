/*
 * Shows a group's attendance report as two swipeable tabs and, from the menu, exports it as a
 * multi-page PDF shared through another app. onCreate reads the responsible person, institution
 * name and logo URI from the "cadastro" preferences, sets up the optional banner and pairs the
 * tabs with the ViewPager fragments. createPdf draws the header, the per-member presence and
 * absence totals with percentages, then each call with its attendees, and writes the file under a
 * timestamp name. Drawing state (paint, canvas, page, npg and the x and y cursor) lives in fields
 * shared by cabecalhoPdf, verificaFinalPagina and rodapePDF, so those helpers rely on being called
 * in the order createPdf uses.
 */
package com.zalranor.chamada;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalranor.adapter.PageAdapter;
import com.zalranor.bean.Chamada;
import com.zalranor.bean.ChamadaMembro;
import com.zalranor.dao.ChamadaDAO;
import com.zalranor.dao.ChamadaMembroDAO;
import com.zalranor.fragment.TabChamadasFragment;
import com.zalranor.fragment.TabPresencasFragment;
import com.zalranor.funcs.Permissions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RelatorioActivity extends AppCompatActivity {

    private SharedPreferences shared = null;
    private String nomegrupo = null;
    /**
     * Group code and name come only from the intent extras via pegaValores, which createPdf calls
     * first; until then codgrupo stays 0.
     */
    public int codgrupo = 0;

    Paint paint;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of the given size; Bitmap.createBitmap throws
     * IllegalArgumentException when width or height is 0, so the view must already be laid out.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public PageAdapter pageAdapter;

    SharedPreferences settings = null;

    private AdView mAdView;

    private String nomeResponsavel;
    private String nomeInstituicao;
    private String logoInstituicao;

    String directory_path = Environment.getExternalStorageDirectory().getPath() + "/Download/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relatorio);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // All three values default to "", which cabecalhoPdf and createPdf treat as unset and
        // replace with fallbacks or skip; they are read once here, so edits made while this
        // activity lives are not seen until it is recreated.
        settings = getSharedPreferences("cadastro", MODE_PRIVATE);
        nomeResponsavel = settings.getString("nome", "");
        nomeInstituicao = settings.getString("nomeinstituicao", "");
        logoInstituicao = settings.getString("logoinstituicao", "");

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adViewRelatorio);

        shared = getSharedPreferences("Persist", 0);
        boolean removerAds =  shared.getBoolean(PrincipalActivity.REMOVE_ADS, false);

        // With ads removed the AdView is detached from its parent so it takes no layout space;
        // otherwise a single test device id from resources is registered before the request is
        // loaded.
        if(removerAds) {
            ((ViewGroup)mAdView.getParent()).removeView(mAdView);
        }else {
            // Add Device Teste para receber propagandas
            List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            // Inicia o adView
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Fragment order must match the tab order added below: position 0 is the presences
        // fragment under the people tab, position 1 the calls fragment.
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new TabPresencasFragment());
        fragments.add(new TabChamadasFragment());

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabPessoas)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.tabChamadas)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pageAdapter = new PageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        // Swipes update the selected tab through this listener, and the tab listener below moves
        // the pager on taps, keeping both in step in either direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_relatorio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.relatorio_pdf){
            // Captures the pager at its current on-screen size before building the PDF.
            bitmap = loadBitmapFromView(viewPager, viewPager.getWidth(), viewPager.getHeight());
            createPdf();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Inicializacao do PDF
    private PdfDocument document;
    private PdfDocument.PageInfo pageInfo;
    private PdfDocument.Page page;
    private Canvas canvas;
    private Bitmap bitmap;

    // configuracao do PDF
    int npg = 1;
    int y = 0;
    int x = 0;
    int w = 0;
    int size = 0;
    int h = 0;

    private ChamadaDAO chamadaDAO = null;
    private ChamadaMembroDAO chamadaMembroDAO = null;

    private ArrayList<ChamadaMembro> arraymembro = null;
    private ArrayList<Chamada> arraychamada = null;
    private ArrayList<ChamadaMembro> arraymembroPresenca = null;
    private ArrayList<ChamadaMembro> arraymembroFalta = null;
    /**
     * Nothing at all happens unless Permissions.verifyStoragePermissions returns true.
     */
    private void createPdf() {

        if (Permissions.verifyStoragePermissions(RelatorioActivity.this)) {

            // Pega valores enviados pela Intent
            pegaValores();

            document = new PdfDocument();
            // Each export numbers its pages from 1.
            npg = 1;
            // Every page is 2480 by 3508 units, and verificaFinalPagina starts later pages with
            // the same size.
            pageInfo = new PdfDocument.PageInfo.Builder(2480, 3508, npg).create();

            page = document.startPage(pageInfo);
            canvas = page.getCanvas();

            w = canvas.getWidth();
            h = canvas.getHeight();
            x = w / 2;
            size = h / 50;

            // cabecalhoPdf must run before any drawing because it creates paint and resets y to
            // the top.
            cabecalhoPdf();

            // Configura o x para o centro
            x = w / 2;

            // Configura os valores para o nome do grupo
            paint.setTextSize(1 * size);
            paint.setTextAlign(Paint.Align.CENTER);
            // The float line height is added to the int y by compound assignment, which truncates
            // the sum to an int.
            y += (paint.descent() - paint.ascent()) * 1.6f;
            canvas.drawText("Grupo " + nomegrupo, x, y, paint);

                // Configura os valores para o nome do respoonsavel
                if (!nomeResponsavel.equals("")) {
                    y += (paint.descent() - paint.ascent()) * 1.0f;
                    canvas.drawText(nomeResponsavel, x, y, paint);
                }

            chamadaMembroDAO = new ChamadaMembroDAO(RelatorioActivity.this);

            // Each query gets its own abrir and fechar pair; if either throws, the error is only
            // printed and the matching list keeps its earlier value.
            try {
                chamadaMembroDAO.abrir();
                arraymembroPresenca = chamadaMembroDAO.buscarChamadaMembroPresenca(codgrupo);
                chamadaMembroDAO.fechar();

                chamadaMembroDAO.abrir();
                arraymembroFalta = chamadaMembroDAO.buscarChamadaMembroFalta(codgrupo);
                chamadaMembroDAO.fechar();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // Titulo da lista de alunos
            x = 250;
            y += (paint.descent() - paint.ascent()) * 2.0f;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(1.2f * size);
            canvas.drawText("Alunos", x, y, paint);

            // Presence and absence rows are paired by index, so this relies on both queries
            // returning the same members in the same order.
            for (int p = 0; p < arraymembroPresenca.size(); p++) {

                // Called before every line drawn because a page break replaces paint, canvas and
                // y; that is also why text size and alignment are set again after each call.
                verificaFinalPagina();

                // Nome do Aluno
                x = 250;
                y += (paint.descent() - paint.ascent()) * 1.5;
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(1f * size);

                String s = arraymembroPresenca.get(p).getMembro().getNome().toString();
                canvas.drawText(s, x, y, paint);

                ChamadaMembro chPresenca = arraymembroPresenca.get(p);
                ChamadaMembro chFalta = arraymembroFalta.get(p);

                verificaFinalPagina();

                x = 300;
                paint.setTextSize(0.8f * size);
                paint.setTextAlign(Paint.Align.LEFT);
                y += (paint.descent() - paint.ascent()) * 1.3;
                // The two getPresenca counters are summed for each side and the share uses integer
                // division; for example 8 presences and 3 absences give 800 / 11 = 72%, and the
                // absence line then shows 300 / 11 = 27%.
                s = "Presença: " + String.valueOf(chPresenca.getPresenca0() + chPresenca.getPresenca1()) + " " +
                        String.valueOf((chPresenca.getPresenca0() + chPresenca.getPresenca1()) * 100 /
                                (chPresenca.getPresenca0()+ chPresenca.getPresenca1() +
                                        chFalta.getPresenca0() + chFalta.getPresenca1()))+"%";
                canvas.drawText(s, x, y, paint);

                y += (paint.descent() - paint.ascent()) * 1.3;

                s = "Falta: " + String.valueOf(chFalta.getPresenca0() + chFalta.getPresenca1()) + " " +
                        String.valueOf((chFalta.getPresenca0() + chFalta.getPresenca1()) * 100 /
                                (chPresenca.getPresenca0() + chPresenca.getPresenca1() +
                            chFalta.getPresenca0() + chFalta.getPresenca1()))+"%";
                canvas.drawText(s, x, y, paint);
            }

            chamadaDAO = new ChamadaDAO(RelatorioActivity.this);

            try {
                chamadaDAO.abrir();
                arraychamada = chamadaDAO.buscarChamadaGrupo(codgrupo);
                chamadaDAO.fechar();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            verificaFinalPagina();

            // Titulo da lista de chamadas
            x = 250;
            y += (paint.descent() - paint.ascent()) * 3.5;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(1.2f * size);
            canvas.drawText("Chamadas", x, y, paint);

            for (int c = 0; c < arraychamada.size(); c++) {

                verificaFinalPagina();

                // Data da chamada
                x = 250;
                y += (paint.descent() - paint.ascent()) * 1.5;
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(1f * size);

                // The description is appended only when it is neither "n" nor empty.
                String s = arraychamada.get(c).getDatachamada() +
                        (!arraychamada.get(c).getDescricao().equals("n") &&
                                !arraychamada.get(c).getDescricao().equals("") ? "\n"+arraychamada.get(c).getDescricao() : "");
                canvas.drawText(s, x, y, paint);

                // Starts empty so a failed query simply lists no names under that call.
                ArrayList<String> nomesAlunos = new ArrayList<>();
                try {
                    chamadaMembroDAO.abrir();
                    nomesAlunos = chamadaMembroDAO.buscarChamadaFeita(arraychamada.get(c).getCodchamada());
                    chamadaMembroDAO.fechar();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // Adiciona na lista toda a frequência da chamada
                for(int k = 0; k<nomesAlunos.size();k++) {

                    verificaFinalPagina();

                    x = 300;
                    y += (paint.descent() - paint.ascent()) * 1.3;
                    paint.setTextSize(0.8f * size);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(nomesAlunos.get(k), x, y, paint);
                }
            }

            // The last page gets its footer here because verificaFinalPagina only adds one when it
            // breaks a page.
            rodapePDF();

            // write the document content
            document.finishPage(page);

            // The name carries the time to the second, so a second export within the same second
            // reuses the path and FileOutputStream replaces the earlier file.
            Date dataAtual = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
            String nomeArquivo = sdf.format(dataAtual);
            // getExternalFilesDir("") is the app's own external files directory.
            String targetPdf = getExternalFilesDir("")+"/AppToaqui" + nomeArquivo + ".pdf";

            File filePath = new File(targetPdf);
            // The try-with-resources closes the stream on both paths; on IOException the error is
            // shown in a long toast and nothing is shared.
            try (FileOutputStream saida = new FileOutputStream(filePath)) {
                document.writeTo(saida);
                // Success is announced and the file shared only once it is written.
                Toast.makeText(this, "PDF criado com sucesso em Downloads", Toast.LENGTH_SHORT).show();
                openGeneratedPDF(targetPdf);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Erro ao criar arquivo: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            // close the document
            document.close();


        }
    }

    /**
     * Shares the file with ACTION_SEND as application/pdf, only when it exists; the FileProvider
     * authority is the package name plus ".fileprovider", which must match a provider declared for
     * the app, and the read grant lets the receiving app open the content URI.
     */
    private void openGeneratedPDF(String targetPdf) {
        File file = new File(targetPdf);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/pdf");

            Uri uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No Application available to view pdf", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Without extras the previous codgrupo and nomegrupo stay; with extras, a missing codgrupo
     * reads as 0 and a missing nomegrupo as null.
     */
    public void pegaValores(){
        Bundle b =  getIntent().getExtras();

        if (b != null) {

            codgrupo = b.getInt("codgrupo");
            nomegrupo = b.getString("nomegrupo");

        }
    }

    /**
     * Breaks the page once y passes 3245, which is above the footer line at 3400: footer, finish,
     * next page number, a new page of the same size, then the header again with y reset; returns
     * whether a break happened, though createPdf ignores the result.
     */
    public boolean verificaFinalPagina() {

        // quebra a página
        if (y > 3245) {

            rodapePDF();

            document.finishPage(page);
            npg++;
            pageInfo = new PdfDocument.PageInfo.Builder(2480, 3508, npg).create();
            page = document.startPage(pageInfo);
            canvas = page.getCanvas();


            cabecalhoPdf();

            return true;
        }
        return false;
    }

    /**
     * Builds a new black Paint each time, so settings made before a page break do not carry over;
     * y restarts at 0 and each line advance is the text height times a factor.
     */
    public void cabecalhoPdf() {
        paint = new Paint();
        paint.setColor(Color.BLACK);

        paint.setTextSize(1.1f * size);
        paint.setTextAlign(Paint.Align.CENTER);
        y = 0;
        y += (paint.descent() - paint.ascent()) * 1.0f;

        x = w / 2;

        // A saved logo URI is read through MediaStore; if it cannot be read, or none was saved,
        // the app's launcher icon is used instead.
        if(!logoInstituicao.equals("")){
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(logoInstituicao));
            } catch (IOException e) {
                e.printStackTrace();
                // A logo that can no longer be read gives way to the app's own.
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logoapp);
            }
        }else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.logoapp);
        }

        y += (paint.descent() - paint.ascent()) * 1.0f;
        // The logo is always scaled to 230 by 230 and drawn with its left edge 100 units left of
        // centre.
        bitmap = Bitmap.createScaledBitmap(bitmap, 230, 230, true);
        canvas.drawBitmap(bitmap, x - 100, y, null);

        y += (paint.descent() - paint.ascent()) * 3.3;
        if(!nomeInstituicao.equals("")){
            canvas.drawText(nomeInstituicao, x, y, paint);
        }else {
            canvas.drawText("App Toaqui", x, y, paint);
        }

        y += (paint.descent() - paint.ascent()) * 1.0f;
        canvas.drawText("Relatório Geral", x, y, paint);
        // Leaves x at 0, so callers set their own x before drawing.
        x = 0;
    }

    public void rodapePDF(){
        // Reads the same REMOVE_ADS flag as the banner, so the footer line appears only when ads
        // are shown; shared must already be set by onCreate.
        boolean removerAds =  shared.getBoolean(PrincipalActivity.REMOVE_ADS, false);
        if(!removerAds) {
            x = w / 2;
            // Fixed footer baseline near the page bottom; y is left at 3400, but the next header
            // resets it.
            y = 3400;
            paint.setTextSize(0.5f * size);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("App Toaqui baixe o app: http://app.example/download ", x, y, paint);
        }
    }
}
