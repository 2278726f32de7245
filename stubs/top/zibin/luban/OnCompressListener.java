// Stand-in for top.zibin.luban.OnCompressListener of the Luban image compression library
// (not served by the registry): the callbacks of one compression run.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
