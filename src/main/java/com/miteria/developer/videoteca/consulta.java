package com.miteria.developer.videoteca;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miteria.developer.videoteca.services.BuscarMaterial;
import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search results screen for one material type. Results arrive page by page from the list API and
 * are kept in parallel arrays indexed by the same position, so index i in every array refers to
 * the same material.
 */
public class consulta extends AppCompatActivity implements View.OnClickListener {

    //declaracion de los vectores para guardar la informacion enviada por las apis
    String[] anios = new String[9999];
    String[] autores= new String[9999];
    String[] fechas= new String[9999];
    String[] titulos= new String[9999];
    String[] portadas= new String[9999];
    String[] descripciones= new String[9999];
    String[] tipoMaterialName= new String[9999];
    String[] fuentes= new String[9999];
    String buscarText="";

    Integer[] idMateriales = new Integer[9999];

    //variables globales
    //id del menu seleccionado
    Integer material=0;
    //indica si el material actual trae campos dinamicos
    Integer registroConCampos=0;
    //cantidad de materiales obtenidos hasta ahora
    Integer cantidadMaterial=0;
    //cantidad total de materiales de la consulta
    Integer totalMaterialConsultado=0;
    //id del material a detalle para el onclick de los textbox
    Integer contador=0;
    //pagina actual de la api
    Integer pagina=1;
    //cantidad de elementos ya dibujados
    Integer dibujados=0;
    //indica si hay una consulta pendiente de respuesta
    boolean cargando=false;
    ImageButton buscar;
    //declaracion del servicio de la api
    ApiServices apiInterface;
    LinearLayout spinner;
    ScrollView scroll;
    //funcion onCreate se ejecuta al momento de iniciar la actividad()
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultar);

        // The material type selects the title, the icons and the API filter. The values run from 1
        // to 5, and any other value falls back to the defaults.
        material = this.getIntent().getExtras().getInt("material");
        buscarText = this.getIntent().getExtras().getString("buscarText");
        //se crea el servicio y se realiza la primera consulta
        apiInterface = ApiClient.getClient().create(ApiServices.class);
        // Coming back from the detail screen carries the previous search text. Without it, the
        // first query uses empty text with top = 1.
        if(buscarText!=null){
            Log.d("buscarText",buscarText);
            TextView inputBuscar = (TextView)findViewById(R.id.inputBuscar);
            inputBuscar.setText(buscarText);
            consultar(buscarText,0);
        }else{
            consultar("",1);
        }

        //recibo el onclick o presionado sobre el imagen button de la lupa
        buscar = (ImageButton)findViewById(R.id.buscar);
        buscar.setOnClickListener(this);
        //se coloca un titulo diferente al activity segun el tipo de material presionado
        Log.d("Material",""+material);
        switch (material){
            case 1:setTitle("Videoteca - Videos");
                break;
            case 2:setTitle("Videoteca - Videoconferencias");
                break;
            case 3:setTitle("Videoteca - Audiencias virtuales");
                break;
            case 4:setTitle("Videoteca - Fotografías");
                break;
            case 5:setTitle("Videoteca - Publicaciones");
                break;
            default:break;
        }

        scroll = (ScrollView)findViewById(R.id.scrollConsulta);
        //evento para la deteccion del scroll
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // The end of the list is reached when the bottom of the single child is within the
                // visible window. For example, a child bottom of 2000 with a height of 800 and a
                // scroll offset of 1200 triggers loading.
                if(scroll.getChildAt(0).getBottom()<=(scroll.getHeight()+scroll.getScrollY()) ) {
                    // A new page is only requested while fewer materials are stored than the
                    // server total and no answer is pending, so pagina goes up once a page.
                    if (cantidadMaterial < totalMaterialConsultado && !cargando) {
                        Log.d("Scroll ", "bottom");
                        pagina++;
                        Log.d("pagina", " " + pagina);
                        // The top flag 0 keeps the novelties header from being built for the later
                        // pages.
                        consultar(buscarText, 0);
                    } else {
                        Log.d("Scroll ", "no bottom");
                    }
                }else{
                    Log.d("Scroll ", "no bottom");
                }
            }
        });
    }

    //funcion onClick si presionamos la lupa se realiza la busqueda
    @Override
    public void onClick(View v) {
        if(v == buscar){
            buscarMaterial();
        }
    }

    public void buscarMaterial(){
        // The count is reset before the request so the new results overwrite the arrays from index
        // 0.
        cantidadMaterial=0;
        spinner=(LinearLayout)findViewById(R.id.progressBar);
        spinner.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);

        LinearLayout contenedor = (LinearLayout) findViewById(R.id.contenido);
        contenedor.removeAllViews();

        //obtiene el texto del input para realizar la consulta de los materiales
        EditText inputBuscar = (EditText)findViewById(R.id.inputBuscar);
        String textoBuscar = inputBuscar.getText().toString();
        // A new search restarts from page 1 with nothing drawn, matching the cleared container and
        // the reset of cantidadMaterial.
        pagina=1;
        dibujados=0;
        consultar(textoBuscar,0);


    }//funcion buscarMaterial

    //funcion principal de donde se hace las consultas a las apis
    public void consultar(String textoBuscar,final Integer top) {
        spinner=(LinearLayout)findViewById(R.id.progressBar);
        spinner.setVisibility(View.VISIBLE);
        cargando=true;

        // The text is kept so that loading more pages on scroll and opening the detail screen
        // reuse the same search.
        buscarText=textoBuscar;
        // The source id is fixed to "1". material selects the material type and pagina selects the
        // page of the request.
        Call<BuscarMaterial> call = apiInterface.doGetList(textoBuscar,"1",material,pagina);
        call.enqueue(new Callback<BuscarMaterial>() {
            //metodo que captura la informacion enviada desde la api
            @Override
            public void onResponse(Call<BuscarMaterial> call, Response<BuscarMaterial> response) {
                cargando=false;
                BuscarMaterial resource = response.body();
                // body() is null for an error status, and the list is then left as it is.
                if(resource == null) {
                    spinner.setVisibility(View.GONE);
                    return;
                }

                List<BuscarMaterial.tagsList> tagsList1 = resource.Tags;
                Log.d("consultar","top "+top);
                Log.d("consultar","pagina "+pagina);
                Log.d("consultar","textoBuscar "+textoBuscar);
                Log.d("consultar","cantidadMaterial "+cantidadMaterial);
                //obtengo la cantidad real de material que trae la consulta
                totalMaterialConsultado=resource.cantidad;
                // The loop appends this page after the materials already stored, starting at index
                // cantidadMaterial, so the page number and cantidadMaterial must be advanced
                // together.
                if(cantidadMaterial<=totalMaterialConsultado) {
                    //for necesario para recorrer los campos dinamicos
                    //se realiza un for para obtener a todos los materiales por cada uno
                    for (BuscarMaterial.tagsList dataList : tagsList1) {
                        //se obtiene la lsta de campos dinamicos
                        List<BuscarMaterial.tagsList.SubTagsList> CamposDinamicosList = dataList.SubTags;
                        // The id is written before knowing whether the material has any dynamic
                        // fields; if it has none, cantidadMaterial is not advanced and the next
                        // material overwrites this slot.
                        idMateriales[cantidadMaterial] = dataList.MaterialID;
                        registroConCampos = 0;
                        // When a material has several dynamic field entries, each one overwrites
                        // the previous values at the same index, so only the last entry's fields
                        // are kept.
                        for (BuscarMaterial.tagsList.SubTagsList dataCamposList : CamposDinamicosList) {

                            anios[cantidadMaterial] = dataCamposList.anio;
                            autores[cantidadMaterial] = dataCamposList.autor;
                            fechas[cantidadMaterial] = dataCamposList.fecha;
                            titulos[cantidadMaterial] = dataCamposList.titulo;
                            portadas[cantidadMaterial] = dataCamposList.portada;
                            descripciones[cantidadMaterial] = dataCamposList.descripcion;
                            tipoMaterialName[cantidadMaterial] = dataCamposList.tipoMaterialName;
                            fuentes[cantidadMaterial] = dataCamposList.fuente;
                            registroConCampos = 1;
                        }
                        // Only materials with at least one dynamic field are counted, so
                        // cantidadMaterial can end up lower than the total reported by the server.
                        if (registroConCampos != 0) {
                            cantidadMaterial++;
                        }//if registroConCampos
                    }//for principal donde se recorre las listas
                }
                dibujar(top);
            }//onResponse

            @Override
            public void onFailure(Call<BuscarMaterial> call, Throwable t){
                cargando=false;
                spinner.setVisibility(View.GONE);
                call.cancel();
            }
        });

    }//funcion consultar



    public void dibujar(Integer top){
        Log.d("Dibujar","material "+material);
        Log.d("Dibujar","cantidadMaterial "+cantidadMaterial);

        spinner=(LinearLayout)findViewById(R.id.progressBar);
        spinner.setVisibility(View.GONE);
        LinearLayout contenedor = (LinearLayout) findViewById(R.id.contenido);
        //linear contenedor para mostrar el top10 o nuevos favoritos
        if(top==1) {
            LinearLayout topCapa = new LinearLayout(getApplicationContext());
            topCapa.setOrientation(LinearLayout.VERTICAL);
            topCapa.setPadding(30, 10, 30, 10);
            topCapa.setBackgroundColor(Color.parseColor("#27acf7"));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);

            TextView topText = new TextView(getApplicationContext());
            topText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            topText.setTextColor(Color.parseColor("#FFFFFF"));
            if (material == 1) {
                topText.setText("Novedades de Videos");
            }
            if (material == 2) {
                topText.setText("Novedades de Videoconferencias");
            }
            if (material == 3) {
                topText.setText("Novedades de Audiencias virtuales");
            }
            if (material == 4) {
                topText.setText("Novedades de Fotografía");
            }
            if (material == 5) {
                topText.setText("Novedades de Publicaciones");
            }
            topText.setTextSize(20);
            topText.setTypeface(null, Typeface.BOLD);
            topCapa.addView(topText);
            contenedor.addView(topCapa, layoutParams);
        }
        //linear contenedor para mostrar el total de la consulta,
        TextView resultado = (TextView) findViewById(R.id.resultado);
        // The count shows the stored materials against the server total, and the two can differ
        // when some materials have no fields.
        resultado.setText("Cantidad total "+cantidadMaterial+" de "+totalMaterialConsultado);

        //for para las capas de informacion obtenidas de las apis
        for(int i=dibujados;i<cantidadMaterial;i++){
            //linear general donde abarca el imagen y titulo con descripcion
            LinearLayout linearRow = new LinearLayout(getApplicationContext());
            linearRow.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearRow.setOrientation(LinearLayout.HORIZONTAL);
            linearRow.setWeightSum(3);
            linearRow.setGravity(Gravity.CENTER_VERTICAL);
            linearRow.setPadding(10,20,10,10);
            //onclick a cada uno de los linearlayout para mostrar su detalle
            contador=i;
            // Final copies are needed because the listener outlives the loop iteration; using
            // contador directly would see its last value instead.
            final Integer cont=contador;
            final String portadaDetalle = portadas[i];
            linearRow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Log.d("idMaterial a enviar",""+idMateriales[cont]);
                    Log.d("portada a enviar",""+cont);
                    Intent intentDetalle = new Intent(getApplicationContext(),detalle.class);
                    intentDetalle.putExtra("idMaterial", idMateriales[cont]);
                    intentDetalle.putExtra("material",material);
                    intentDetalle.putExtra("portadaPrincipal",portadaDetalle);
                    intentDetalle.putExtra("buscarText",buscarText);
                    startActivity(intentDetalle);
                    // The activity is finished, so the detail screen receives the search text and
                    // the material type it needs to rebuild this list.
                    finish();
                }
            });

            //imagen que se mostrara del material
            ImageView imagen = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,200);
            parms.weight=2;
            imagen.setLayoutParams(parms);
            //preguntando si sea el video o audencias virtuales muestra un icono diferente
            if(material==1){imagen.setImageResource(R.drawable.videos);}
            if(material==2){imagen.setImageResource(R.drawable.videoconferencias);}
            if(material==3){imagen.setImageResource(R.drawable.audiencias);}
            if(material==4){imagen.setImageResource(R.drawable.fotografia);}
            if(material==5){imagen.setImageResource(R.drawable.publicaciones);}
            //se averigua si hay una foto o url dentro del campo portada
            if(portadas[i]!=null){
                Glide.with(getApplicationContext())
                        .load(portadas[i])
                        .into(imagen);
            }
            linearRow.addView(imagen);

            //se inicia a crear un contendor para guardar los titulos y descripcion
            LinearLayout linearRow2 = new LinearLayout(getApplicationContext());
            LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parms2.weight=1;
            linearRow2.setLayoutParams(parms2);
            linearRow2.setOrientation(LinearLayout.VERTICAL);
            linearRow2.setPadding(15, 0, 5, 5);
            linearRow2.setGravity(Gravity.CENTER_VERTICAL);
            //se crea los titulos del material
            TextView titulo = new TextView(getApplicationContext());
            titulo.setGravity(Gravity.CENTER_VERTICAL);
            titulo.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The shown numbering starts at 1 while the array index starts at 0.
            titulo.setText((i+1)+". "+titulos[i]);
            titulo.setTypeface(null, Typeface.BOLD);
            titulo.setTextSize(13);
            titulo.setTextColor(Color.parseColor("#000000"));
            linearRow2.addView(titulo);
            //creo la descripcion del material
            TextView descripcion = new TextView(getApplicationContext());
            descripcion.setGravity(Gravity.CENTER_VERTICAL);
            descripcion.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            if(descripciones[i]==null){
                descripciones[i] = "";
            }
            // This rewrites the stored value in place with its label. Because dibujados makes each
            // row draw only once, a field is never labelled twice.
            if(fechas[i]!=null && !fechas[i].isEmpty()){
                fechas[i]="\nFecha: "+fechas[i]+"\n";
            }else{
                fechas[i]="";
            }
            if (fuentes[i]!=null && !fuentes[i].isEmpty()){
                fuentes[i]="\nFuente: "+fuentes[i]+"\n";
            }else{
                fuentes[i]="";
            }
            descripcion.setText(fuentes[i]+fechas[i]);
            descripcion.setTextSize(12);
            descripcion.setTextColor(Color.parseColor("#000000"));
            linearRow2.addView(descripcion);

            linearRow.addView(linearRow2);
            //contenedo principal se agrega todo
            contenedor.addView(linearRow);
            dibujados++;
        }//for investigando las longitudes de cada array

    }//funcion dibujar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    //onOptionsItemSelected metodo para la opciones selecionadas del menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is left to onSupportNavigateUp, not taken for a material entry.
        if (id == android.R.id.home) return super.onOptionsItemSelected(item);
        int materialTmp=0;
        // The menu entries reopen this same activity with a new material type. The "salir" entry
        // instead asks for confirmation and ends the process.
        Intent intentConsulta = new Intent(getApplicationContext(),consulta.class);
        if (id == R.id.menu) {
            Intent menuPrincipal  = new Intent(getApplicationContext(),menu.class);
            startActivity(menuPrincipal);
            finish();
        }else{
            if(id==R.id.fotografia){materialTmp=4;}
            if(id==R.id.publicaciones){materialTmp=5;}
            if(id==R.id.videos){materialTmp=1;}
            if(id==R.id.audienciasVirtuales){materialTmp=3;}
            if(id==R.id.videoConferencias){materialTmp=2;}
            if(id==R.id.salir){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("¿Desea salir de la aplicación?");
                alertDialogBuilder.setMessage("Presiona Si para salir.").setCancelable(false)
                        .setPositiveButton("Si",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,int id) {
                                        moveTaskToBack(true);
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                        System.exit(1);
                                    }
                                })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }else{
                intentConsulta.putExtra("material", materialTmp);
                startActivity(intentConsulta);
                finish();
            }
        }
        // This is reached on every branch, including after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent menuPrincipal = new Intent(getApplicationContext(),menu.class);
        startActivity(menuPrincipal);
        finish();
        return true;
    }

    /**
     * Back always goes to the main menu activity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent menuPrincipal = new Intent(getApplicationContext(),menu.class);
        startActivity(menuPrincipal);
        finish();
    }
}
