/*
 * Describes, through Gson key mappings, the JSON shape of one material's full record: text fields
 * such as title, author, corporation, edition, place of edition, topic and language, plus a list
 * of attached files.
 */
package com.miteria.developer.videoteca.services;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetalle {

	/**
	 * Starts as an empty list, so it stays empty rather than null when the JSON has no "Tags" key.
	 */
	@SerializedName("Tags")
	public List<tagsList> Tags = new ArrayList<>();
	@SerializedName("Titulo")
	public String  Titulo;
	@SerializedName("Autor")
	public String Autor;
	@SerializedName("Corporacion")
	public String  Corporacion;
	@SerializedName("Descripcion")
	public String Descripcion;
	@SerializedName("Fecha")
	public String Fecha;
	@SerializedName("Fuente")
	public String Fuente;
	@SerializedName("Duracion")
	public String Duracion;
	@SerializedName("anio")
	public String anio;
	@SerializedName("portada")
	public String portada;
	@SerializedName("TipoMaterialNombre")
	public String TipoMaterialNombre;
	@SerializedName("N_Registro")
	public String N_Registro;
	@SerializedName("Descriptores")
	public String Descriptores;
	@SerializedName("Edicion")
	public String Edicion;
	@SerializedName("Lugar_Edicion")
	public String Lugar_Edicion;
	@SerializedName("Tema")
	public String Tema;
	@SerializedName("Idioma")
	public String Idioma;
	/**
	 * Each element names one attached file by its path and extension.
	 */
	public class tagsList
	{
		@SerializedName("RutaArchivo")
		public String RutaArchivo;
		@SerializedName("Extension")
		public String Extension;
	}
}
