package callback;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-in screen's CallbackManager: an activity result goes to the callback registered under
 * its request code; a result with no callback there is not handled.
 */
public class LoginCallbackManager implements CallbackManager {

    public final Map<Integer, CallbackManagerImpl.Callback> callbacks = new HashMap<>();

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManagerImpl.Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        return callback.onActivityResult(resultCode, data);
    }
}
