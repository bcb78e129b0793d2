/*
 * Firebase write completion listener used by sendLog that ignores the outcome, including any
 * error.
 */
package ads;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public final class SilentCompletionListener implements DatabaseReference.CompletionListener {

	@Override
	public void onComplete(DatabaseError error, DatabaseReference ref) {
	}

}
