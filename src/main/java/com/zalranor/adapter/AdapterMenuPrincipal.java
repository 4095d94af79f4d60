/*
 * Fills the main menu grid with one cell per MenuPrincipal entry, showing its name and image. Cell
 * and icon heights are percentages of the screen height from GerenciadorTela, set slightly smaller
 * when isNavigationBar finds a gap between the real and the usable display size. A click opens one
 * of six activities chosen by the cell's position, from group selection for a roll call to
 * settings. The context is used as a PrincipalActivity both for the display setup and for the
 * navigation bar check.
 */
package com.zalranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalranor.bean.MenuPrincipal;
import com.zalranor.chamada.ConfigActivity;
import com.zalranor.chamada.GrupoActivity;
import com.zalranor.chamada.PrincipalActivity;
import com.zalranor.chamada.R;
import com.zalranor.chamada.SelecionaGrupoChamadaActivity;
import com.zalranor.chamada.SelecionaGrupoHistoricoActivity;
import com.zalranor.chamada.SelecionaGrupoMembroActivity;
import com.zalranor.chamada.SobreActivity;
import com.zalranor.funcs.GerenciadorTela;

import java.util.ArrayList;

public class AdapterMenuPrincipal extends BaseAdapter {

    Context c;
    ArrayList<MenuPrincipal> menus;
    int iLargura = 0;
    int iAltura = 0;

    public AdapterMenuPrincipal(Context c, ArrayList<MenuPrincipal> menus) {
        this.c = c;
        this.menus = menus;

        // Called here so GerenciadorTela is set up before getView asks it for alturaPercentagem.
        GerenciadorTela.inicializaDisplay((PrincipalActivity)c);
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int i) {
        return menus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Inflates only when no recycled view is offered; otherwise the old cell is reused, and
        // every value below is set again for the new position.
        if(view == null)
        {
            view = LayoutInflater.from(c).inflate(R.layout.item_menu_principal, viewGroup, false);
        }
        final MenuPrincipal menu =(MenuPrincipal) getItem(position);
        ImageView images = (ImageView) view.findViewById(R.id.spacecraftImg);
        TextView nameTxt = (TextView) view.findViewById(R.id.nameTxt);
        LinearLayout clModel = (LinearLayout) view.findViewById(R.id.clModel);

        // Item Principal
        int alturaIcone = 0;
        int alturaL34 = 0;
        // When a navigation bar takes space the icon gets 14% and the cell 28% of the screen
        // height; otherwise they get 15% and 29%.
        if(isNavigationBar((PrincipalActivity)c)){
            alturaIcone = GerenciadorTela.alturaPercentagem(14);
            alturaL34 = GerenciadorTela.alturaPercentagem(28);
        }else {
            alturaIcone = GerenciadorTela.alturaPercentagem(15);
            alturaL34 = GerenciadorTela.alturaPercentagem(29);
        }

        images.getLayoutParams().height = alturaIcone;
        clModel.getLayoutParams().height = alturaL34;

        nameTxt.setText(menu.getName());
        images.setImageResource(menu.getImage());

        // A new listener is set on each bind, so the captured position matches the current item
        // even for recycled views; positions above 5 do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                if(position == 0){
                    c.startActivity(new Intent(c, SelecionaGrupoChamadaActivity.class));
                }else if(position == 1){
                    c.startActivity(new Intent(c, SelecionaGrupoHistoricoActivity.class));
                }else if(position ==2){
                    c.startActivity(new Intent(c, GrupoActivity.class));
                }else if(position ==3){
                    c.startActivity(new Intent(c, SelecionaGrupoMembroActivity.class));
                }else if(position ==4){
                    c.startActivity(new Intent(c, SobreActivity.class));
                }else if(position ==5){
                    c.startActivity(new Intent(c, ConfigActivity.class));
                }

            }
        });

        return view;
    }
    
    /**
     * getRealMetrics gives the full physical display size and getMetrics the area available to the
     * app, and any positive gap in width or height counts as a navigation bar; e.g. a real height
     * of 2340 and a usable height of 2214 return true.
     */
    public boolean isNavigationBar(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
}
