/*
 * Drives the app under Robolectric as a chain of screens. It resolves the launcher activity and
 * builds it, then advances the main looper. For each screen it records the texts of every window
 * and writes a PNG, then follows the next activity that screen started. At most six screens are
 * visited, and the chain ends early when a screen starts nothing.
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: starts the local backend stand-in and the keystore
 * stand-in, launches the manifest's launcher activity, lets the main looper run until the app
 * settles, follows the activities it starts, and for each screen prints its name and visible texts
 * and writes target/screens/N-Name.png. Run: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Both are started before any activity is built, so code that runs during launch already
        // finds them.
        keystore.AndroidKeyStoreStub.install();
        backend.BackendStandIn.INSTANCE.start();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Only this package's launcher entries are considered; found.get(0) throws if the manifest
        // declares none.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        ResolveInfo launcher = found.get(0);
        // For an activity-alias, targetActivity names the real class, and that class is the one
        // built.
        String target = launcher.activityInfo.targetActivity != null
                ? launcher.activityInfo.targetActivity : launcher.activityInfo.name;
        launch.setClassName(context, target);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; screen <= 6 && launch != null; screen++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume until it is visible.
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + type.getName());
            // The activity's decor view comes first, so write() sizes the image from it. Other
            // registered windows, such as dialogs, are added once each.
            List<View> windows = new java.util.ArrayList<>(List.of(activity.getWindow().getDecorView()));
            for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                if (!windows.contains(window)) windows.add(window);
            }
            for (View window : windows) printTexts(window);
            write(windows, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            // Takes the next intent this activity started, or null, which ends the loop.
            launch = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void settle() {
        // 20 rounds, each running due tasks and then advancing the clock 500 ms, let about 10 s of
        // delayed work happen.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void printTexts(View view) {
        // Skips invisible and gone subtrees, because their texts are not on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** Draws each window of the screen, the activity's first and then its dialogs, into one PNG. */
    private static void write(List<View> windows, File file) throws Exception {
        View root = windows.get(0);
        // At least 1 x 1, since createBitmap rejects a zero size from a view that was never laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View window : windows) {
            int[] at = new int[2];
            // Each window is drawn at its own screen position, so a dialog lands where it shows
            // over the activity.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file.getPath());
    }
}
