package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    /** Menu cell 4 (Ajuda) opens the help screen with the help text and the app's version. */
    @Test
    public void celulaAjudaMostraAjudaEVersao() {
        PrincipalActivity principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView gv = principal.findViewById(R.id.gv);
        gv.getChildAt(4).performClick();

        Intent intent = shadowOf(principal).getNextStartedActivity();
        assertEquals(SobreActivity.class.getName(), intent.getComponent().getClassName());
        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, intent).setup().get();

        assertEquals(sobre.getString(R.string.tvAjuda),
                ((TextView) sobre.findViewById(R.id.tvSobre)).getText().toString());
        assertEquals("Versão 10.2.2", ((TextView) sobre.findViewById(R.id.tvVersao)).getText().toString());
    }
}
