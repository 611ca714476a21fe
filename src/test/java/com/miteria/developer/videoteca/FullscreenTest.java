package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

    fullscreen activity;

    void swipe(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    /** The photo that Glide was last asked to show. */
    String shown() {
        return ReflectionHelpers.getField(activity.imagen.getTag(), "model");
    }

    @Test
    public void swipesStepThroughTheGalleryFromTheTappedPhotoAndStopAtItsEnds() {
        String[] fotos = new String[9999];
        for (int i = 0; i < 3; i++) fotos[i] = "http://localhost/archivos/foto-" + (i + 1) + ".jpg";
        Intent intent = new Intent().putExtra("galeria", fotos[1]).putExtra("galeriaFull", fotos)
                .putExtra("contador", 3).putExtra("material", 4);
        activity = Robolectric.buildActivity(fullscreen.class, intent).setup().get();
        assertEquals(fotos[1], shown());

        swipe(300, 100);
        assertEquals(fotos[2], shown());
        swipe(300, 100);
        assertEquals(fotos[2], shown());
        swipe(100, 300);
        swipe(100, 300);
        assertEquals(fotos[0], shown());
        swipe(100, 300);
        assertEquals(fotos[0], shown());
    }
}
