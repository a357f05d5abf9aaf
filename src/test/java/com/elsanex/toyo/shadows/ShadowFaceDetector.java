// Stand-in for the device's face detector (the native part of android.media.FaceDetector, which
// the host has not got): a Robolectric shadow of its detection calls, registered for every run in
// robolectric.properties. It finds one face in a picture that is not one flat colour and none in a
// flat one. The face sits in the middle of the part of the picture whose colour differs from the
// top-left pixel's, its eyes a third of that part's width apart, with the lowest confidence the
// framework counts as a good face (CONFIDENCE_THRESHOLD), facing the camera.
package com.elsanex.toyo.shadows;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(FaceDetector.class)
public class ShadowFaceDetector {

    /** The part of the last picture that differs from its background; null when it is flat. */
    private RectF face;

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        int background = bitmap.getPixel(0, 0);
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != background) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        face = right < 0 ? null : new RectF(left, top, right, bottom);
        return face == null ? 0 : 1;
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face found, int i) {
        ReflectionHelpers.setField(found, "mConfidence", FaceDetector.Face.CONFIDENCE_THRESHOLD);
        ReflectionHelpers.setField(found, "mMidPointX", face.centerX());
        ReflectionHelpers.setField(found, "mMidPointY", face.centerY());
        ReflectionHelpers.setField(found, "mEyesDist", face.width() / 3);
    }
}
