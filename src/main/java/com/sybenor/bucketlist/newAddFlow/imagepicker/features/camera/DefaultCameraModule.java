/*
 * Holds one public path string and can be written with Java serialization.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.camera;

import java.io.Serializable;

public class DefaultCameraModule implements Serializable {

  public String path;

}
