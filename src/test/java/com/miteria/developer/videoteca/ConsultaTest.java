package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConsultaTest extends ApiTest {

    consulta activity;
    LinearLayout contenido;

    void open(int material) throws InterruptedException {
        activity = Robolectric.buildActivity(consulta.class, new Intent().putExtra("material", material))
                .setup().get();
        contenido = (LinearLayout) activity.findViewById(R.id.contenido);
        await(() -> contenido.getChildCount() > 0);
    }

    String resultado() {
        return ((TextView) activity.findViewById(R.id.resultado)).getText().toString();
    }

    /** The title (index 0) or Fuente/Fecha text (index 1) of a row of the list. */
    String row(int index, int text) {
        LinearLayout row = (LinearLayout) contenido.getChildAt(index);
        return ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(text)).getText().toString();
    }

    /** Scrolls the list to its end; Robolectric draws no frame, so the frame's scroll event is sent here. */
    void scrollToBottom() {
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scrollConsulta);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    public void firstPageShowsHeaderCountAndNumberedRows() throws Exception {
        open(1);
        LinearLayout header = (LinearLayout) contenido.getChildAt(0);
        assertEquals("Novedades de Videos", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Cantidad total 5 de 7", resultado());
        assertEquals(1 + 5, contenido.getChildCount());
        assertEquals("1. Reforma a la justicia en Colombia", row(1, 0));
        assertTrue(row(1, 1).contains("Fecha: 2018-03-14"));
        assertEquals("\nFuente: Escuela Judicial\n", row(3, 1));

        contenido.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(detalle.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("idMaterial", 0));
        assertEquals(1, started.getIntExtra("material", 0));
        assertTrue(started.getStringExtra("portadaPrincipal").endsWith("/archivos/portada-101.jpg"));
        assertEquals("", started.getStringExtra("buscarText"));
    }

    @Test
    public void searchRebuildsTheListFromPageOne() throws Exception {
        open(1);
        ((EditText) activity.findViewById(R.id.inputBuscar)).setText("corte");
        activity.findViewById(R.id.buscar).performClick();
        await(() -> resultado().equals("Cantidad total 2 de 2"));
        assertEquals(2, contenido.getChildCount());
        assertEquals("1. Derechos de las víctimas", row(0, 0));
        assertEquals("2. Tutela y salud", row(1, 0));
    }

    @Test
    public void scrollToTheBottomAppendsTheNextPageUntilAllAreShown() throws Exception {
        open(1);
        scrollToBottom();
        scrollToBottom();
        await(() -> resultado().equals("Cantidad total 7 de 7"));
        assertEquals(1 + 7, contenido.getChildCount());
        assertEquals("7. Ética judicial", row(7, 0));

        scrollToBottom();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) activity.pagina);
        assertFalse(resultado().contains("de 8"));
    }

    @Test
    public void anErrorStatusHidesTheSpinnerAndDrawsNothing() throws Exception {
        HttpServer sinApi = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        sinApi.start();
        ApiClient.BASE_URL = "http://localhost:" + sinApi.getAddress().getPort() + "/";
        activity = Robolectric.buildActivity(consulta.class, new Intent().putExtra("material", 1)).setup().get();
        View spinner = activity.findViewById(R.id.progressBar);
        await(() -> spinner.getVisibility() == View.GONE);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.contenido)).getChildCount());
        sinApi.stop(0);
    }
}
