package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetalleTest extends ApiTest {

    detalle activity;
    LinearLayout contenido;

    void open(int idMaterial, int material) throws InterruptedException {
        Intent intent = new Intent().putExtra("idMaterial", idMaterial).putExtra("material", material)
                .putExtra("portadaPrincipal", (String) null).putExtra("buscarText", "justicia");
        activity = Robolectric.buildActivity(detalle.class, intent).setup().get();
        contenido = (LinearLayout) activity.findViewById(R.id.contenido);
        await(() -> contenido.getChildCount() == 2);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    String informacion() {
        return ((TextView) contenido.getChildAt(0)).getText().toString();
    }

    @Test
    public void videoShowsItsInfoRightsAndGalleryButton() throws Exception {
        open(101, 1);
        assertEquals("Reforma a la justicia en Colombia", text(R.id.titulo));
        assertTrue(informacion().contains("Duración: 01:12:30"));
        assertTrue(informacion().contains("Descriptores: reforma"));
        assertFalse(informacion().contains("Edición"));
        assertTrue(((TextView) contenido.getChildAt(1)).getText().toString().startsWith("Rama Judicial"));
        assertEquals("Ver Videos (2)", text(R.id.galeria));

        activity.findViewById(R.id.galeria).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(galeria.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("idMaterial", 0));
        assertEquals(1, started.getIntExtra("material", 0));
        assertEquals("justicia", started.getStringExtra("buscarText"));
    }

    @Test
    public void publicationShowsEditionLanguageAndNoCount() throws Exception {
        open(501, 5);
        assertTrue(informacion().contains("Edición: Segunda"));
        assertTrue(informacion().contains("Idioma: Español"));
        assertTrue(informacion().contains("Lugar de Edición: Bogotá"));
        assertFalse(informacion().contains("Corporación"));
        assertEquals("Ver Publicación", ((Button) activity.findViewById(R.id.galeria)).getText().toString());
    }

    @Test
    public void anUnknownMaterialLeavesTheScreenEmpty() throws Exception {
        Intent intent = new Intent().putExtra("idMaterial", 999).putExtra("material", 1);
        activity = Robolectric.buildActivity(detalle.class, intent).setup().get();
        settle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contenido)).getChildCount());
    }
}
