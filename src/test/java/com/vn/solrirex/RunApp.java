/*
 * Runs the app on the command line under Robolectric. main picks the graphics mode and runs the
 * single test `start` through JUnit, so the test runner sets up Android. `start` fakes the device
 * (media lengths, microphone, signed-in account), opens the launcher or a screen from
 * LibraryScreens, and then replays the steps in app.steps. After each step `settle` drives the
 * main looper for a while and keeps the `open` stack in step with what activities start and
 * finish, while `show` prints the front activity's views and dialog. tap, first and print all walk
 * the view tree depth-first and skip views that are not visible.
 */
package com.vn.solrirex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The start command: starts the stub server, opens the manifest's LAUNCHER activity as a user does, prints its views, saves a PNG. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    /**
     * Everything runs inside JUnit, so only the exit code and printed output report the result.
     */
    public static void main(String[] args) throws Exception {
        // The stub server answers the app's hosts when the JVM has their hosts file (exec:exec@run-app).
        if (System.getProperty("jdk.net.hosts.file") != null) stubserver.StubServer.start();
        else System.out.println("network stub off: no -Djdk.net.hosts.file");
        // The native graphics libraries are used only when their resource folder is on the
        // classpath and the JVM is 64-bit and not ARM.
        boolean nativeLib = RunApp.class.getClassLoader().getResource("native/linux/x86_64") != null
                && System.getProperty("os.arch").contains("64") && !System.getProperty("os.arch").startsWith("aarch");
        // app.graphics wins when given. The property is set before the run so Robolectric reads
        // it, and show saves PNGs only in NATIVE mode.
        System.setProperty("robolectric.graphicsMode", System.getProperty("app.graphics", nativeLib ? "NATIVE" : "LEGACY"));
        org.junit.runner.Result result = JUnitCore.runClasses(RunApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // The exit code is 0 only when the run had no failures, and each failure's trace is
        // printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * One reused 1x1 canvas: settle draws every window onto it each pass only so that drawing-time
     * work runs.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

    /** The activities the user has open, each with its controller, the front one last (Robolectric starts none by itself). */
    private final java.util.ArrayList<ActivityController<? extends Activity>> open = new java.util.ArrayList<>();

    /** The text-to-speech engines bound, each with how many of its texts were printed. */
    private final java.util.Map<TextToSpeech, Integer> speakers = new java.util.IdentityHashMap<>();

    /** The video views whose source a media player prepared, as a device's video view does. */
    private final java.util.Set<View> videos = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @Test
    public void start() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The device: every recording or video has a length, the microphone hears -Dapp.mic's clips (16 kHz PCM),
        // the account picker answers with -Dapp.account ("Name <email>") or, with none, is cancelled.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        if (!System.getProperty("app.mic", "").isEmpty()) {
            com.dordalia.ProTestKit.Microphone.hearing(java.util.Arrays.stream(System.getProperty("app.mic").split(","))
                    .map(clip -> new java.io.File(clip.trim())).toArray(java.io.File[]::new));
            // Recording permission is granted only when clips are given.
            org.robolectric.Shadows.shadowOf((android.app.Application) context).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        }
        String account = System.getProperty("app.account");
        if (account != null) {
            // "Name <email>": the first pattern drops everything from the whitespace before "<"
            // onward, and the second drops everything up to "<" and from ">" on.
            String name = account.replaceAll("\\s*<.*", ""), email = account.replaceAll(".*<|>.*", "");
            // Status 0 and the account set here are what the sign-in answers with once the picker
            // returns RESULT_OK in settle.
            com.google.android.gms.auth.api.signin.GoogleSignIn.statusCode = 0;
            com.google.android.gms.auth.api.signin.GoogleSignIn.account = new com.google.android.gms.auth.api.signin.GoogleSignInAccount(email, email, name, null);
            com.facebook.login.LoginManager.userId = email;
            com.facebook.login.LoginManager.userName = name;
            com.facebook.login.LoginManager.userEmail = email;
        }
        String screen = System.getProperty("app.screen");
        // A named screen replaces the launcher Intent. An unknown name throws in
        // LibraryScreens.intent.
        Intent intent = screen != null ? LibraryScreens.intent(context, screen)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The first activity goes on the stack already set up and visible, as the front one.
        open.add(Robolectric.buildActivity(launcher, intent).setup().visible());
        // Startup gets 300 ms before the first print.
        settle(300);
        show();
        // -Dapp.steps="tap Grade 6; tap OK; back; type words; time 9:30; wait 2000": what a user does next, one step at a time.
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            Activity front = front();
            // The verb is cut off at the first space. A successful tap or touch skips the other
            // branches, and a failed one prints "(not shown)".
            if ((step.startsWith("tap ") || step.startsWith("touch ")) && !tap(frontWindow(front), step.substring(step.indexOf(' ')).trim(), step.startsWith("touch ")))
                System.out.println("(not shown)");
            else if (step.equals("back")) front.onBackPressed();
            else if (step.startsWith("type ")) {
                View focused = frontWindow(front).findFocus();
                // Text goes to the focused field when it is an EditText, otherwise to the first
                // visible EditText of the front window.
                android.widget.EditText field = focused instanceof android.widget.EditText ? (android.widget.EditText) focused : first(frontWindow(front), android.widget.EditText.class);
                if (field == null) System.out.println("(not shown)");
                else field.setText(step.substring(5).trim());
            }
            else if (step.startsWith("time ")) {
                // "time 9:30" sets hour 9 and minute 30.
                String[] time = step.substring(5).trim().split(":");
                android.widget.TimePicker picker = first(frontWindow(front), android.widget.TimePicker.class);
                picker.setHour(Integer.parseInt(time[0]));
                picker.setMinute(Integer.parseInt(time[1]));
            }
            // Every step, including one not understood, is followed by 2500 ms of settling, or by
            // the number given in "wait N".
            settle(step.startsWith("wait ") ? Long.parseLong(step.substring(5).trim()) : 2500);
            show();
        }
    }

    /** Runs the main looper while other threads work, opening what the front activity starts and closing what finishes. */
    private void settle(long millis) throws Exception {
        // The loop runs on wall-clock time, and each pass also moves the looper's clock 20 ms and
        // then sleeps 20 ms so other threads can work.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Activity front = front();
            for (View root : windowRoots(front)) {
                // Scrolls and drawer slides move on before the frame is drawn.
                computeScroll(root);
                // A frame on a one-pixel screen at the clock's time: view animations (fade-ins) move on as on a display.
                org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                        "mDrawingTime", android.os.SystemClock.uptimeMillis());
                root.draw(frame);
            }
            bindDevices(front);
            // getNextStartedActivity takes the Intent off the shadow's list, so each start is
            // handled only once.
            Intent started = org.robolectric.Shadows.shadowOf(front).getNextStartedActivity();
            // Account sign-in activities are not opened; the front activity gets RESULT_OK when
            // app.account is set and RESULT_CANCELED when it is not.
            if (started != null && (com.google.android.gms.auth.api.signin.GoogleSignInClient.ACTION_SIGN_IN.equals(started.getAction())
                    || com.facebook.login.LoginManager.ACTION_LOGIN.equals(started.getAction()))) {
                System.out.println("(account picker: " + System.getProperty("app.account", "cancelled") + ")");
                org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(front);
                // The request is taken from the started-for-result list so that its request code
                // goes back to the activity.
                shadow.receiveResult(shadow.getNextStartedActivityForResult().intent,
                        System.getProperty("app.account") != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            } else if (started != null && started.getComponent() == null) System.out.println("(starts " + started + ")");
            else if (started != null) {
                // As on a device: the covered activity pauses, the new one opens over it, then the covered one stops.
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                // The covered activity is taken before the new one is added, so it is the current
                // front.
                ActivityController<? extends Activity> covered = open.get(open.size() - 1);
                covered.pause();
                open.add(Robolectric.buildActivity(type, started).setup().visible());
                covered.stop();
            } else if (front.isFinishing() && open.size() > 1) {
                // The closing one pauses, the one below gets its result and resumes, then the closing one is destroyed.
                ActivityController<? extends Activity> closing = open.remove(open.size() - 1);
                closing.pause();
                org.robolectric.shadows.ShadowActivity previous = org.robolectric.Shadows.shadowOf(front());
                org.robolectric.shadows.ShadowActivity.IntentForResult request = previous.getNextStartedActivityForResult();
                // A result is passed back only when the activity below started the closing one for
                // a result.
                if (request != null) previous.receiveResult(request.intent, org.robolectric.Shadows.shadowOf(front).getResultCode(),
                        org.robolectric.Shadows.shadowOf(front).getResultIntent());
                // The activity below is restarted and resumed before the closing one is stopped
                // and destroyed, following the order noted above.
                open.get(open.size() - 1).restart().resume();
                closing.stop().destroy();
            }
            Thread.sleep(20);
        }
    }

    /** A new text-to-speech engine is bound (its listener told SUCCESS), what engines say is printed, a shown video view plays. */
    private void bindDevices(Activity front) throws Exception {
        // Only the most recently created engine is checked on each pass, and the map marks engines
        // already bound so that onInit runs once for each.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (engine != null && !speakers.containsKey(engine)) {
            speakers.put(engine, 0);
            if (org.robolectric.Shadows.shadowOf(engine).getOnInitListener() != null)
                org.robolectric.Shadows.shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        for (java.util.Map.Entry<TextToSpeech, Integer> speaker : speakers.entrySet()) {
            java.util.List<String> said = org.robolectric.Shadows.shadowOf(speaker.getKey()).getSpokenTextList();
            // The count remembers how much was printed: with a count of 2 and 3 texts spoken, only
            // the third is printed.
            for (int i = speaker.getValue(); i < said.size(); i++) System.out.println("(says \"" + said.get(i) + "\")");
            speaker.setValue(said.size());
        }
        // Only the front activity's own window is searched, and only its first visible VideoView.
        android.widget.VideoView video = first(front.getWindow().getDecorView(), android.widget.VideoView.class);
        org.robolectric.shadows.ShadowVideoView shadow = video == null ? null : org.robolectric.Shadows.shadowOf(video);
        String source = shadow == null ? null : shadow.getVideoPath() != null ? shadow.getVideoPath() : shadow.getVideoURIString();
        // Set.add returns false for a view already seen, so each video view is prepared and
        // printed once.
        if (source != null && videos.add(video)) {
            android.media.MediaPlayer player = new android.media.MediaPlayer();
            // The view's own prepared listener is given to the player, so the view reacts as if
            // its source had been prepared.
            player.setOnPreparedListener(shadow.getOnPreparedListener());
            player.setDataSource(source);
            player.prepareAsync();
            System.out.println("(plays " + source + ")");
        }
    }

    private Activity front() {
        return open.get(open.size() - 1).get();
    }

    /**
     * The last root is the dialog's window when one is shown for this activity, so steps act on
     * the dialog.
     */
    private View frontWindow(Activity front) {
        java.util.List<View> roots = windowRoots(front);
        return roots.get(roots.size() - 1);
    }

    /**
     * Clicks the view that shows the text, or has the id given as #name (a list row through its list), in the front
     * window; a touch instead puts a finger down and up at the end of the text's first word (on an #id, its middle).
     */
    private static boolean tap(View view, String text, boolean touch) {
        if (view.getVisibility() != View.VISIBLE) return false;
        // An id target is compared with safeName, whose " #name" trims to "#name". A text target
        // must equal the whole text of a TextView.
        if (text.startsWith("#") ? view.getId() > 0 && text.equals(safeName(view).trim()) : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            if (touch) {
                // An id target is touched at its middle.
                float x = view.getWidth() / 2f;
                if (!text.startsWith("#")) {
                    android.text.Layout layout = ((TextView) view).getLayout();
                    int space = text.indexOf(' ');
                    // For "Grade 6" the space is at index 5, so x is the left padding plus the
                    // horizontal position of character 5, the end of "Grade". Without a layout, x
                    // is 2 px in from the padding.
                    x = view.getPaddingLeft() + (layout == null ? 2 : layout.getPrimaryHorizontal(space < 0 ? text.length() : space));
                }
                // The down and up events go through dispatchTouchEvent, so the view's listeners
                // and children get them as they would from a finger.
                for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
                    view.dispatchTouchEvent(finger(view, x, action));
                return true;
            }
            // A view that acts on touches in its own onTouchEvent (a drawn radio button) gets a finger's down and up.
            if (!view.isClickable() && view.onTouchEvent(finger(view, view.getWidth() / 2f, android.view.MotionEvent.ACTION_DOWN))) {
                view.onTouchEvent(finger(view, view.getWidth() / 2f, android.view.MotionEvent.ACTION_UP));
                return true;
            }
            View row = view;
            // The search climbs from the matched view to the first clickable ancestor, or to the
            // child row of an AdapterView.
            while (row.getParent() instanceof View && !(row.getParent() instanceof android.widget.AdapterView) && !row.isClickable())
                row = (View) row.getParent();
            if (row.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                // List rows are clicked through their list, so the list's item-click listener gets
                // the position and id.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
            } else {
                // A touch puts a field in focus, as on a device.
                if (row.isFocusableInTouchMode()) row.requestFocus();
                // The climb stops at the root when nothing is clickable; performClick is then
                // called on the root.
                row.performClick();
            }
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) if (tap(group.getChildAt(i), text, touch)) return true;
        }
        return false;
    }

    private static android.view.MotionEvent finger(View view, float x, int action) {
        // The event sits at the given x and half the view's height, with both times 0.
        return android.view.MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0);
    }

    private void show() throws Exception {
        // A finishing front activity is the app closing, so its result is printed before its
        // views.
        if (front().isFinishing()) System.out.println("(the app has closed: " + LibraryScreens.result(front()) + ")");
        for (View root : windowRoots(front())) {
            print(root, 0);
            // PNGs are written only in NATIVE mode.
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) save(root);
        }
    }

    private static java.util.List<View> windowRoots(Activity activity) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // Only the most recent dialog is considered, and only while it is showing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return roots;
        // A dialog's window goes with its activity: it is shown only while that activity is the front one.
        android.content.Context owner = dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : dialog.getContext();
        while (owner != activity && owner instanceof android.content.ContextWrapper) owner = ((android.content.ContextWrapper) owner).getBaseContext();
        if (owner == activity) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    private static int shot;

    private static void save(View root) throws Exception {
        // The size is at least 1 px, so a view that has not been laid out can still be drawn.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The first shot is "screenshot.png" and the later ones "screenshot-2.png", "-3" and so
        // on, because the counter is incremented before the suffix is built.
        String path = System.getProperty("app.screenshot", "target/screenshot") + (shot++ == 0 ? "" : "-" + shot) + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }

    private static void print(View view, int depth) {
        // A view that is not visible is left out together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Checkable views print [on] or [off] after their text.
        if (view instanceof android.widget.Checkable) text += ((android.widget.Checkable) view).isChecked() ? " [on]" : " [off]";
        // A web view prints its page text or its address instead of any other text.
        if (view instanceof android.webkit.WebView) text = " " + webText((android.webkit.WebView) view);
        if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
            // An image shows the name of the resource it was created from. Drawables made in code
            // have no resource id and print no name.
            int image = org.robolectric.Shadows.shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
            if (image > 0) text = " [" + view.getResources().getResourceEntryName(image) + "]";
        }
        // Selection is shown only for views that are not TextViews.
        if (view.isSelected() && !(view instanceof TextView)) text += " [selected]";
        System.out.println("  ".repeat(depth) + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }

    /** The first shown view of the type in the window (the field to type into, the time picker). */
    private static <T extends View> T first(View view, Class<T> type) {
        // Invisible subtrees are skipped, so a hidden field or picker is never returned. The
        // result is null when none is shown.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The page a web view was given, its markup left out, or the address it loads. */
    private static String webText(android.webkit.WebView web) {
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        if (page == null) return String.valueOf(web.getUrl());
        // Script and style blocks and all tags are replaced by spaces and runs of whitespace
        // collapsed, so "<p>Hi</p><p>there</p>" becomes "Hi there". Text longer than 200
        // characters is cut and ends in "…".
        String text = page.data.replaceAll("(?s)<(script|style).*?</\\1>|<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return "\"" + (text.length() > 200 ? text.substring(0, 200) + "…" : text) + "\"";
    }

    /** What drawing would do between frames: views that scroll or slide (a drawer) move on. */
    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) computeScroll(((ViewGroup) view).getChildAt(i));
    }

    /**
     * Ids with no resource entry make getResourceEntryName throw, so such views print and match
     * with no id.
     */
    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
