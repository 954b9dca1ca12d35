/*
 * Holds one file attached to a report: name, path, size, encoded content, title and preview
 * bitmap.
 */
package model;

import android.graphics.Bitmap;

public class Attachment {
    public String fileName;
    public String filePath;
    public String fileSize;
    public String reportId;
    public String fileEncoded;
    public Bitmap previewBitmap;
    public String title;
}
