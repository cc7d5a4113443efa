/*
 * Resolves a Uri to a filesystem path: a file Uri or one with no scheme gives its path directly,
 * and a content Uri is looked up through the content resolver's DATA column.
 */
package cc.telnero.mhgou.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把图片等文件的 Uri 转成文件路径。
 */
public class UriPathUtils {

    private UriPathUtils() {
    }

    /**
     * file: 与无 scheme 的 Uri 直接取路径；content: 的 Uri 查询 DATA 列。取不到时返回 null。
     */
    public static String getRealPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        if ("content".equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The query can return null, and that case returns null like every other miss.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            // The finally closes the cursor whether or not a row was found; an empty cursor falls
            // through to the final return null.
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        // Any other scheme, such as http, also ends here with null.
        return null;
    }
}
