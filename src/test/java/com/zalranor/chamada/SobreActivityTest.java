package com.zalranor.chamada;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Menu cell indexes are 0-based, so 4 is the fifth cell.
 */
@RunWith(RobolectricTestRunner.class)
public class SobreActivityTest {

    /** Menu cell 4 (Ajuda) opens the help screen with the help text and the app's version. */
    @Test
    public void celulaAjudaMostraAjudaEVersao() {
        SobreActivity sobre = Dados.abreDoMenu(4, SobreActivity.class);

        assertEquals(sobre.getString(R.string.tvAjuda),
                ((TextView) sobre.findViewById(R.id.tvSobre)).getText().toString());
        // The expected text is fixed here, so this assertion fails whenever the version shown on
        // the help screen changes.
        assertEquals("Versão 10.2.2", ((TextView) sobre.findViewById(R.id.tvVersao)).getText().toString());
    }
}
