package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavegacionTest extends ApiTest {

    static final Intent EXTRAS = new Intent().putExtra("idMaterial", 104).putExtra("material", 1)
            .putExtra("portadaPrincipal", "portada.jpg").putExtra("buscarText", "corte");

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(from).getNextStartedActivity());
        assertTrue(from.isFinishing());
        return started;
    }

    @Test
    public void optionsMenuOpensMaterialsAndMenuAndAsksBeforeLeaving() {
        Intent videos = new Intent().putExtra("material", 1);
        consulta activity = open(consulta.class, videos);
        shadowOf(activity).clickMenuItem(R.id.fotografia);
        assertEquals(4, started(activity, consulta.class).getIntExtra("material", 0));

        activity = open(consulta.class, videos);
        shadowOf(activity).clickMenuItem(R.id.menu);
        started(activity, menu.class);

        activity = open(consulta.class, videos);
        shadowOf(activity).clickMenuItem(R.id.salir);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backLandsOnTheScreenItNamesWithItsState() throws Exception {
        String[] fotos = {"foto-1.jpg", null};
        fullscreen foto = open(fullscreen.class, new Intent(EXTRAS).putExtra("galeria", fotos[0])
                .putExtra("galeriaFull", fotos).putExtra("contador", 1));
        foto.onBackPressed();
        Intent toGaleria = started(foto, galeria.class);
        assertEquals(104, toGaleria.getIntExtra("idMaterial", 0));

        galeria archivos = open(galeria.class, toGaleria);
        archivos.onBackPressed();
        Intent toDetalle = started(archivos, detalle.class);
        assertEquals("portada.jpg", toDetalle.getStringExtra("portadaPrincipal"));

        detalle ficha = open(detalle.class, toDetalle);
        ficha.onBackPressed();
        consulta lista = open(consulta.class, started(ficha, consulta.class));
        LinearLayout contenido = (LinearLayout) lista.findViewById(R.id.contenido);
        await(() -> contenido.getChildCount() == 2);
        assertEquals("corte", ((TextView) lista.findViewById(R.id.inputBuscar)).getText().toString());
        assertEquals("Cantidad total 2 de 2", ((TextView) lista.findViewById(R.id.resultado)).getText().toString());

        lista.onBackPressed();
        started(lista, menu.class);
    }

    @Test
    public void upStartsOnlyTheParentScreen() {
        consulta lista = open(consulta.class, EXTRAS);
        shadowOf(lista).clickMenuItem(android.R.id.home);
        started(lista, menu.class);

        galeria archivos = open(galeria.class, EXTRAS);
        shadowOf(archivos).clickMenuItem(android.R.id.home);
        assertEquals(104, started(archivos, detalle.class).getIntExtra("idMaterial", 0));
    }
}
