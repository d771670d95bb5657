// Stand-in for Couchbase Lite 1.4.1 com.couchbase.lite.android.AndroidContext.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public final class AndroidContext {
    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
