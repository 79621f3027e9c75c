package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

/** Stand-in for advancedluban's listener of a many-file compression (the library is not served). */
public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
