package com.sybenor.bucketlist.newAddFlow.imagepicker.helper;

/** File-name helpers of the picker. */
public class ImagePickerUtils {

    /** The extension after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : "";
    }
}
