/*
 * Settings screen that opens other configuration screens, sends a contact email or share text, and
 * sells a one-time in-app item that removes ads. onCreate builds one BillingClient with this
 * activity as purchase listener, checks existing purchases, then shows or removes the banner
 * according to the REMOVE_ADS flag in the "Persist" preferences. comprar connects, queries details
 * for ITEM_SKU and launches the billing flow. Results arrive in onPurchasesUpdated, which consumes
 * a bought item and calls confirmaCompra from the consume callback. confirmaCompra sets the flag
 * once and re-runs verificaPropaganda. Both billing methods call startConnection on the same
 * client each time they run.
 */
package com.zalranor.chamada;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//Classe para inicializar as configurações e a compra

public class ConfigActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private LinearLayout lytMeusDados;
    private LinearLayout lytTipoChamada;
    private LinearLayout lytBackkup;
    private LinearLayout lytFaleConosco;
    private Button btnRemoverPropaganda;
    private LinearLayout layoutRemoverPropaganda;
    private LinearLayout lytCompartilhar;

    private AdView mAdView;

    /**
     * "Persist" preferences holding the REMOVE_ADS flag, which is shared with PrincipalActivity.
     */
    private SharedPreferences shared = null;

    /**
     * The client every billing call in this class uses; it is built once in onCreate.
     */
    private BillingClient billingClient;
    private static final String TAG = "InAppBilling";
    private BillingClient mBillingClient;

    /**
     * Product id compared against each purchase's SKU to recognise the ad-removal item.
     */
    static final String ITEM_SKU = "com.zalranor.chamada.propaganda";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets vector drawables be loaded from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_config);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        lytMeusDados = (LinearLayout) findViewById(R.id.lytContaMeusDados);
        lytTipoChamada = (LinearLayout) findViewById(R.id.lytContaTipoChamada);
        lytBackkup = (LinearLayout) findViewById(R.id.lytContaBackup);
        lytFaleConosco = (LinearLayout) findViewById(R.id.lytContaFaleConosco);
        btnRemoverPropaganda = (Button) findViewById(R.id.btnRemoverPropaganda);
        layoutRemoverPropaganda = (LinearLayout) findViewById(R.id.lytRemoverPropaganda);
        lytCompartilhar = (LinearLayout) findViewById(R.id.lytContaCompartilhar);
        mAdView =(AdView) findViewById(R.id.adViewConfig);


        shared = getSharedPreferences("Persist", 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lytMeusDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfigActivity.this, MeusDadosActivity.class));
            }
        });

        lytBackkup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfigActivity.this, BackupActivity.class));
            }
        });

        lytTipoChamada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConfigActivity.this, TipoChamadaActivity.class));
            }
        });

        lytFaleConosco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with a recipient array, subject and empty body; the chooser lets the
                // user pick which app sends it.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contato@app.example"});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Fale Conosco - APP TOAQUI LITE");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");

                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.enviarEmail)));
            }
        });


         lytCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Html.fromHtml returns a Spanned; concatenating it with a String keeps only its
                // plain text.
                String content = "APP TOAQUI" + "\n\n";
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content) +
                        "Eu uso e recomendo, baixe agora o *toaqui* e tenha o controle suas frequências de forma rápida e fácil. \n\n http://link.example/app" + "\n");


                // If no app can handle the share, a toast with the share label is shown instead of
                // crashing.
                try {
                    startActivity(Intent.createChooser(sendIntent, "" + getResources().getString(R.string.tvCompartilhar)));
                } catch (ActivityNotFoundException ex) {

                    Toast.makeText(ConfigActivity.this, getResources().getString(R.string.tvCompartilhar), Toast.LENGTH_SHORT).show();
                }
            }
        });

         // Pending purchases are enabled and this activity is registered as the listener that
         // receives onPurchasesUpdated.
         billingClient = BillingClient.newBuilder(ConfigActivity.this)
                .enablePendingPurchases()
                .setListener(this).build();

         btnRemoverPropaganda.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 comprar();
             }
         });

            // consultaCompra finishes asynchronously, so verificaPropaganda first acts on the
            // stored flag. A later confirmation calls verificaPropaganda again through
            // confirmaCompra.
            consultaCompra();

            verificaPropaganda();

         }

    private void comprar() {

        // Each tap starts a new connection; only an OK setup result leads to the SKU query, and
        // any other code does nothing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // A one-item list of type INAPP, so at most one SkuDetails is expected back.
                    List<String> skuList = new ArrayList<>();
                    skuList.add(ITEM_SKU);

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {

                                    // With no details for the SKU, the flow is silently not
                                    // launched.
                                    if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                        return;
                                    }

                                    // get(0) is the only item requested; launchBillingFlow shows
                                    // the store dialog, and its outcome comes back through
                                    // onPurchasesUpdated.
                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetailsList.get(0))
                                            .build();

                                    billingClient.launchBillingFlow(ConfigActivity.this, flowParams);
                                }
                            });
                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    private void consultaCompra() {

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    List<Purchase> purchasesList = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    // The loop stops at the first purchase whose SKU matches. Only a PURCHASED and
                    // acknowledged purchase confirms. A matching purchase in any other state, such
                    // as pending, or no matching purchase at all, leaves isExists false and leads
                    // to cancelaCompra.
                    boolean isExists = false;

                    for(Purchase compra:purchasesList){

                        if(ITEM_SKU.equals(compra.getSku())){
                            if(compra.getPurchaseState()== Purchase.PurchaseState.PURCHASED&&compra.isAcknowledged()) {
                                Log.i(TAG, "Ja existe");
                                isExists = true;
                                confirmaCompra();
                                break;
                            }else{
                                Log.i(TAG, "Não existe");
                                isExists = false;
                                break;
                            }
                        }
                    }
                    if(!isExists){
                        cancelaCompra();

                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Flag true: the banner is detached from its parent and the buy section is hidden. Flag false:
     * test devices are configured and a banner ad is requested.
     */
    private void verificaPropaganda() {

        if (shared.getBoolean(PrincipalActivity.REMOVE_ADS, false)) {
            ViewGroup parentViewGroup = (ViewGroup) mAdView.getParent();
            parentViewGroup.removeView(mAdView);
            layoutRemoverPropaganda.setVisibility(View.GONE);

        } else {
            List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // With OK and a non-null list, each purchase of ITEM_SKU is handled separately.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            for (Purchase purchase : purchases) {

                if(purchase.getSku().equals(ITEM_SKU)) {
                    String orderId = purchase.getOrderId();
                    String purchaseTime = String.valueOf(purchase.getPurchaseTime());

                    // Only PURCHASED purchases are consumed here; purchases in other states are
                    // left untouched in this branch.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String s) {
                                // confirmaCompra runs in the consume callback without checking the
                                // consume BillingResult.
                                confirmaCompra();
                            }
                        };

                        billingClient.consumeAsync(consumeParams, listener);
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            cancelaCompra();
        } else if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            // Re-reads cached purchases and confirms if the list holds any purchase, taking the
            // first one without comparing its SKU.
            List<Purchase> purchases1 = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

            if(purchases1.size()>0){
                String orderId = purchases1.get(0).getOrderId();
                String purchaseTime = String.valueOf(purchases1.get(0).getPurchaseTime());
                confirmaCompra();
            }

        }else {

            // Any other response code clears the flag and shows the buy section again.
            shared.edit().putBoolean(PrincipalActivity.REMOVE_ADS, false).apply();
            layoutRemoverPropaganda.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The up arrow finishes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Acts only on the first transition to true: the flag is written, a toast shown and the banner
     * removed. If consultaCompra and a consume callback both call it, the second call finds the
     * flag set and does nothing.
     */
    public void confirmaCompra(){

        if (!shared.getBoolean(PrincipalActivity.REMOVE_ADS, false)){
            shared.edit().putBoolean(PrincipalActivity.REMOVE_ADS, true).apply();
            Toast.makeText(ConfigActivity.this, "Propagandas Removidas", Toast.LENGTH_LONG).show();
            verificaPropaganda();
        }
    }

    public void cancelaCompra(){
    }

}
