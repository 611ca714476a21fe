package com.miteria.developer.videoteca;

import com.miteria.developer.videoteca.services.BuscarMaterial;
import com.miteria.developer.videoteca.services.MaterialDetalle;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

//clase para obtener la informacion enviada por las apis en formato json
interface ApiServices{
    //url de la api de mis materiales
    @GET("/Buscado?")
    Call<BuscarMaterial> doGetList(@Query("textoAbuscar") String texto, @Query("fuenteID") String fuente, @Query("tipoMaterialID")int material, @Query("paginaNumero") int pagina);
    //url de la api de detalle materiales
    @GET("/DetalleMaterialBuscado?")
    Call<MaterialDetalle> getDetailMaterial(@Query("MaterialID")Integer id);
}
