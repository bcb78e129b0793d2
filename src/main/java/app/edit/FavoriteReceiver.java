/*
 * Handles a broadcast that carries a serialized GameWordEntry under the "entry" extra, and has
 * that entry write its own favourite state to the favourites database.
 */
package app.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvetra.libs.entry.GameWordEntry;

/**
 * Receives the local "add_favorite" broadcast of the flash-card favourite button and stores the
 * word's new favourite state in the word library.
 */
public final class FavoriteReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The extra must be a GameWordEntry; when it is missing the result is null and the
        // broadcast is ignored.
        GameWordEntry entry = (GameWordEntry) intent.getSerializableExtra("entry");
        if (entry != null) {
            entry.updateItSelfToFavDB(context);
        }
    }
}
