package com.miteria.developer.videoteca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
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

    /** Two fingers at x0 and x1; action carries the index of the finger that goes down or up. */
    void fingers(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Opens the second of three photos. */
    String[] open() {
        String[] fotos = new String[9999];
        for (int i = 0; i < 3; i++) fotos[i] = "http://localhost/archivos/foto-" + (i + 1) + ".jpg";
        Intent intent = new Intent().putExtra("galeria", fotos[1]).putExtra("galeriaFull", fotos)
                .putExtra("contador", 3).putExtra("material", 4);
        activity = Robolectric.buildActivity(fullscreen.class, intent).setup().get();
        assertEquals(fotos[1], shown());
        return fotos;
    }

    @Test
    public void swipesStepThroughTheGalleryFromTheTappedPhotoAndStopAtItsEnds() {
        String[] fotos = open();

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

    @Test
    public void aDriftingTapOrAPinchKeepsThePhoto() {
        String[] fotos = open();
        swipe(200, 203);
        assertEquals(fotos[1], shown());

        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(MotionEvent.ACTION_POINTER_DOWN | second, 300, 500);
        fingers(MotionEvent.ACTION_MOVE, 200, 600);
        fingers(MotionEvent.ACTION_MOVE, 100, 700);
        fingers(MotionEvent.ACTION_POINTER_UP | second, 100, 700);
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 200, 0));
        assertTrue(activity.imagen.getScaleX() > 1);
        assertEquals(fotos[1], shown());
    }
}
