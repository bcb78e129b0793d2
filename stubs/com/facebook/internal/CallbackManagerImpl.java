// Stand-in for the Facebook SDK's CallbackManagerImpl: the CallbackManager the sign-in screen makes; an activity result goes to the callback registered under its request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public final Map<Integer, Callback> callbacks = new HashMap<>();

    /** A result with no callback under its request code is not handled. */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        return callback.onActivityResult(resultCode, data);
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** Facebook's request codes start at 0xface. */
        public int toRequestCode() {
            // The base is fixed here, while the SDK adds the offset to
            // FacebookSdk.getCallbackRequestCodeOffset(), which is 0xface unless configured.
            return 0xface + offset;
        }
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
