package com.evtaren.app.mylotto1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubs.server.ResultsServer;

/**
 * The app's start in its host here: Robolectric starts MyLottoApp and the launcher activity as the
 * manifest declares them, with the results stand-in answering, then writes what the screen shows
 * to target/screen.png and prints its visible texts. -Dgame=N picks spinner position N first.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dgame=1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The server is stopped in finally, even when drawing or writing fails.
     */
    @Test
    public void start() throws Exception {
        ResultsServer server = Screens.startResultsServer();
        try {
            MyLottoActivity activity = Robolectric.buildActivity(MyLottoActivity.class).setup().get();
            Screens.settle();
            // Without -Dgame, spinner position 0 is selected.
            activity.setNavigationSelectedItem(Integer.getInteger("game", 0));
            Screens.settle();

            View root = activity.getWindow().getDecorView();
            // The class's NATIVE graphics mode is what makes this drawing produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; opening fails if target does not
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/screen.png; it shows:");
            for (String text : Screens.visibleTexts(root)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
