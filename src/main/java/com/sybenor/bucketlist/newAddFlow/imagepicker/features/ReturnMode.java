package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

/** When the picker ends by itself once something is picked (single mode only); see ConfigUtils. */
public enum ReturnMode {
    ALL,
    GALLERY_ONLY
}
