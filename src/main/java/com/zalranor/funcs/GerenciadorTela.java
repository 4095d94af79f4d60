package com.zalranor.funcs;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen height, read once from an activity, and sizes taken as a share of it.
 */
public class GerenciadorTela {

    /**
     * 0 until inicializaDisplay runs, so every percentage is 0 before that.
     */
    private static int altura = 0;

    public static void inicializaDisplay(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        altura = metrics.heightPixels;
    }

    /**
     * p percent of the screen height, in pixels.
     */
    public static int alturaPercentagem(int p) {
        // Integer math drops fractions: a height of 1920 px at 15 gives 288.
        return altura * p / 100;
    }
}
