/*
 * Media type constants for attachments and evidence: GIF, JPEG and PNG images plus several audio
 * and video formats.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 附件与证据的数据类型
 */
public enum DataType {
    IMAGE_GIF,
    IMAGE_JPEG,
    IMAGE_PNG,
    MEDIA_AU,
    MEDIA_AIFF,
    MEDIA_WAVE,
    MEDIA_MIDI,
    MEDIA_MP4,
    MEDIA_M4V,
    MEDIA_3G2,
    MEDIA_3GP2,
    MEDIA_3GP,
    MEDIA_3GPP
}
