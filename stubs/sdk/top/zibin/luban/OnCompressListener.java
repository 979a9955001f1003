package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for Luban's OnCompressListener (Luban is not served by any registry).
 * Called on the main thread: onStart before the work, then onSuccess with the file to use or
 * onError.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
