/*
 * Serializable width and height with a unit that defaults to "dp". setSizeFromPixels converts
 * pixel sizes through ConfigManager for "dp" or "pt"; any other Unit leaves the size unchanged.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.config.ConfigManager;

public class ImageSize {

    @SerializedField
    public String Unit = "dp";
    @SerializedField
    public int Width;
    @SerializedField
    public int Height;

    public ImageSize(final int w, final int h) {
        Width = w;
        Height = h;
    }

    protected final void setSizeFromPixels(final ConfigManager cfg,
                                           final int px_w, final int px_h) {

        if ("dp".equals(Unit)) {
            Width = cfg.pixelToDp(px_w);
            Height = cfg.pixelToDp(px_h);
        } else if ("pt".equals(Unit)) {
            Width = cfg.pixelToPt(px_w);
            Height = cfg.pixelToPt(px_h);
        }

    }

    /**
     * Stores the given pixel values unchanged when Unit is "dp" or "pt"; any other Unit leaves
     * Width and Height as they were.
     */
    public void setCommentImageWH(final ConfigManager cfg,final int px_w, final int px_h) {
        if ("dp".equals(Unit)) {
            Width = px_w;
            Height =px_h;
        } else if ("pt".equals(Unit)) {
            Width =px_w;
            Height = px_h;
        }
    }

}
