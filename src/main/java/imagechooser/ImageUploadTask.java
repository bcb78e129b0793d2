/*
 * A Thread that holds the chosen file's path, folder and thumbnail flag, all fixed at
 * construction. listener and context are public fields that may be set after the thread is built.
 */
package imagechooser;

import android.content.Context;

/**
 * The thread the account screen starts with a chosen image. The app has no upload body for it
 * (User.postAvatar sends nothing and nothing opens the picker), so it carries the chosen file only.
 */
public class ImageUploadTask extends Thread {
    public final String filePath;
    public final String folderName;
    public final boolean shouldCreateThumbnails;
    public AccountRequestTask listener;
    public Context context;

    public ImageUploadTask(String filePath, String folderName, boolean shouldCreateThumbnails) {
        this.filePath = filePath;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }
}
