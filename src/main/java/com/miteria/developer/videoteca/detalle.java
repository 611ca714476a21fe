/*
 * Shows the detail screen for one library item. It reads the item id, material code, cover URL and
 * search text from the launching intent, asks the API for the item's detail, and fills in the
 * title, the cover and an HTML field list when the asynchronous reply arrives. The material code
 * (1 videos, 2 videoconferencias, 3 audiencias virtuales, 4 fotografías, 5 publicaciones) picks
 * the window title, the gallery button label, the fallback cover drawable and which fields are
 * listed. The gallery button, back, up and the options menu each start another activity and finish
 * this one.
 */
package com.miteria.developer.videoteca;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteria.developer.videoteca.services.MaterialDetalle;
import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class detalle extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Created in onCreate before consultar runs, because consultar uses it straight away.
     */
    ApiServices apiInterface;
    Button galeria;
    String titulo = "";
    String portada = "";
    String informacion = "";
    /**
     * Key sent to getDetailMaterial and forwarded to the gallery screen.
     */
    Integer idMaterial = 0;
    /**
     * Material code from the intent, from 1 to 5 as listed in the title switch; it drives titles,
     * labels, cover and field choice.
     */
    Integer material=0;
    /**
     * Number of entries in the reply's Tags list, shown in the gallery button label; it stays 0
     * until a reply arrives.
     */
    Integer contador=0;
    /**
     * Cover URL from the intent; when it is null, a drawable for the material is shown instead.
     */
    String portadaPrincipal ="";
    /**
     * Search text from the caller, handed on to the gallery screen and back to consulta on back or
     * up.
     */
    String buscarText="";

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle);

        // getExtras() must not be null here; a missing int key yields 0 and a missing string key
        // yields null.
        idMaterial   = getIntent().getExtras().getInt("idMaterial");
        material     = getIntent().getExtras().getInt("material");
        portadaPrincipal = getIntent().getExtras().getString("portadaPrincipal");
        buscarText   = getIntent().getExtras().getString("buscarText");
        Log.d("idMaterial", ""+idMaterial);

        apiInterface = ApiClient.getClient().create(ApiServices.class); //CREA INSTANCIA A LA API
        consultar(); //CONSULTA EL DETALLE DEL MATERIAL

        galeria = (Button) findViewById(R.id.galeria);
        galeria.setOnClickListener(this);
        // Runs while contador is still 0, so the label reads e.g. "Ver Videos (0)" until
        // onResponse recounts and calls it again.
        changeTextGalery();

        Log.d("Material",""+material);
        // Codes outside 1 to 5 leave the default title.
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
    }

    public void onClick(View v)
    {
        if(v==galeria)
        {
            // Opens the gallery for the same item with all four intent values, then finishes so
            // this screen leaves the back stack.
            Intent intentGaleria = new Intent(getApplicationContext(), galeria.class);
            intentGaleria.putExtra("idMaterial", idMaterial);
            intentGaleria.putExtra("material", material);
            intentGaleria.putExtra("portadaPrincipal", portadaPrincipal);
            intentGaleria.putExtra("buscarText", buscarText);
            startActivity(intentGaleria);
            finish();
        }
    }

    public void consultar() //CONSULTA POR MATERIAL
    {
        // Sent asynchronously; Retrofit delivers onResponse or onFailure later on the Android main
        // thread, so the views can be changed there.
        Call<MaterialDetalle> call = apiInterface.getDetailMaterial(idMaterial);
        call.enqueue(new Callback<MaterialDetalle>()
        {
            @Override
            public void onResponse(Call<MaterialDetalle> call, Response<MaterialDetalle> response)
            {
                // body() is null for a non-2xx response, and the screen is then left empty.
                final MaterialDetalle resource = response.body();
                if(resource == null)
                    return;
                List<MaterialDetalle.tagsList> tagsList = resource.Tags;

                // Reset before counting so the label reflects only this reply; e.g. three tags for
                // material 4 give "Ver Galería (3)".
                contador=0;
                for(MaterialDetalle.tagsList tl : tagsList)
                {
                    contador++;
                }
                changeTextGalery();

                titulo      = resource.Titulo;
                portada     = resource.portada;

                TextView tituloView = (TextView) findViewById(R.id.titulo);
                tituloView.setText(titulo);

                ImageView portadaView = (ImageView) findViewById(R.id.portada);
                // The else branches bind to the nearest if. Material 5 loads the cover URL or
                // falls back to the publicaciones drawable; 3 and 2 always use their own
                // drawables; any other code loads the cover URL or falls back to the fotografia
                // drawable.
                if(material==5)
                    if(portadaPrincipal != null)
                        Glide.with(getApplicationContext()).load(portadaPrincipal).into(portadaView);
                else
                    portadaView.setImageResource(R.drawable.publicaciones);
                else if(material==3)
                    portadaView.setImageResource(R.drawable.audiencias);
                else if(material==2)
                    portadaView.setImageResource(R.drawable.videoconferencias);
                else
                    if(portadaPrincipal  != null)
                        Glide.with(getApplicationContext()).load(portadaPrincipal).into(portadaView);
                else
                    portadaView.setImageResource(R.drawable.fotografia);

                final LinearLayout contenido = (LinearLayout) findViewById(R.id.contenido);
                // Cleared so the text holds only this reply. Every entry after the first starts
                // with a break, which leaves a blank line between fields.
                informacion = "";
                if(resource.N_Registro != null)
                    informacion += "<b>Número de Registro:</b> "+resource.N_Registro+"<br/>";
                if(resource.Fuente != null)
                    informacion += "<br/><b>Fuente:</b> "+resource.Fuente+"<br/>";
                // A field is shown only when it is neither null nor, for Autor, Duracion,
                // Descripcion, anio and Corporacion, empty.
                if(resource.Autor != null && !resource.Autor.isEmpty())
                    informacion += "<br/><b>Autor: </b>"+resource.Autor+"<br/>";
                if(resource.Fecha != null)
                    informacion += "<br/><b>Fecha:</b> "+resource.Fecha+"<br/>";
                // Edición is listed only for publications.
                if(material==5)
                    if(resource.Edicion != null && !resource.Edicion.isEmpty())
                        informacion += "<br/><b>Edición:</b> "+resource.Edicion+"<br/>";
                if(resource.Tema != null)
                    informacion += "<br/><b>Tema:</b> "+resource.Tema+"<br/>";
                // Duración is listed only for videos, videoconferences and virtual hearings.
                if(material==1 || material==3 || material==2)
                    if(resource.Duracion != null && !resource.Duracion.isEmpty())
                        informacion += "<br/><b>Duración:</b> "+resource.Duracion+"<br/>";
                if(resource.Descripcion != null && !resource.Descripcion.isEmpty())
                    informacion += "<br/><b>Descripción:</b> "+resource.Descripcion+"<br/>";
                // Descriptores are listed for every code except videoconferences.
                if(material==5 || material==1 || material==3 ||material==4)
                    if(resource.Descriptores != null)
                        informacion += "<br/><b>Descriptores:</b> "+resource.Descriptores+"<br/>";
                // Idioma and Lugar de Edición are listed only for publications.
                if(material==5)
                {
                    if(resource.Idioma != null)
                        informacion += "<br/><b>Idioma:</b> "+resource.Idioma+"<br/>";
                    if(resource.Lugar_Edicion != null)
                        informacion += "<br/><b>Lugar de Edición:</b> "+resource.Lugar_Edicion+"<br/>";
                }
                if(resource.anio != null && !resource.anio.isEmpty())
                    informacion += "<br/><b>Año:</b> "+resource.anio+"<br/>";
                if(resource.Corporacion != null && !resource.Corporacion.isEmpty())
                    informacion += "<br/><b>Corporación:</b> "+resource.Corporacion+"<br/>";
                if(resource.TipoMaterialNombre != null)
                    informacion += "<br/><b>Tipo:</b> "+resource.TipoMaterialNombre+"<br/>";

                // One TextView shows the whole list; Html.fromHtml turns the b tags into bold
                // labels and br into line breaks.
                TextView infoMaterial = new TextView(getApplicationContext());
                infoMaterial.setTextColor(Color.parseColor("#000000"));
                infoMaterial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                infoMaterial.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                infoMaterial.setText(Html.fromHtml(informacion));
                infoMaterial.setTextSize(13);
                // addView appends below whatever contenido already holds.
                contenido.addView(infoMaterial);

                // The rights notice is added after the field list, so it always sits beneath it.
                TextView derechos = new TextView(getApplicationContext());
                LinearLayout.LayoutParams paramDerechos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                derechos.setLayoutParams(paramDerechos);
                derechos.setText("Rama Judicial, República de Colombia.\n\nTodos los derechos reservados ®2019, Prohibida su reproducción total o parcial sin autorización.");
                derechos.setBackgroundColor(Color.parseColor("#FFFFFF"));
                derechos.setTypeface(null, Typeface.BOLD);
                derechos.setTextColor(Color.parseColor("#000000"));
                contenido.addView(derechos);
            }

            @Override
            public void onFailure(Call<MaterialDetalle> call, Throwable t)
            {
                // On a network failure nothing is drawn and the button keeps its count of 0.
                call.cancel();
            }
        });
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
        int id          = item.getItemId();
        // The up arrow is left to onSupportNavigateUp, not taken for a material entry.
        if(id == android.R.id.home)
            return super.onOptionsItemSelected(item);
        // Stays 0 for an item id that matches no material entry, and consulta is then opened with
        // material 0.
        int materialTmp   = 0;
        Intent intentConsulta = new Intent(getApplicationContext(), consulta.class);

        // The menu entry opens the main menu without passing any intent values.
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
            // The dialog cannot be dismissed by tapping outside it; "Si" sends the task to the
            // back and ends the process, while "No" just closes the dialog.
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
                // Opens the list for the chosen material without the search text.
                intentConsulta.putExtra("material", materialTmp);
                startActivity(intentConsulta);
                finish();
            }
        }
        // Reached after every branch except the home arrow, which returns earlier.
        return super.onOptionsItemSelected(item);
    }

    public void changeTextGalery()
    {
        // Looks the button up again instead of using the field, so it also works when called from
        // the network callback.
        Button galeria = (Button) findViewById(R.id.galeria);
        // Publications show no count. Codes outside 1 to 5 keep the label from the layout.
        switch (material)
        {
            case 1:
                galeria.setText("Ver Videos ("+contador+")");
                break;
            case 2:
                galeria.setText("Ver Videoconferencias ("+contador+")");
                break;
            case 3:
                galeria.setText("Ver Audiencias virtuales ("+contador+")");
                break;
            case 4:
                galeria.setText("Ver Galería ("+contador+")");
                break;
            case 5:
                galeria.setText("Ver Publicación");
                break;
        }
    }


    public void onBackPressed()
    {
        // Replaces the default back action: it reopens consulta with the material and search text
        // but not the item id, and finishes this screen.
        Intent intentConsulta = new Intent(getApplicationContext(), consulta.class);
        intentConsulta.putExtra("material", material);
        intentConsulta.putExtra("buscarText", buscarText);
        startActivity(intentConsulta);
        finish();
    }

    public boolean onSupportNavigateUp()
    {
        // Same navigation as back; returning true marks the up action as handled.
        Intent intentConsulta = new Intent(getApplicationContext(), consulta.class);
        intentConsulta.putExtra("material", material);
        intentConsulta.putExtra("buscarText", buscarText);
        startActivity(intentConsulta);
        finish();
        return true;
    }
}
