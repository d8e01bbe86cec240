/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: nobody is ever signed in to
 * Facebook on this machine, so no token or profile comes from it; sign-in attempts end in an error.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** True when the result was the SDK's own; no sign-in screen of the SDK ever opens here. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
