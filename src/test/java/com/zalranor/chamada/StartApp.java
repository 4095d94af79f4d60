/*
 * Resolves the launcher component through the package manager, runs it through Robolectric's
 * activity lifecycle, drains the main looper, then renders the decor view into a bitmap and walks
 * the grid's child cells.
 */
package com.zalranor.chamada;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: plays the host's part. Starts the launcher activity named in the manifest, saves a
 * PNG of its screen under target/ and prints its path and the menu's labels.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity; getComponent below would then
        // throw NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> inicial =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(inicial, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View tela = activity.getWindow().getDecorView();
        // Relies on the layout that setup() performed; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(bitmap));
        File png = new File("target/" + inicial.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela: " + png.getAbsolutePath());

        GridView menu = activity.findViewById(R.id.gv);
        // getChildCount counts only the cells the GridView has created, so items scrolled out of
        // view are not printed.
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.println("Menu " + i + ": " + ((TextView) menu.getChildAt(i).findViewById(R.id.nameTxt)).getText());
        }
    }
}
