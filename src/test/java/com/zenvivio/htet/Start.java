package com.zenvivio.htet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches Splash as Android would, against the backend stand-in, lets the splash delay pass,
 * prints what MainActivity shows and writes target/main-activity.png. Run it with the README's start command;
 * -Dclick=id,id,... then taps those views in turn (e.g. collegeCard), printing each screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Splash splash = Screens.start(Splash.class, new Intent(Intent.ACTION_MAIN));
        // Moves the looper clock 1000 ms without real waiting, so the splash's delayed start runs
        // if its delay is at most 1 s.
        Screens.later(1000);
        Activity main = Screens.next(splash);
        System.out.println("== " + main.getClass().getSimpleName() + " ==");
        System.out.println(Screens.shown(main));
        View root = main.getWindow().getDecorView();
        // The decor view has been laid out by setup(), so width and height are not zero;
        // createBitmap throws on zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory; it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/main-activity.png");
        Activity screen = main;
        // With no -Dclick, "" splits into one empty id, which is skipped.
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            // getIdentifier gives 0 for an unknown name, and the view lookup then fails with a
            // NullPointerException.
            screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
            screen = Screens.next(screen);
            // About 3 s (100 × 30 ms) for the opened screen's requests to be answered, since there
            // is no condition to wait on.
            for (int i = 0; i < 100; i++) {
                Screens.idle();
                Thread.sleep(30);
            }
            System.out.println("== " + screen.getClass().getSimpleName() + " ==");
            System.out.println(Screens.shown(screen));
        }
    }
}
