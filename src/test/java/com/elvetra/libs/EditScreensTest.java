/*
 * Starts the word editor and the popup text editor by intent and checks what they hand back. The
 * word editor receives an entry under "entry", rejects a blank meaning with a dialog, and returns
 * the edited entry with RESULT_OK. The popup editor receives title, data and id. It returns the
 * trimmed text with the same id, or RESULT_CANCELED when the text is unchanged.
 */
package com.elvetra.libs;

import static com.elvetra.libs.practice.GamePracticeActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import com.elvetra.libs.entry.EntryProWord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The word editor and the popup text editor, started by intent, hand their result back. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class EditScreensTest {
    @Test
    public void wordEditorChecksTheInputAndReturnsTheEditedWord() {
        EntryProWord word = new EntryProWord();
        word.setName("colour");
        word.setMean("a hue");
        word.setCate_id(1400);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseEditWordActivity.class).putExtra("entry", word);
        BaseEditWordActivity editor = Robolectric.buildActivity(BaseEditWordActivity.class, intent).setup().get();
        // Lets work posted during setup run before the views are checked.
        idle(100);
        // An existing entry opens in update mode, with the word field editable and the meaning
        // filled in.
        assertEquals(editor.getString(R.string.update), editor.titleView.getText().toString());
        assertTrue(editor.wordInput.isEnabled());
        assertEquals("a hue", editor.meaningInput.getText().toString());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.banner_container)).getChildCount());

        // A meaning of only a space counts as missing: the editor shows the dialog and stays open.
        editor.meaningInput.setText(" ");
        editor.actionButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.missing_meaing), shadowOf(dialog).getMessage().toString());
        assertFalse(editor.isFinishing());

        editor.wordInput.setText("color");
        editor.meaningInput.setText("a shade");
        editor.wordTypeInput.setText("noun");
        // All three fields come back in the entry extra of the result intent.
        editor.actionButton.performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        EntryProWord edited = (EntryProWord) shadowOf(editor).getResultIntent().getSerializableExtra("entry");
        assertEquals("color", edited.getName());
        assertEquals("a shade", edited.getMean());
        assertEquals("noun", edited.getWordType());
    }

    @Test
    public void popupEditorReturnsTheChangedTextAndCancelsAnUnchangedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdittext.class)
                .putExtra("title", "Name").putExtra("data", "Anna").putExtra("id", 5);
        ActivityEdittext editor = Robolectric.buildActivity(ActivityEdittext.class, intent).setup().get();
        // Leading and trailing spaces are trimmed, so "  Hanna " comes back as "Hanna", and the id
        // passes back unchanged.
        editor.editText.setText("  Hanna ");
        editor.findViewById(R.id.add).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Hanna", shadowOf(editor).getResultIntent().getStringExtra("result_data"));
        assertEquals(5, shadowOf(editor).getResultIntent().getIntExtra("id", 0));

        // The same intent with the text left as "Anna", equal to data, so the editor cancels.
        ActivityEdittext unchanged = Robolectric.buildActivity(ActivityEdittext.class, intent).setup().get();
        unchanged.findViewById(R.id.add).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());
    }
}
