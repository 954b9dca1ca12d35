package aom.armsproject;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The start (README "Start"): the stand-in server, then the launcher under Robolectric, the host, pointed at it by
 * the arms.server setting. Prints the texts on the first screen and writes target/start.png. Not part of the tests
 * (surefire runs it only when asked with -Dtest=Start); -Dport and -Ddata choose the server's port and data file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Defaults are port 8099 and stubs/server/data.json.
        HttpServer server = StandInServer.start(Integer.getInteger("port", 8099), System.getProperty("data", "stubs/server/data.json"));
        // Set before the launcher is created so the app reads this address.
        System.setProperty("arms.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.println("Stand-in server: " + System.getProperty("arms.server"));
        // The device user has granted what the launcher asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        SplashActvity splash = Robolectric.setupActivity(SplashActvity.class);
        View root = splash.getWindow().getDecorView();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        print(root);
        // Sized from the decor view that setup has laid out. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop(0);
    }

    /**
     * Views that are not visible are skipped together with their children. Edit fields print with
     * their hint, other texts only when not empty.
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getText() + "] (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
