package com.lorreza.smslove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does the host's part before each test, as a device does before Application.onCreate: the
 * providers are created first, so the packaged database is installed before Room opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * ViewModelProviders keeps its factory, and with it the Application, in a static field; under
     * Robolectric each test has a new Application (and database), so the factory is dropped.
     */
    @Before
    public void setUpHost() throws Exception {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        Robolectric.setupContentProvider(CongratulationsProvider.class, CongratulationsProvider.AUTHORITY);
        Robolectric.setupContentProvider(FavoriteCongratulationsProvider.class, FavoriteCongratulationsProvider.AUTHORITY);
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (Room delivers on its own threads). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** The texts of the given view id in each laid-out row of the list. */
    protected static List<String> rowTexts(ViewGroup list, int textId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Chooses the drawer item at the position, as the user's tap does. */
    protected static void clickDrawer(MainActivity activity, int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the middle of the button, where its word lies over it, as a finger does. */
    private static void tap(View button) {
        View frame = (View) button.getParent();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the copy and share buttons under root: both must carry the text. */
    protected static void assertCopiesAndShares(Activity activity, View root, String text) {
        tap(root.findViewById(R.id.ButtonCopy));
        assertEquals("Текст скопирован в буфер обмена", ShadowToast.getTextOfLatestToast());
        assertEquals(text, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getText().toString());
        tap(root.findViewById(R.id.ButtonShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));
    }
}
