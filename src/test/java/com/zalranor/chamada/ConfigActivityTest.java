/*
 * Robolectric tests for the settings screen and the screens and actions it leads to. They cover
 * Meus dados saving name, email, institution and logo to the "cadastro" preferences and showing
 * them again when reopened, and the type screen writing tpchamadaInt. They also check that contact
 * and share open app choosers, and that ad removal follows the purchase record BillingClient keeps
 * for tests. config() clears the snackbar queue, builds the screen and idles the main looper so
 * startup work has run. Recorded purchases are cleared after each test so one test's purchase does
 * not remove ads in the next.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * Base64 image bytes served as the picked logo. The reopened screen is expected to show them
     * as a drawable 1 pixel wide.
     */
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @After
    public void limpaCompras() {
        BillingClient.clearTestPurchases();
    }

    /**
     * The snackbar queue is cleared before building, so a snackbar left by an earlier test cannot
     * hold back this screen's.
     */
    private static ConfigActivity config() {
        Dados.esqueceSnackbars();
        ConfigActivity a = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Taps the row and builds the screen it starts with that very Intent. */
    private static <T extends Activity> T abre(Activity de, int linha, Class<T> tela) {
        return Dados.abre(de, de.findViewById(linha), tela);
    }

    @Test
    public void meusDadosSalvaEMostraAoReabrir() {
        ConfigActivity config = config();
        MeusDadosActivity dados = abre(config, R.id.lytContaMeusDados, MeusDadosActivity.class);
        ((EditText) dados.findViewById(R.id.etNome)).setText("Ana Souza");
        ((EditText) dados.findViewById(R.id.etEmail)).setText("ana@example.com");
        ((EditText) dados.findViewById(R.id.etNomeInstituicao)).setText("Escola Azul");

        // Answers the picker with the LOGO URI. The screen asks for ACTION_OPEN_DOCUMENT with any
        // image type.
        Intent escolha = Dados.escolheLogo(dados, Base64.getDecoder().decode(PNG_1X1));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, escolha.getAction());
        assertEquals("image/*", escolha.getType());

        dados.findViewById(R.id.btnSalvarMeusDados).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving reports success in a snackbar, not a toast.
        assertEquals(dados.getString(R.string.cadastroSucesso),
                Dados.texto(dados, com.google.android.material.R.id.snackbar_text));

        SharedPreferences cadastro = dados.getSharedPreferences("cadastro", Context.MODE_PRIVATE);
        assertEquals("Ana Souza", cadastro.getString("nome", null));
        assertEquals("ana@example.com", cadastro.getString("email", null));
        assertEquals("Escola Azul", cadastro.getString("nomeinstituicao", null));
        // The preference stores the URI string, not the image bytes.
        assertEquals(Dados.LOGO.toString(), cadastro.getString("logoinstituicao", null));

        // Reopening from the same settings screen builds a new MeusDadosActivity, so its fields
        // can only come from what was saved.
        MeusDadosActivity reaberta = abre(config, R.id.lytContaMeusDados, MeusDadosActivity.class);
        assertEquals("Ana Souza", Dados.texto(reaberta, R.id.etNome));
        assertEquals("ana@example.com", Dados.texto(reaberta, R.id.etEmail));
        assertEquals("Escola Azul", Dados.texto(reaberta, R.id.etNomeInstituicao));
        // A width of 1 shows the logo was loaded again from the saved URI.
        assertEquals(1, ((ImageView) reaberta.findViewById(R.id.ivLogoInstituicao)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void tipoChamadaGuardaMarcarPresentesOuAusentes() {
        TipoChamadaActivity tipo = abre(config(), R.id.lytContaTipoChamada, TipoChamadaActivity.class);
        SharedPreferences cadastro = tipo.getSharedPreferences("cadastro", Context.MODE_PRIVATE);

        // A tap saves at once, with no save button. Presentes writes 1 and Ausentes writes 0, and
        // the default -1 would show the key was never written.
        tipo.findViewById(R.id.rbMarcarPresentes).performClick();
        assertEquals(1, cadastro.getInt("tpchamadaInt", -1));
        tipo.findViewById(R.id.rbMarcarAusentes).performClick();
        assertEquals(0, cadastro.getInt("tpchamadaInt", -1));
    }

    @Test
    public void faleConoscoECompartilharAbremEscolhaDeApp() {
        ConfigActivity config = config();

        config.findViewById(R.id.lytContaFaleConosco).performClick();
        // The contact action sends email, so the first recipient is checked.
        Intent email = escolhido(config);
        assertEquals("contato@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        config.findViewById(R.id.lytContaCompartilhar).performClick();
        Intent texto = escolhido(config);
        assertTrue(texto.getStringExtra(Intent.EXTRA_TEXT).contains("http://link.example/app"));
    }

    /**
     * Pulls the next started activity, requires it to be a chooser and returns the ACTION_SEND it
     * wraps.
     */
    private static Intent escolhido(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent dentro = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, dentro.getAction());
        return dentro;
    }

    @Test
    public void compraNaoPagaMantemPropaganda() {
        ConfigActivity config = config();
        // With no purchase recorded, the flow started by this tap ends without buying.
        config.findViewById(R.id.btnRemoverPropaganda).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // REMOVE_ADS in the "Persist" preferences stays false, and both the ad view and the
        // remove-ads row remain.
        assertFalse(config.getSharedPreferences("Persist", 0).getBoolean(PrincipalActivity.REMOVE_ADS, false));
        assertNotNull(config.findViewById(R.id.adViewConfig));
        assertEquals(View.VISIBLE, config.findViewById(R.id.lytRemoverPropaganda).getVisibility());
    }

    @Test
    public void compraRegistradaRemovePropagandaDasTelas() {
        // The purchase is recorded before the screen is built, so the purchase check at startup
        // finds it.
        BillingClient.recordTestPurchase(ConfigActivity.ITEM_SKU);
        ConfigActivity config = config();

        assertTrue(config.getSharedPreferences("Persist", 0).getBoolean(PrincipalActivity.REMOVE_ADS, false));
        // When ads are removed, the ad view is taken out of the layout, so the lookup returns null
        // rather than a hidden view.
        assertNull(config.findViewById(R.id.adViewConfig));
        assertEquals(View.GONE, config.findViewById(R.id.lytRemoverPropaganda).getVisibility());
        assertEquals("Propagandas Removidas", ShadowToast.getTextOfLatestToast());
    }
}
