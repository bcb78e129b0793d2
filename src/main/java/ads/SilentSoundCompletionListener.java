/*
 * Firebase completion listener that discards the outcome and any error of the SOUND log writes
 * made by sendSoundLog.
 */
package ads;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

public final class SilentSoundCompletionListener implements DatabaseReference.CompletionListener {

	@Override
	public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
	}

}
