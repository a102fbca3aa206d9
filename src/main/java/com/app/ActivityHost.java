/*
 * Lets code reach an Android context, start activities and receive result callbacks.
 */
package com.app;

import android.content.Context;
import android.content.Intent;

public interface ActivityHost {
    Context getContext();

    void startActivity(Intent intent);

    void launchForResult(Intent intent, ResultCallback onResult);
}
