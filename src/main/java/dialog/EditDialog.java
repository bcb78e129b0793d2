/*
 * A Dialog that inflates dialog_edit once in its constructor and keeps its parts as fields, so
 * callers fill it through setters before show. The setters change only text and visibility. show
 * applies the cancel flag, shows the window and then, if an effect is set, runs it on the panel.
 * positiveButton and negativeButton are the same objects as button1 and button2, so listeners can
 * be added under either name.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.R;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

/**
 * The library's modal dialog: a title with an icon, a message, a custom view and two buttons, run
 * in with an effect when shown. A button shows once its text is set. button1 is the positive
 * button and button2 the negative one, as DialogInterface.BUTTON1 / BUTTON2.
 */
public class EditDialog extends Dialog {

    public final ImageView iconView;
    public final Button button1;
    public final Button button2;
    public final Button positiveButton;
    public final Button negativeButton;
    /**
     * The view set by setCustomView; contentView is the same view.
     */
    public View customView;
    public View contentView;
    /**
     * The effect's length in ms; -1 keeps the animator's default.
     */
    public int duration = -1;
    public Effectstype effect;
    /**
     * Whether back dismisses the dialog; the cancelable property reads and writes the same flag.
     */
    public boolean autoDismiss = true;

    private final View panel;
    private final View header;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customPanel;

    public EditDialog(Context context) {
        super(context);
        // The window title is turned off because the layout draws its own header, and a window
        // feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        panel = findViewById(R.id.edit_dialog_panel);
        header = findViewById(R.id.edit_dialog_header);
        iconView = findViewById(R.id.edit_dialog_icon);
        titleView = findViewById(R.id.edit_dialog_title);
        messageView = findViewById(R.id.edit_dialog_message);
        customPanel = findViewById(R.id.edit_dialog_custom);
        button1 = findViewById(R.id.edit_dialog_button1);
        button2 = findViewById(R.id.edit_dialog_button2);
        positiveButton = button1;
        negativeButton = button2;
    }

    public static EditDialog getInstance(Context context) {
        return new EditDialog(context);
    }

    /**
     * Same as getInstance; both return a new dialog every time.
     */
    public static EditDialog newInstance(Context context) {
        return getInstance(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes to the layout's own text view, not to the window title turned off in the
        // constructor.
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Setting a message also makes it visible again, even after hideMessage.
        messageView.setVisibility(View.VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(View.GONE);
    }

    /**
     * The theme colour behind a white title.
     */
    public void applyStyle() {
        header.setBackgroundColor(getContext().getResources().getColor(R.color.tf_theme_color));
        titleView.setTextColor(Color.WHITE);
    }

    public void setButton1Text(String text) {
        button1.setText(text);
        button1.setVisibility(View.VISIBLE);
    }

    public void setButton2Text(String text) {
        button2.setText(text);
        button2.setVisibility(View.VISIBLE);
    }

    /**
     * There is only a negative alias; the positive button is set through setButton1Text.
     */
    public void setNegativeText(String text) {
        setButton2Text(text);
    }

    /**
     * Replaces the custom view with the layout inflated in context.
     */
    public void setCustomView(int layoutId, Context context) {
        // customPanel is passed as parent only for layout params (attach is false); removeAllViews
        // then drops any earlier custom view, so the panel holds at most one.
        View view = LayoutInflater.from(context).inflate(layoutId, customPanel, false);
        customPanel.removeAllViews();
        customPanel.addView(view);
        customView = view;
        contentView = view;
    }

    public boolean getCancelable() {
        return autoDismiss;
    }

    @Override
    public void setCancelable(boolean flag) {
        // The flag is also stored here because show applies it again.
        autoDismiss = flag;
        super.setCancelable(flag);
    }

    @Override
    public void show() {
        // Applied again on every show, so autoDismiss set directly as a field still takes effect.
        super.setCancelable(autoDismiss);
        super.show();
        // With no effect the dialog just appears; a duration of -1 is passed to the effect
        // unchanged.
        if (effect != null) {
            effect.start(panel, duration);
        }
    }
}
