package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.DirType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the app's pictures in one folder per DirType on the app's external storage, which
 * GenericFileProvider shares.
 */
public class FileUtils {
    private final Context mContext;

    private FileUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static FileUtils getInstance(Context context) {
        return new FileUtils(context);
    }

    /**
     * @return a new empty file in the folder of the type, which is made when missing
     * @throws IOException when the storage is not available
     */
    public File createTempFile(DirType type, String prefix, String suffix) throws IOException {
        File dir = mContext.getExternalFilesDir(type.name());
        if (dir == null) {
            throw new IOException("No storage for " + type);
        }
        return File.createTempFile(prefix, suffix, dir);
    }

    /**
     * Saves the bitmap as a PNG, so transparency stays.
     *
     * @return absolute path of the new file, or null when it could not be written
     */
    public static String saveBitmapToLocal(DirType type, Bitmap bitmap, Context context) {
        try {
            File file = getInstance(context).createTempFile(type, type.name() + "_", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
