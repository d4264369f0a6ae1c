// Stand-in for the image cropper's CropImageActivity (com.theartofdev.edmodo:android-image-cropper,
// not served). No UI: it crops the largest centred area with the requested aspect ratio (the whole
// image without one), writes it as a PNG to the cache folder and returns its file uri and the crop
// rectangle with RESULT_OK. The crop shape only shapes the real cropper's overlay; its output is
// rectangular, as here. An unreadable image returns the cropper's error code, 204.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int ratioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 0);
        int ratioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 0);
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if (ratioX > 0 && ratioY > 0) {
                if ((long) width * ratioY > (long) height * ratioX) {
                    cropWidth = (int) ((long) height * ratioX / ratioY);
                } else {
                    cropHeight = (int) ((long) width * ratioY / ratioX);
                }
            }
            int left = (width - cropWidth) / 2;
            int top = (height - cropHeight) / 2;
            Rect cropRect = new Rect(left, top, left + cropWidth, top + cropHeight);
            Bitmap cropped = decoder.decodeRegion(cropRect, new BitmapFactory.Options());
            decoder.recycle();
            File file = File.createTempFile("cropped", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            cropped.recycle();
            setResult(RESULT_OK, new Intent()
                    .putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file))
                    .putExtra(CropImage.EXTRA_CROP_RECT, cropRect));
        } catch (IOException e) {
            Log.e("CropImageActivity", "Cannot crop " + intent.getData(), e);
            setResult(CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE);
        }
        finish();
    }
}
