/*
 * Shows the items of one material record as a gallery. onCreate reads the record id, the category
 * code and two strings to pass on from the intent, then consultar fetches the detail through
 * Retrofit. Its callback fills the parallel arrays galeryPhoto and galeryFormatos and the count
 * contador before calling pintar. pintar builds views at run time: one button per item for codes
 * 1, 2, 3 and 5, and rows of two or three image thumbnails otherwise. Buttons lead to navegador,
 * which opens the item's path in an external viewer, and thumbnails open the fullscreen screen.
 * Back, up and menu actions start another screen explicitly and finish this one.
 */
package com.miteria.developer.videoteca;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miteria.developer.videoteca.services.MaterialDetalle;
import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class galeria extends AppCompatActivity implements View.OnClickListener{
    // Variable de Interfaces
    ApiServices apiInterface;

    /**
     * idMaterial selects the record to fetch. material is the category code (1 videos, 2
     * videoconferences, 3 virtual hearings, 4 photographs, 5 publications, as the titles in
     * onCreate show) and decides how pintar renders. contador is the number of filled entries in
     * the arrays below.
     */
    Integer  idMaterial = 0,
             contador=0,
             material=0;

    /**
     * These are parallel arrays indexed by tag position: slot n holds the file path and the
     * extension of the nth tag. Slots at or past contador stay null, and pintar relies on that
     * null to end a photo row early.
     */
    String[] galeryPhoto = new String[9999],
             galeryFormatos = new String[9999];
    /**
     * These strings are not used on this screen except to be forwarded in every intent it starts,
     * so the detail screen can be rebuilt on return.
     */
    String   portadaPrincipal="",
             buscarText = "";

    EditText ruta;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galeria);

        apiInterface = ApiClient.getClient().create(ApiServices.class);
        // getExtras() must be non-null, so this screen has to be started with extras. A missing
        // int extra reads as 0, which matches no title case below.
        idMaterial = getIntent().getExtras().getInt("idMaterial");
        material = getIntent().getExtras().getInt("material");
        portadaPrincipal = getIntent().getExtras().getString("portadaPrincipal");
        buscarText = getIntent().getExtras().getString("buscarText");
        // enqueue returns at once and the response is delivered later on the main thread. The rest
        // of onCreate, including the lookup of ruta, therefore runs before pintar.
        consultar();
        Log.d("Material",""+material);
        // Only codes 1 to 5 set a title; any other value keeps the activity's default title.
        switch (material){
            case 1: this.setTitle("Videoteca - Videos");
                break;

            case 2: this.setTitle("Videoteca - Videoconferencias");
                break;

            case 3: this.setTitle("Videoteca - Audiencias virtuales");
                break;

            case 4: this.setTitle("Videoteca - Fotografías");
                break;

            case 5: this.setTitle("Videoteca - Publicaciones");
                break;
        }


        ImageView puffin = (ImageView) this.findViewById(R.id.puffin);
        // Tapping the image hands a fixed store address to whichever installed app handles
        // ACTION_VIEW for it.
        puffin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url = "https://play.google.com/store/apps/details?id=com.cloudmosa.puffinFree&hl=es";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        LinearLayout notiPuffin = (LinearLayout) this.findViewById(R.id.notiPuffin);
        if(estaInstaladaAplicacion("com.cloudmosa.puffinFree", getApplicationContext())){
            notiPuffin.setVisibility(View.GONE);
        } else{
            notiPuffin.setVisibility(View.VISIBLE);
        }
        notiPuffin.setVisibility(View.GONE);

        ruta = (EditText) findViewById(R.id.ruta);
        // The path field starts hidden; only the No branch of navegador's dialog makes it visible
        // and fills it.
        ruta.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Fetches the detail for idMaterial. On success it rewrites the arrays from index 0 in tag
     * order, sets contador to the tag count and draws the gallery. On failure or an empty body
     * nothing is drawn, and the screen keeps only its static layout.
     */
    public void consultar(){

        Call<MaterialDetalle> call = apiInterface.getDetailMaterial(idMaterial);
        call.enqueue(new Callback<MaterialDetalle>() {
            @Override
            public void onResponse(Call<MaterialDetalle> call, Response<MaterialDetalle> response) {
                // body() is null on a non-2xx response, and the gallery then stays empty.
                MaterialDetalle resource = response.body();
                if (resource == null) return;
                // Tags is iterated directly, so a successful body must carry a non-null list.
                List<MaterialDetalle.tagsList> tagsList1 = resource.Tags;
                // Resetting to 0 makes the loop write from the first slot. For example, three tags
                // fill slots 0, 1 and 2 and leave contador at 3.
                contador = 0;
                for (MaterialDetalle.tagsList dataList : tagsList1) {
                    galeryPhoto[contador] = dataList.RutaArchivo;
                    galeryFormatos[contador] = dataList.Extension;
                    contador++;
                }
                pintar();
            }

            @Override
            public void onFailure(Call<MaterialDetalle> call, Throwable t) {
                // Nothing is retried or shown to the user, so the gallery stays empty.
                call.cancel();
            }
        });
    }

    /**
     * Appends views to the galeria layout without clearing it first, so each call adds to what
     * earlier calls drew. Button mode makes one entry per item. Photo mode makes one row per pass
     * and moves i forward inside the loop body.
     */
    public void pintar(){

        LinearLayout galeriaLayout = (LinearLayout) findViewById(R.id.galeria);
        Integer      widthGalery = 300,
                     heightGalery = 300;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
           widthGalery = 260;
           heightGalery = 260;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthGalery, heightGalery);
        params.setMargins(15, 15, 15, 15);

        TextView cantidad = (TextView) findViewById(R.id.cantidad);
        // Publications show no count. The other codes show contador, the number of tags, even when
        // photo rows hold fewer images because some paths are null.
        if( material == 5 ){ cantidad.setText(""); }else{ cantidad.setText("Cantidad total: "+contador); }
        for (Integer i = 0; i < contador; i++) {
            // Codes 1, 2, 3 and 5 get one button per item; every other code, including 4, takes
            // the thumbnail branch.
            if(material == 5 || material == 1 || material == 3 || material == 2  ){
                String titulo ="";
                switch (material){
                    case 1:
                            titulo = "Ver Video";

                        break;

                    case 2:
                        titulo = "Ver Videoconferencia ";
                        break;

                    case 3:
                        titulo = "Ver Audiencia Virtual";
                        break;

                    case 5:
                        titulo = "Ver Publicación";
                        break;

                }

                Button libro = new Button(getApplicationContext());
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(600, 100);
                layoutParams2.setMargins(15, 15, 15, 15);
                // Buttons are numbered from 1 for display, while idLibro keeps the 0-based index
                // into the arrays. For example, the third video reads "Ver Video 3" and calls
                // navegador(2, galeryFormatos[2]).
                final Integer contadorLibro = i + 1;
                // Clearing the transformation method keeps the label's case as written instead of
                // the button's default transformation.
                libro.setTransformationMethod(null);
                if( material == 5 ){  libro.setText(titulo); }else{  libro.setText(titulo+" "+contadorLibro);}

                libro.setBackgroundColor(Color.parseColor("#424596"));
                libro.setTextColor(Color.parseColor("#FFFFFF"));
                libro.setPadding(30,10,30,10);
                libro.setGravity(Gravity.CENTER);
                final Integer idLibro = i;
                libro.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // galeryFormatos is read when the button is tapped, not when it is built.
                        navegador(idLibro,galeryFormatos[idLibro]);
                    }
                });
                galeriaLayout.addView(libro, layoutParams2);
            }else{
                // Each pass builds one row: two thumbnails in portrait and three in landscape.
                // weightSum matches that count, so each weight-1 thumbnail takes an equal share of
                // the width.
                LinearLayout fila = new LinearLayout(getApplicationContext());
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fila.setOrientation(LinearLayout.HORIZONTAL);
                fila.setBackgroundColor(Color.parseColor("#FFFFFF"));
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fila.setWeightSum(3f);
                }else{
                    fila.setWeightSum(2f);
                }
                fila.setLayoutParams(params2);
                // A null path adds no thumbnail for that slot, so a row can hold fewer than its
                // full count.
                if (galeryPhoto[i] != null) {
                    Log.d("Foto ","1");
                    ImageButton foto1 = new ImageButton(getApplicationContext());
                    foto1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
                    params3.weight = 1.0f;
                    params3.setMargins(10, 10, 10, 10);
                    // Glide fills the button with the image asynchronously, so the row is laid out
                    // before the picture arrives.
                    Glide.with(getApplicationContext()).load(galeryPhoto[i]).into(foto1);
                    foto1.setLayoutParams(params3);
                    final Integer idGalery = i;
                    foto1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Passes the tapped path along with the whole array and contador, so
                            // the fullscreen screen gets the full set. It then finishes this
                            // screen, which removes it from the back stack.
                            Intent intentFullscreen = new Intent(getApplicationContext(), fullscreen.class);
                            intentFullscreen.putExtra("idMaterial", idMaterial);
                            intentFullscreen.putExtra("galeria", galeryPhoto[idGalery]);
                            intentFullscreen.putExtra("material", material);
                            intentFullscreen.putExtra("portadaPrincipal", portadaPrincipal);
                            intentFullscreen.putExtra("galeriaFull", galeryPhoto);
                            intentFullscreen.putExtra("contador", contador);
                            intentFullscreen.putExtra("buscarText", buscarText);
                            startActivity(intentFullscreen);
                            finish();
                        }
                    });
                    fila.addView(foto1);
                }
                // Slot i + 1 may lie past contador; it is null there, which ends the row. For
                // example, with contador 5 in portrait the last row starts at i = 4 and holds only
                // item 4.
                if (galeryPhoto[i + 1] != null) {
                    Log.d("Foto ","2");
                    ImageButton foto2 = new ImageButton(getApplicationContext());
                    foto2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
                    params4.weight = 1.0f;
                    params4.setMargins(10, 10, 10, 10);
                    Glide.with(getApplicationContext()).load(galeryPhoto[i + 1]).into(foto2);
                    foto2.setLayoutParams(params4);
                    final Integer idGalery2 = i + 1;
                    foto2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intentFullscreen = new Intent(getApplicationContext(), fullscreen.class);
                            intentFullscreen.putExtra("idMaterial", idMaterial);
                            intentFullscreen.putExtra("galeria", galeryPhoto[idGalery2]);
                            intentFullscreen.putExtra("material", material);
                            intentFullscreen.putExtra("portadaPrincipal", portadaPrincipal);
                            intentFullscreen.putExtra("galeriaFull", galeryPhoto);
                            intentFullscreen.putExtra("contador", contador);
                            intentFullscreen.putExtra("buscarText", buscarText);
                            startActivity(intentFullscreen);
                            finish();
                        }
                    });
                    fila.addView(foto2);
                }
                // Together with the loop's own i++, each row moves i forward by its width:
                // portrait rows start at 0, 2, 4 and landscape rows at 0, 3, 6. With contador 5 in
                // landscape, the rows hold items 0 to 2 and then 3 to 4, because slot 5 is null.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (galeryPhoto[i + 2] != null) {
                        ImageButton foto3 = new ImageButton(getApplicationContext());
                        foto3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
                        params5.weight = 1.0f;
                        params5.setMargins(10, 10, 10, 10);
                        Glide.with(getApplicationContext()).load(galeryPhoto[i + 2]).into(foto3);
                        foto3.setLayoutParams(params5);
                        final Integer idGalery3 = i + 2;
                        foto3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                Intent intentFullscreen = new Intent(getApplicationContext(), fullscreen.class);
                                intentFullscreen.putExtra("idMaterial", idMaterial);
                                intentFullscreen.putExtra("galeria", galeryPhoto[idGalery3]);
                                intentFullscreen.putExtra("material", material);
                                intentFullscreen.putExtra("portadaPrincipal", portadaPrincipal);
                                intentFullscreen.putExtra("galeriaFull", galeryPhoto);
                                intentFullscreen.putExtra("contador", contador);
                                intentFullscreen.putExtra("buscarText", buscarText);
                                startActivity(intentFullscreen);
                                finish();
                            }
                        });
                        fila.addView(foto3);
                    }
                    // the loop's own increment adds the third step of the row
                    i = i + 2;
                } else {
                    i++;
                }
                // The row is added even when none of its slots produced a thumbnail.
                galeriaLayout.addView(fila);
            }
        }
    }


    /* Inicio menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The up arrow is left to onSupportNavigateUp, not taken for a material entry.
        if (id == android.R.id.home) return super.onOptionsItemSelected(item);

        // This stays 0 when the id is none of the category items, and that 0 is still sent to
        // consulta in the final else.
        int materialTmp = 0;

        Intent intentConsulta = new Intent(getApplicationContext(),consulta.class);

        // The menu item returns to the category menu screen and finishes this one, so none of the
        // category branches run.
        if(id==R.id.menu){
            Intent menuPrincipal = new Intent(getApplicationContext(),menu.class);
            startActivity(menuPrincipal);
            finish();
        }else{

            if (id == R.id.fotografia){
                materialTmp = 4;
            }

            if (id == R.id.publicaciones){
                materialTmp = 5;

            }

            if (id == R.id.videos){
                materialTmp = 1;
            }

            if (id == R.id.audienciasVirtuales){
                materialTmp = 3;
            }

            if (id == R.id.videoConferencias){
                materialTmp = 2;
            }

            // The exit item asks for confirmation instead of starting consulta.
            if (id == R.id.salir) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set title
                alertDialogBuilder.setTitle("¿Desea salir de la aplicación?");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Presiona Si para salir.")
                        .setCancelable(false)
                        .setPositiveButton("Si",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, close
                                // the application
                                moveTaskToBack(true);
                                // Ends this app's process after moving the task to the background.
                                // The No button only dismisses the dialog.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        })

                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }else{
                // Opens the list screen for the chosen category code and finishes this screen.
                intentConsulta.putExtra("material",materialTmp);
                startActivity(intentConsulta);
                finish();
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not pop the stack. It starts detalle explicitly with the same record and forwarded
     * strings, then finishes, as onSupportNavigateUp below does for the up arrow.
     */
    @Override
    public void onBackPressed() {
        Intent intentDetalle = new Intent(getApplicationContext(),detalle.class);
        intentDetalle.putExtra("idMaterial",idMaterial);
        intentDetalle.putExtra("material",material);
        intentDetalle.putExtra("portadaPrincipal",portadaPrincipal);
        intentDetalle.putExtra("buscarText",buscarText);
        startActivity(intentDetalle);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // handle back button press here
        Intent intentDetalle = new Intent(getApplicationContext(),detalle.class);
        intentDetalle.putExtra("idMaterial",idMaterial);
        intentDetalle.putExtra("material",material);
        intentDetalle.putExtra("portadaPrincipal",portadaPrincipal);
        intentDetalle.putExtra("buscarText",buscarText);
        startActivity(intentDetalle);
        finish();
        return true;
    }

    /* Fin menu */



    public void navegador(final Integer id, String extension){
        // Copied into a local so the dialog listeners can capture it; it indexes both galeryPhoto
        // and galeryFormatos.
        int archivo = id;
        String mensaje = "";
        // Matching is by substring, so for example "docx" or "xlsx" take this branch through "doc"
        // and "xls", and an extension with surrounding spaces still matches. For these formats the
        // user chooses between an external viewer and seeing the path in ruta.
        if(extension.contains("tif") || extension.contains("flv") || extension.contains("asf") || extension.contains("xls") || extension.contains("xlsx") || extension.contains("doc")
                || extension.contains("avi") || extension.contains("html")  ){
            mensaje = "Para visualizar este contenido, se sugiere instalar un navegador que permita reproducir archivos con extensión ("+extension+"). " +
                    "Presiona 'Sí' para visualizar desde el navegador o 'No' para continuar en la aplicación.";
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Señor usuario:");

            // set dialog message
            alertDialogBuilder
                    .setMessage(mensaje)
                    .setCancelable(false)
                    .setPositiveButton("Sí",new DialogInterface.OnClickListener() {
                        // "Sí" hands the file path to whatever app handles ACTION_VIEW for that
                        // address; the dialog cannot be dismissed without a choice because it is
                        // not cancelable.
                        public void onClick(DialogInterface dialog,int id) {
                            Log.d("Formato: ",galeryFormatos[archivo].trim());
                            String url = galeryPhoto[archivo];
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    })

                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // "No" keeps the user on this screen and shows the path as text
                            // instead of opening it.
                            ruta.setVisibility(View.VISIBLE);
                            ruta.setText("Ruta del material seleccionado: \n\n" +galeryPhoto[archivo]);
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }else {
            // Any other format opens directly, with no dialog.
            String url = galeryPhoto[archivo];
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Comprueba si una aplicación está o no instalada en el dispositivo.
     *
     * @param nombrePaquete El nombre del paquete de la aplicación que queremos comprobar.
     * @return si la aplicación está o no instalada en nuestro dispositivo.
     */
    private boolean estaInstaladaAplicacion(String nombrePaquete, Context contexto) {
        // getPackageInfo throws NameNotFoundException when the package manager cannot find the
        // package, and that case maps to false.
        PackageManager pm = contexto.getPackageManager();
        try {
            pm.getPackageInfo(nombrePaquete, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
