/*
 * Launches the app's MainActivity under Robolectric with the sample database, prints the person
 * count and every text on the screen, and renders the window to target/main.png. Host.start runs
 * first, as in the tests, and native graphics mode makes the picture hold real pixels.
 */
package kz.altatix.apptest;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import kz.altatix.imuslim.util.Global;

/**
 * Starts the app as a tap on its icon does: its MainActivity, with the sample database. Prints
 * what the screen holds and saves a picture of it as target/main.png. Run by the README's start
 * command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.start();
        Activity main = Host.launch("MainActivity");
        View screen = main.getWindow().getDecorView();
        System.out.println("Persons loaded: " + Global.personList.size());
        printTexts(screen);
        // The decor view has its size from the layout done during launch; a width or height of 0
        // makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main.png");
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, and groups are walked child by child, depth first, in the
        // order they were added.
        if (view instanceof TextView) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
