/*
 * Shows one gallery image full screen, loaded with Glide from the URL passed as "galeria".
 * Pinching zooms the image, and horizontal swipes move through the URL array "galeriaFull".
 * contPhoto holds the index of the image on screen, and contador, also taken from the intent,
 * limits how far forward a swipe may go. onTouchEvent passes every event to the scale detector,
 * whose listener sets escalado, and then compares the DOWN and UP positions to detect a swipe.
 * Back and up return to the gallery screen with the item's values, and the menu navigates as on
 * the detail screen.
 */
package com.miteria.developer.videoteca;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.Arrays;

public class fullscreen extends AppCompatActivity implements View.OnClickListener
{
    ImageView imagen;
    Integer idMaterial = 0;
    Integer material  = 0;
    String galeria    = "";
    String portadaPrincipal ="";
    String buscarText="";
    /**
     * Replaced in onCreate by the array from the intent; swipes only reach indexes 0 to
     * contador-1.
     */
    String[] galeriaFull = new String[99999];
    /**
     * Index in galeriaFull of the image now shown.
     */
    Integer contPhoto = 0;
    /**
     * Image count from the intent; it bounds right-to-left swipes instead of the array length.
     */
    Integer contador  = 0;
    /**
     * Touch position saved on ACTION_DOWN, read again on ACTION_UP.
     */
    float initialX, initialY;

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Running zoom, kept between 0.1 and 10 by ScaleListener. It is not reset when a swipe changes
     * the image.
     */
    private float mScaleFactor = 1.f;
    boolean isImageFitToScreen;
    // Set by a pinch, so that the touch that made it is not taken for a swipe.
    boolean escalado;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen);

        idMaterial   = getIntent().getExtras().getInt("idMaterial");
        material     = getIntent().getExtras().getInt("material");
        galeria      = getIntent().getExtras().getString("galeria");
        portadaPrincipal = getIntent().getExtras().getString("portadaPrincipal");
        galeriaFull = getIntent().getExtras().getStringArray("galeriaFull");
        contador = getIntent().getExtras().getInt("contador");
        buscarText = getIntent().getExtras().getString("buscarText");
        // Swipes start from the tapped photo's place in the gallery.
        contPhoto = Arrays.asList(galeriaFull).indexOf(galeria);

        // If galeria is not in galeriaFull, contPhoto is -1: a left-to-right swipe then does
        // nothing, and a right-to-left swipe loads entry 0 when contador is above 0.
        imagen = (ImageView) findViewById(R.id.imagen);
        Glide.with(getApplicationContext()).load(galeria).into(imagen);

        Log.d("Material",""+material);
        switch (material)
        {
            case 1:
                setTitle("Videoteca - Videos");
                break;
            case 2:
                setTitle("Videoteca - Videoconferencias");
                break;
            case 3:
                setTitle("Videoteca - Audiencias virtuales");
                break;
            case 4:
                setTitle("Videoteca - Fotografías");
                break;
            case 5:
                setTitle("Videoteca - Publicaciones");
                break;
        }
        // Created after imagen is found, since ScaleListener scales that view.
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    public void onClick(View v)
    {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Same menu handling as the detail screen: home goes to super, menu opens the main menu,
        // salir asks before ending the process, and any other item opens consulta with its
        // material code, or 0.
        int id          = item.getItemId();
        // The up arrow is left to onSupportNavigateUp, not taken for a material entry.
        if(id == android.R.id.home)
            return super.onOptionsItemSelected(item);
        int materialTmp   = 0;
        Intent intentConsulta = new Intent(getApplicationContext(), consulta.class);

        if (id == R.id.menu)
        {
            Intent menuPrincipal = new Intent(getApplicationContext(), menu.class);
            startActivity(menuPrincipal);
            finish();
        }
        else
        {
            if(id == R.id.fotografia)
                materialTmp=4;
            if(id == R.id.publicaciones)
                materialTmp=5;
            if(id == R.id.videos)
                materialTmp=1;
            if(id == R.id.audienciasVirtuales)
                materialTmp=3;
            if(id == R.id.videoConferencias)
                materialTmp=2;
            // Not cancelable; "Si" moves the task back and ends the process, while "No" closes the
            // dialog.
            if(id == R.id.salir)
            {
                AlertDialog.Builder alertDialogBuilder= new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("¿Desea salir de la aplicación?");
                alertDialogBuilder.setMessage("Presiona Si para salir.")
                        .setCancelable(false)
                        .setPositiveButton("Si",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            else
            {
                intentConsulta.putExtra("material", materialTmp);
                startActivity(intentConsulta);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each event goes to the scale detector first. A touch that pinched is not treated as a swipe.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        //AGRANDAR IMAGENES
        mScaleGestureDetector.onTouchEvent(event);

        //OBTENER EL EVENTO DEL TOUCH - CLICK
        Log.d("Touch event","Press");
        // Masking drops the pointer index, so second-finger presses arrive as pointer actions that
        // no case handles; only the first finger's DOWN and the last finger's UP are read.
        int action = event.getActionMasked(); //GET EVENT ACTION

        switch(action)
        {
            // Only the DOWN position is stored. The swipe direction is decided by comparing it
            // with the UP position; a horizontal movement within the touch slop is a tap.
            case (MotionEvent.ACTION_DOWN):
                escalado = false;
                initialX = event.getX();
                initialY = event.getY();
                Log.d("Touch", "Action was DOWN");
                break;
            case (MotionEvent.ACTION_MOVE) :
                Log.d("Touch","Action was MOVE");
                break;
            case (MotionEvent.ACTION_UP) :
                float finalX = event.getX();
                float finalY = event.getY();
                Log.d("Touch", "Action was UP");
                // With no pinch, e.g. DOWN at x=100 and UP at x=160 give 60; after a pinch the
                // value is 0, so no swipe happens.
                float desplazamiento = escalado ? 0 : finalX - initialX;
                // Slop in pixels for this device. With a slop of 24, the 60 above counts as a
                // left-to-right swipe, while a 20 pixel drift is ignored.
                int minimo = ViewConfiguration.get(this).getScaledTouchSlop();

                //IZQUIERDA -> DERECHA
                if (desplazamiento > minimo)
                {
                    Log.d("Touch "+contador, "Left to Right swipe performed: "+contPhoto);
                    // Stops at the first image; e.g. from index 2 the image at index 1 is loaded
                    // and contPhoto becomes 1.
                    if(contPhoto>0)
                    {
                        Glide.with(getApplicationContext()).load( galeriaFull[contPhoto-1] ).into(imagen);
                        contPhoto--;
                    }
                }

                //DERECHA -> IZQUIERDA
                if (desplazamiento < -minimo)
                {
                    Log.d("Touch "+contador, "Right to Left swipe performed: "+contPhoto);
                    // Stops at the last counted image; with contador 5, a swipe from index 3 loads
                    // index 4, and any further swipe does nothing.
                    if(contPhoto<(contador-1))
                    {
                        Glide.with(getApplicationContext()).load( galeriaFull[contPhoto+1] ).into(imagen);
                        // Layout params are reset only on forward swipes, not backward ones.
                        imagen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        contPhoto++;
                    }
                }

                //ARRIBA -> ABAJO
                if (initialY < finalY)
                    Log.d("Touch", "Up to Down swipe performed");

                //ABAJO -> ARRIBA
                if (initialY > finalY)
                    Log.d("Touch", "Down to Up swipe performed");
                break;

            case (MotionEvent.ACTION_OUTSIDE) :
                Log.d("Touch","Movement occurred outside bounds of current screen element");
                break;

            case (MotionEvent.ACTION_CANCEL) :
                Log.d("Touch","Action was CANCEL");
                break;
        }
        // The event is still passed to the activity's default handling, and its result is
        // returned.
        return super.onTouchEvent(event);
    }

    /**
     * Multiplies the running zoom by each step's factor; e.g. 1.0 times 1.2 gives 1.2, and
     * repeated spreads stop at 10.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector)
        {
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            // Flags the current touch as a pinch so its UP is not read as a swipe.
            escalado = true;
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            imagen.setScaleX(mScaleFactor);
            imagen.setScaleY(mScaleFactor);
            return true;
        }
    }

    public void onBackPressed()
    {
        // Replaces the default back action: it reopens the gallery with the item id, material,
        // cover and search text, then finishes this screen.
        Intent intentGaleria = new Intent(getApplicationContext(), galeria.class);
        intentGaleria.putExtra("idMaterial", idMaterial);
        intentGaleria.putExtra("material", material);
        intentGaleria.putExtra("portadaPrincipal", portadaPrincipal);
        intentGaleria.putExtra("buscarText", buscarText);
        startActivity(intentGaleria);
        finish();
    }

    public boolean onSupportNavigateUp()
    {
        // Same navigation as back; returning true marks the up action as handled.
        Intent intentGaleria = new Intent(getApplicationContext(), galeria.class);
        intentGaleria.putExtra("idMaterial", idMaterial);
        intentGaleria.putExtra("material", material);
        intentGaleria.putExtra("portadaPrincipal", portadaPrincipal);
        intentGaleria.putExtra("buscarText", buscarText);
        startActivity(intentGaleria);
        finish();
        return true;
    }
}
