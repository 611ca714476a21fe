package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GaleriaTest extends ApiTest {

    galeria activity;
    LinearLayout lista;

    void open(int idMaterial, int material) throws InterruptedException {
        Intent intent = new Intent().putExtra("idMaterial", idMaterial).putExtra("material", material)
                .putExtra("portadaPrincipal", "portada.jpg").putExtra("buscarText", "");
        activity = Robolectric.buildActivity(galeria.class, intent).setup().get();
        lista = (LinearLayout) activity.findViewById(R.id.galeria);
        await(() -> lista.getChildCount() > 0);
    }

    @Test
    public void videoFilesOpenDirectlyOrAfterTheBrowserNotice() throws Exception {
        open(101, 1);
        assertEquals(2, lista.getChildCount());
        assertEquals("Ver Video 1", ((Button) lista.getChildAt(0)).getText().toString());
        assertEquals("Ver Video 2", ((Button) lista.getChildAt(1)).getText().toString());

        lista.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/archivos/video-101.mp4"));

        lista.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView ruta = (TextView) activity.findViewById(R.id.ruta);
        assertEquals(View.VISIBLE, ruta.getVisibility());
        assertTrue(ruta.getText().toString().endsWith("/archivos/video-101.avi"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    void assertThumbnailOpensFullscreen(int rows, int row, int place, String photo) {
        assertEquals(rows, lista.getChildCount());
        ((LinearLayout) lista.getChildAt(row)).getChildAt(place).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(fullscreen.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("galeria").endsWith(photo));
        assertEquals(5, started.getIntExtra("contador", 0));
        assertTrue(started.getStringArrayExtra("galeriaFull")[4].endsWith("foto-401-5.jpg"));
        assertEquals("portada.jpg", started.getStringExtra("portadaPrincipal"));
    }

    @Test
    public void photographsInRowsOfTwoOpenFullscreen() throws Exception {
        open(401, 4);
        assertThumbnailOpensFullscreen(3, 0, 1, "foto-401-2.jpg");
    }

    @Test
    @Config(qualifiers = "land")
    public void photographsInRowsOfThreeInLandscape() throws Exception {
        open(401, 4);
        assertThumbnailOpensFullscreen(2, 0, 2, "foto-401-3.jpg");
    }

    @Test
    public void anUnknownMaterialLeavesTheGalleryEmpty() throws Exception {
        Intent intent = new Intent().putExtra("idMaterial", 999).putExtra("material", 4);
        activity = Robolectric.buildActivity(galeria.class, intent).setup().get();
        settle();
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.galeria)).getChildCount());
    }
}
