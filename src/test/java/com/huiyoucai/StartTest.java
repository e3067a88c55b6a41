/*
 * Starts MainActivity with native graphics so views really draw. It then collects the visible
 * texts under the decor view, checks that the four tab labels are among them, and writes the drawn
 * window to a PNG file.
 */
package com.huiyoucai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chatuidemo.ui.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): opens MainActivity against the server stand-in, prints the texts on screen
 * and saves a screenshot as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void mainActivityShowsItsTabs() throws Exception {
        MainActivity main = start(MainActivity.class);
        settle();
        // The two seconds of idle let delayed main-thread work run before the texts are read and
        // the window is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        texts(root, texts);
        System.out.println("On screen: " + texts);
        assertTrue(texts.containsAll(Arrays.asList("首页", "发布", "订阅", "我的")));
        screenshot(root, "target/start.png");
    }

    /**
     * Walks the tree depth-first. A view that is not VISIBLE is skipped together with all its
     * children, and empty TextViews are left out.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void screenshot(View root, String file) throws Exception {
        // The root must already have a nonzero size, since createBitmap rejects a zero width or
        // height. The target directory must also exist, or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
