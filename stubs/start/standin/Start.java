/*
 * The start example: does the host's part and no more. It starts the host stand-in with the
 * merchant's data, starts the bundle's app 30000029 with the Bundle given as key=value arguments,
 * brings the opened screen to resumed, prints its visible texts and writes a PNG picture of it.
 * Arguments: data=FILE replaces stubs/data/merchant.json; png=FILE (default target/screen.png);
 * every other key=value goes into the Bundle (scene, template, ticketid, ticketname, shopId, ...).
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] arguments) {
        // Robolectric loads this class anew, so the arguments go through a system property.
        System.setProperty("standin.args", String.join("\n", arguments));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String data = MerchantData.DEFAULT_FILE;
        String png = "target/screen.png";
        Bundle bundle = new Bundle();
        for (String arg : System.getProperty("standin.args", "").split("\n")) {
            if (arg.isEmpty()) {
                continue;
            }
            String[] pair = arg.split("=", 2);
            if (pair[0].equals("data")) {
                data = pair[1];
            } else if (pair[0].equals("png")) {
                png = pair[1];
            } else {
                bundle.putString(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        Host host = new Host(data);
        host.startApp(bundle);
        // Lets the screen's server calls, which run on other threads, come back.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Activity screen = host.follow();
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        for (String text : Host.texts(root)) {
            System.out.println("  " + text);
        }
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png);
    }
}
