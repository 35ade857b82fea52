/*
 * Adapts one image location to the preview library, which reads it back through getUrl.
 */
package com.example.zhuoyue.elevatormastermanager.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 图片预览中的一张图片：url 为网络地址、文件路径或资源 uri。
 */
public class ImageViewInfo implements IThumbViewInfo {
    private String url;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
