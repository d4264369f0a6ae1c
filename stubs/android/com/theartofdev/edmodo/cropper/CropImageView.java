// Stand-in for the image cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper, not
// served). The app uses only its CropShape option, so this holds just that enum.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum CropShape {
        OVAL
    }
}
