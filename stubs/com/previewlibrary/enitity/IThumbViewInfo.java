// Stand-in for the picture-preview library's IThumbViewInfo (com.previewlibrary.enitity), which no registry
// serves: one picture handed to the preview screen.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {

    /** Network address, file path or content/resource uri of the picture. */
    String getUrl();
}
