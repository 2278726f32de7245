// Stand-in for org.videolan.libvlc.LibVLC (LibVLC for Android). The served AAR's native libraries
// are built for Android devices only and can't load on the JVM that runs the app here, so this
// plain stand-in lets the older app's hearing test run: it holds the context and the options.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    final Context context;
    final List<String> options;

    public LibVLC(Context context) {
        this(context, new ArrayList<String>());
    }

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }
}
