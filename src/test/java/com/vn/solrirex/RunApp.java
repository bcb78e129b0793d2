package com.vn.solrirex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The start command: starts the stub server, opens the manifest's LAUNCHER activity as a user does, prints its views, saves a PNG. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    public static void main(String[] args) throws Exception {
        // The stub server answers the app's hosts when the JVM has their hosts file (exec:exec@run-app).
        if (System.getProperty("jdk.net.hosts.file") != null) stubserver.StubServer.start();
        else System.out.println("network stub off: no -Djdk.net.hosts.file");
        boolean nativeLib = RunApp.class.getClassLoader().getResource("native/linux/x86_64") != null
                && System.getProperty("os.arch").contains("64") && !System.getProperty("os.arch").startsWith("aarch");
        System.setProperty("robolectric.graphicsMode", System.getProperty("app.graphics", nativeLib ? "NATIVE" : "LEGACY"));
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        for (View root : windowRoots(activity)) {
            print(root, 0);
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) save(root);
        }
    }

    private static java.util.List<View> windowRoots(Activity activity) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    private static int shot;

    private static void save(View root) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String path = System.getProperty("app.screenshot", "target/screenshot") + (shot++ == 0 ? "" : "-" + shot) + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }

    private static void print(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
