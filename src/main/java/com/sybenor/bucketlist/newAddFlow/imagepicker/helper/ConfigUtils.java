package com.sybenor.bucketlist.newAddFlow.imagepicker.helper;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ReturnMode;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BaseConfig;

/** Rules read from the picker's config. */
public class ConfigUtils {

    /**
     * Whether picking ends as soon as something is picked: ALL returns from the gallery and the
     * camera, GALLERY_ONLY from the gallery only; no return mode waits for Done.
     */
    public static boolean shouldReturn(BaseConfig config, boolean isCamera) {
        ReturnMode mode = config.returnMode;
        return mode == ReturnMode.ALL || (!isCamera && mode == ReturnMode.GALLERY_ONLY);
    }
}
