/*
 * Describes, through Gson key mappings, the JSON shape of a material search result: a total count
 * and a list of entries, each pairing a MaterialID with records giving title, author, date,
 * source, type name, description, year and cover.
 */
package com.miteria.developer.videoteca.services;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BuscarMaterial {
    @SerializedName("Tags")
    public List<tagsList> Tags = new ArrayList<>();
    @SerializedName("CantidadTotal")
    public int cantidad;
    public class tagsList
    {
        /**
         * This JSON key is "Tags" again, one level below the outer "Tags" key; at this level it
         * fills SubTags.
         */
        @SerializedName("Tags")
        public List<SubTagsList> SubTags = new ArrayList<>();
        @SerializedName("MaterialID")
        public Integer MaterialID;
        public class SubTagsList
        {
            @SerializedName("Titulo")
            public String titulo;
            @SerializedName("Autor")
            public String autor;
            @SerializedName("Fecha")
            public String fecha;
            @SerializedName("Fuente")
            public String fuente;
            @SerializedName("TipoMaterialNombre")
            public String tipoMaterialName;
            @SerializedName("Descripcion")
            public String descripcion;
            @SerializedName("anio")
            public String anio;
            @SerializedName("portada")
            public String portada;

        }
    }
}
