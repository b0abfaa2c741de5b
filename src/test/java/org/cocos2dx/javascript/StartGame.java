package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ug.server.UGServerStub;

import org.cocos2dx.javascript.service.GameSDK;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start (README): `mvn -B test -Dtest=StartGame`. Not a test: surefire's default run
 * leaves it out. It starts the game as a device would, does what the game's Lua does first (waits
 * for init, calls Login()) and writes the screen it then shows to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame extends GameHost {

    @Override
    protected int serverPort() {
        return UGServerStub.DEFAULT_PORT;
    }

    @Test
    public void start() throws Exception {
        startGame();
        waitFor(GameSDK::getSDKInitSuc);
        System.out.println("init succeeded: getSDKInitSuc() = " + GameSDK.getSDKInitSuc());
        GameSDK.Login();
        waitFor(() -> true);
        Activity top = activity;
        try {
            // next fails with an AssertionError when no LoginActivity opens; the game activity is
            // drawn then.
            top = next(com.ug.sdk.ui.activities.LoginActivity.class);
        } catch (AssertionError noLoginScreen) {
            // the protocol dialog, or the auto login dialog, shows over the game
        }
        waitFor(() -> true);
        Bitmap screen = draw(top.getWindow().getDecorView(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is showing is drawn over the screen, dimmed and centred.
        if (dialog != null && dialog.isShowing()) {
            screen = draw(dialog.getWindow().getDecorView(), screen);
        }
        // The path is relative to the working directory.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + (top == activity ? "game" : top.getClass().getSimpleName())
                + (dialog != null && dialog.isShowing() ? " with " + dialog.getClass().getSimpleName() : "")
                + " -> target/screen.png");
    }

    /** Draws the view, centred over the screen drawn so far when there is one. */
    private static Bitmap draw(View view, Bitmap under) {
        int width = under != null ? under.getWidth() : view.getRootView().getWidth();
        int height = under != null ? under.getHeight() : view.getRootView().getHeight();
        // A view that was never laid out has width 0; it is measured no larger than the screen so
        // it can be drawn.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = under != null ? under : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (under != null) {
            // Half-transparent black dims the screen under the dialog.
            canvas.drawColor(0x80000000);
            // Example: at 360dp on xhdpi the screen is 720px wide, so a 600px dialog shifts right
            // by 60px.
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
        }
        view.draw(canvas);
        return bitmap;
    }
}
