/*
 * Checks the main menu grid, its ad banner, and the banner's absence once ad removal is flagged.
 * The grid must hold six cells whose labels and started activities line up by index with the
 * arrays below. The banner container holds one AdView, also after the activity is stopped and
 * restarted. With REMOVE_ADS true in the Persist preferences, the banner row is GONE and empty
 * while the grid is unchanged.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main menu, its six cells and the banner. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalActivityTest {

    @Test
    public void menuMostraSeisCelulasQueAbremSuasTelasEOBanner() {
        PrincipalActivity menu = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String[] rotulos = {"Chamada", "Relatórios", "Grupos", "Pessoas", "Ajuda", "Configurações"};
        Class<?>[] telas = {SelecionaGrupoChamadaActivity.class, SelecionaGrupoHistoricoActivity.class,
                GrupoActivity.class, SelecionaGrupoMembroActivity.class, SobreActivity.class,
                ConfigActivity.class};
        GridView gv = menu.findViewById(R.id.gv);
        assertEquals(6, gv.getChildCount());
        for (int i = 0; i < 6; i++) {
            View celula = gv.getChildAt(i);
            assertEquals(rotulos[i], ((TextView) celula.findViewById(R.id.nameTxt)).getText().toString());
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only the launch from its own cell.
            celula.performClick();
            assertEquals(telas[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        ViewGroup anuncio = menu.findViewById(R.id.adview_container_principal);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.llAdviewPrincipal).getVisibility());
        assertEquals(1, anuncio.getChildCount());
        assertTrue(anuncio.getChildAt(0) instanceof AdView);
    }

    @Test
    public void voltarAoMenuMantemUmSoBanner() {
        ActivityController<PrincipalActivity> controle =
                Robolectric.buildActivity(PrincipalActivity.class).setup();
        // Takes the menu through stop and restart, as on coming back from another screen; a banner
        // added again on this path would leave two children in the container.
        controle.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup anuncio = controle.get().findViewById(R.id.adview_container_principal);
        assertEquals("banners after returning to the menu", 1, anuncio.getChildCount());
    }

    @Test
    public void semAnunciosQuandoRemoveAdsComprado() {
        // commit() writes synchronously, so the flag is stored before the menu is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("Persist", Context.MODE_PRIVATE)
                .edit().putBoolean(PrincipalActivity.REMOVE_ADS, true).commit();

        PrincipalActivity menu = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, menu.findViewById(R.id.llAdviewPrincipal).getVisibility());
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.adview_container_principal)).getChildCount());
        assertEquals(6, ((GridView) menu.findViewById(R.id.gv)).getChildCount());
    }
}
