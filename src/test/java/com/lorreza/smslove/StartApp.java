/*
 * Waits until the category list has at least one row, then sizes the activity's whole window to
 * 480 by 800 pixels and draws it into a bitmap of that size. The bitmap is written as a PNG to the
 * path in the system property "screen", or to target/screen.png when the property is unset. The
 * printed absolute path shows where to find the file.
 */
package com.lorreza.smslove;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): MainActivity under Robolectric, its screen drawn to a PNG file.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity activity = startMain();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);

        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force 480 by 800 whatever size the views ask for, and the layout and the
        // bitmap below use the same size, so the drawing fills the bitmap with nothing cut off.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Runs any work queued during measure and layout, so it is done before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of MainActivity: " + png);
    }
}
