/*
 * Holds one signer's handwriting plus photo, sound and video evidence lists. Each add method
 * creates its list on first use, so a list stays null until something is added to it, and entries
 * keep the order of the calls.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import java.util.ArrayList;

/**
 * 生物特征：手写笔迹与照片、声音、视频证据
 */
public class BioFeature {
    public Script Script;
    public ArrayList<Evidence> PhotoArray;
    public ArrayList<Evidence> SoundArray;
    public ArrayList<Evidence> VideoArray;

    /** 一条证据（Base64数据） */
    public static class Evidence {
        public int Index;
        public String Type;
        public String Format;
        public String Data;

        /**
         * Type stores the enum constant's name, e.g. BioType.SOUND_SIGNER_OTHER becomes
         * "SOUND_SIGNER_OTHER"; a null type throws NullPointerException here. Index is stored as
         * given, with no check for duplicates.
         */
        Evidence(int index, String data, BioType type, String format) {
            Index = index;
            Data = data;
            Type = type.name();
            Format = format;
        }
    }

    public void addPhotoEvidence(int index, String base64, BioType type, String format) {
        if (PhotoArray == null) {
            PhotoArray = new ArrayList<Evidence>();
        }
        PhotoArray.add(new Evidence(index, base64, type, format));
    }

    public void addSoundEvidence(int index, String base64, BioType type, String format) {
        if (SoundArray == null) {
            SoundArray = new ArrayList<Evidence>();
        }
        SoundArray.add(new Evidence(index, base64, type, format));
    }

    public void addVideoEvidence(int index, String base64, BioType type, String format) {
        if (VideoArray == null) {
            VideoArray = new ArrayList<Evidence>();
        }
        VideoArray.add(new Evidence(index, base64, type, format));
    }
}
