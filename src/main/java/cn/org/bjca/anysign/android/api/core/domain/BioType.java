/*
 * Evidence kinds; BioFeature.Evidence stores the constant's name string as its Type.
 */
package cn.org.bjca.anysign.android.api.core.domain;

/**
 * 生物特征证据的类型
 */
public enum BioType {
    PHOTO_SIGNER_IDENTITY_CARD_FRONT,
    SOUND_SIGNER_OTHER,
    VIDEO_SIGNER_ACTIVE_OTHER
}
