package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherOpensInicioWhoseButtonOpensMenu() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.miteria.developer.videoteca");
        assertEquals(inicio.class.getName(), launch.getComponent().getClassName());
        inicio activity = Robolectric.buildActivity(inicio.class, launch).setup().get();

        activity.findViewById(R.id.entrar).performClick();

        assertEquals(menu.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tileOpensConsultaWithItsMaterial() {
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        activity.findViewById(R.id.fotografia).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(consulta.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("material", 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMenuHasEveryTile() {
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        View videos = activity.findViewById(R.id.videos);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) videos.getParent()).getOrientation());
        videos.performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("material", 0));
    }

    @Test
    public void backFromMenuGoesToInicio() {
        menu activity = Robolectric.buildActivity(menu.class).setup().get();
        activity.onBackPressed();
        assertEquals(inicio.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
