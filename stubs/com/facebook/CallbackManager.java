// Stand-in for the Facebook SDK's CallbackManager: hands an activity result on to the Facebook callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
