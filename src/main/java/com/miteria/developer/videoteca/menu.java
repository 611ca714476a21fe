/*
 * Shows five animated GIF buttons as a category menu, picking a landscape or portrait layout from
 * the current orientation. A tap becomes a category code from 1 to 5, sent as the material extra
 * to consulta. Every way out starts the next screen explicitly and finishes this one, and back and
 * up both return to inicio.
 */
package com.miteria.developer.videoteca;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import pl.droidsonroids.gif.GifImageView;

public class menu extends AppCompatActivity implements View.OnClickListener{

    GifImageView fotografia,
                videos,
                audienciasVirtuales,
                publicaciones,
                videoConferencias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is checked once per creation. Both layouts must contain all five GIF ids,
        // because the lookups below are cast and used directly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.menu_landscape);
        } else {
            setContentView(R.layout.menu);

        }



        fotografia = (GifImageView) this.findViewById(R.id.fotografia);
        fotografia.setOnClickListener(this);

        publicaciones = (GifImageView) this.findViewById(R.id.publicaciones);
        publicaciones.setOnClickListener(this);

        videos = (GifImageView) this.findViewById(R.id.videos);
        videos.setOnClickListener(this);


        audienciasVirtuales = (GifImageView) this.findViewById(R.id.audienciasVirtuales);
        audienciasVirtuales.setOnClickListener(this);

        videoConferencias = (GifImageView) this.findViewById(R.id.videoConferencias);
        videoConferencias.setOnClickListener(this);

        personalizar();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. The codes agree with the ones galeria uses: 1 videos, 2
        // videoconferences, 3 virtual hearings, 4 photographs, 5 publications.
        if (v == videos){
            consultar(1);
        }
        if (v == videoConferencias){
            consultar(2);
        }
        if (v == audienciasVirtuales){
            consultar(3);
        }
        if (v == fotografia){
            consultar(4);
        }
        if (v == publicaciones){
            consultar(5);
        }

    }


    /**
     * Finishing here removes the menu from the back stack.
     */
    public void consultar(Integer material){
        Intent intentConsulta = new Intent(getApplicationContext(),consulta.class);
        intentConsulta.putExtra("material",material);
        startActivity(intentConsulta);
        finish();
    }


    @Override
    public boolean onSupportNavigateUp() {
        // handle back button press here
        Intent intentInicio = new Intent(getApplicationContext(),inicio.class);
        startActivity(intentInicio);
        finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // handle back button press here
        Intent intentInicio = new Intent(getApplicationContext(),inicio.class);
        startActivity(intentInicio);
        finish();
    }


    /**
     * Blanks the window title.
     */
    public void personalizar(){
        this.setTitle("");
    }
}
