// Stand-in for org.videolan.libvlc.Media (LibVLC for Android; see LibVLC.java): a media item over
// a file descriptor, handed to a MediaPlayer.
package org.videolan.libvlc;

import java.io.FileDescriptor;

public class Media {
    final LibVLC libVLC;
    final FileDescriptor fileDescriptor;

    public Media(LibVLC libVLC, FileDescriptor fileDescriptor) {
        this.libVLC = libVLC;
        this.fileDescriptor = fileDescriptor;
    }
}
