/*
 * Holds one image request: the activity, stored as context, and a request type fixed at
 * construction, while the screen sets the path, folder, thumbnail flag and callback afterwards.
 * reportError only logs the reason as a warning under TAG and changes no field.
 */
package imagechooser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The avatar picker's request: pick (291) or capture (294) an image for the account screen, whose
 * onActivityResult reads these fields. Nothing in the app opens the picker (the avatar image gets
 * no click listener), so this holds only what that screen reads and writes.
 */
public class AccountRequestTask {
    private static final String TAG = "AccountRequestTask";

    public final int requestType;
    public String filePath;
    public String folderName;
    public boolean shouldCreateThumbnails;
    public Context context;
    public ImageChooserCallback callback;

    public AccountRequestTask(Activity activity, int requestType) {
        this.context = activity;
        this.requestType = requestType;
    }

    public void reportError(String reason) {
        Log.w(TAG, reason);
    }
}
