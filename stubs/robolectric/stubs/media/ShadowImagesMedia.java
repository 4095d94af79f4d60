// Robolectric shadow of MediaStore.Images.Media for the host: Robolectric's own answers getBitmap
// with a blank bitmap; this one reads the picture through the content resolver, as Android does.
package stubs.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
