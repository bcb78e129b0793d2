package imagechooser;

/**
 * The screen an AccountRequestTask chooses an image for (AccountActivity). It declares nothing:
 * the screen's side of the chosen image is not in the app.
 */
public interface ImageChooserCallback {
}
