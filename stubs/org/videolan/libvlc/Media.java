// Stand-in for org.videolan.libvlc.Media (LibVLC for Android; see LibVLC.java): a media item over
// a file descriptor, handed to a MediaPlayer (nothing is read from it here).
package org.videolan.libvlc;

import java.io.FileDescriptor;

public class Media {
    public Media(LibVLC libVLC, FileDescriptor fileDescriptor) {
    }
}
