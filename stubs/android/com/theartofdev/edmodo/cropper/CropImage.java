// Stand-in for the image cropper's CropImage entry point (com.theartofdev.edmodo:android-image-cropper,
// not served). activity(uri) builds the request, start(activity) opens CropImageActivity for result
// under CROP_IMAGE_ACTIVITY_REQUEST_CODE, getActivityResult(data) reads the crop back.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_CROP_SHAPE = "crop_shape";
    static final String EXTRA_ASPECT_RATIO_X = "aspect_ratio_x";
    static final String EXTRA_ASPECT_RATIO_Y = "aspect_ratio_y";
    static final String EXTRA_RESULT_URI = "result_uri";
    static final String EXTRA_CROP_RECT = "crop_rect";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result CropImageActivity returned, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Rect) data.getParcelableExtra(EXTRA_CROP_RECT));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape);
            return this;
        }

        /** The crop keeps the ratio x:y. */
        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(EXTRA_ASPECT_RATIO_X, x);
            intent.putExtra(EXTRA_ASPECT_RATIO_Y, y);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Rect cropRect;

        ActivityResult(Uri uri, Rect cropRect) {
            this.uri = uri;
            this.cropRect = cropRect;
        }

        /** File uri of the cropped image. */
        public Uri getUri() {
            return uri;
        }

        /** The cropped area in the source image's pixels. */
        public Rect getCropRect() {
            return cropRect;
        }
    }
}
