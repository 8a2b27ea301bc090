// Stand-in for Compressor 1.x (id.zelory:compressor; the served 2.x/3.x lack getDefault): decodes the
// image, scales it to fit 612x816 and writes it as a JPEG (quality 80) into the app's cache dir.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks an image file into an images folder in the app's cache, saved under the same name as a
 * quality-80 JPEG. For example, 4000x3000 gives a scale of 0.153 and a target of 612x459; it
 * decodes with inSampleSize 4 (1000x750) and then scales down. Smaller images keep their size.
 */
public class Compressor {
    private static Compressor instance;

    private final Context context;
    private final int maxWidth = 612;
    private final int maxHeight = 816;
    private final int quality = 80;

    private Compressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Compressor getDefault(Context context) {
        if (instance == null) {
            instance = new Compressor(context);
        }
        return instance;
    }

    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        // the size that fits maxWidth x maxHeight, keeping the aspect ratio
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);

        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        File out = new File(dir, file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (scaled != decoded) {
            scaled.recycle();
        }
        decoded.recycle();
        return out;
    }
}
