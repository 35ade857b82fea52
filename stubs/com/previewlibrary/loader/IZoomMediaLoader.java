// Stand-in for the picture-preview library's IZoomMediaLoader (com.previewlibrary.loader), which no registry
// serves: the app's own image loading, used by the preview screen to show each picture.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {

    /** Loads the picture at path into imageView. */
    void displayImage(Context context, String path, ImageView imageView);
}
