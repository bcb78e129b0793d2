// Stand-in for the Facebook SDK's CallbackManagerImpl: its request codes and its callback type.
package com.facebook.internal;

import android.content.Intent;

public final class CallbackManagerImpl {
    private CallbackManagerImpl() {
    }

    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        /** Facebook's request codes start at 0xface. */
        public int toRequestCode() {
            return 0xface + offset;
        }
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
