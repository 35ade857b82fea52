/*
 * Holds one signature's serialized fields (image, layout rule, size, signer, time tag and
 * collected evidence), plus unserialized drawing options and the raw bitmap. addEvidence grows the
 * Points, CertOID and BioFeature chain on demand and files Base64 evidence as photo, sound or
 * video according to the media type. encodeImage turns the captured bitmap into a Base64 PNG in
 * Image and consumes the bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Signature
{
    /**
     * Default ImageSize set by the constructor, 150 by 120.
     */
    private static final int DEFAULT_WIDTH = 150;
    private static final int DEFAULT_HEIGHT = 120;
    @SerializedField
    protected String Image = null;

    @SerializedField
    public SignRule SignRule;
    @SerializedField
    protected ImageSize ImageSize;
    @SerializedField
    protected int Cid;
    @SerializedField
    public Signer Signer;
    @SerializedField
    public boolean IsTSS = false;
    @SerializedField
    public TimeTag TimeTag;
    @SerializedField
    protected String ImageFMT;
    /**
     * Null until the first addEvidence call creates it.
     */
    @SerializedField
    protected PlainData Points = null;

    /**
     * Unlike the fields above, these carry no SerializedField annotation.
     */
    public boolean nessesary = true;
    public boolean antialias = false;
    public int penColor = Color.BLACK;
    public boolean isdistinguish = false;

    /**
     * Captured bitmap; encodeImage recycles it and sets it back to null.
     */
    protected Bitmap signature = null;
    protected String pointStrackString = null;

    /**
     * Every new Signature starts at the default size, with Image, Points and the bitmap still
     * null.
     */
    public Signature()
    {
        ImageSize = new ImageSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    // Maps DataType ordinals to switch case numbers.
    private static int[] dataTypeMap;
    /**
     * Built lazily; a DataType constant absent at run time is caught as NoSuchFieldError and keeps
     * slot 0, which falls to the default branch of addEvidence.
     */
    private static int[] getDataTypeMap() {
        if (dataTypeMap != null)
            return dataTypeMap;

        int[] map = new int[DataType.values().length];

        try
        {
            map[DataType.IMAGE_GIF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.IMAGE_JPEG.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.IMAGE_PNG.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_3G2.ordinal()] = 10;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_3GP.ordinal()] = 12;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_3GP2.ordinal()] = 11;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_3GPP.ordinal()] = 13;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_AIFF.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_AU.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_M4V.ordinal()] = 9;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_MIDI.ordinal()] = 7;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_MP4.ordinal()] = 8;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[DataType.MEDIA_WAVE.ordinal()] = 6;
        }
        catch(NoSuchFieldError e) {
        }

        dataTypeMap = map;
        return map;
    }

    /**
     * Fills s, not necessarily this, and returns 0 on success or
     * SignatureAPI.ERROR_ADD_EVIDENCE_WRONG_TYPE for an unmapped type; the holder chain is created
     * before the type is checked, so a rejected call still leaves an empty BioFeature behind.
     */
    protected final int addEvidence(Signature s, int index, String base64EncodedData, BioType bioType, DataType mediaType)
    {
        if (s.Points == null)
        {
            s.Points = new PlainData();
        }

        CertOID BioInfo = s.Points.CertOID;
        if (BioInfo == null)
        {
            s.Points.CertOID = new CertOID();
            BioInfo = s.Points.CertOID;
        }

        if (BioInfo.BioFeature == null)
        {
            BioInfo.BioFeature = new BioFeature();
        }

        synchronized(this)
        {
            // Image types become photo evidence; AU, AIFF, WAVE and MIDI become sound evidence;
            // MP4, M4V and the 3G variants become video evidence, each with a fixed BioType. For
            // example, MEDIA_3GP maps to slot 12 and the MIME string "media/3gp".
            switch (getDataTypeMap()[mediaType.ordinal()])
            {
                case 3:
                    BioInfo.BioFeature.addPhotoEvidence(index, base64EncodedData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/png");
                    break;
                case 2:
                    BioInfo.BioFeature.addPhotoEvidence(index, base64EncodedData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/jpeg");
                    break;
                case 1:
                    BioInfo.BioFeature.addPhotoEvidence(index, base64EncodedData, BioType.PHOTO_SIGNER_IDENTITY_CARD_FRONT, "image/gif");
                    break;
                case 4:
                    BioInfo.BioFeature.addSoundEvidence(index, base64EncodedData, BioType.SOUND_SIGNER_OTHER, "media/au");
                    break;
                case 5:
                    BioInfo.BioFeature.addSoundEvidence(index, base64EncodedData, BioType.SOUND_SIGNER_OTHER, "media/aiff");
                    break;
                case 6:
                    BioInfo.BioFeature.addSoundEvidence(index, base64EncodedData, BioType.SOUND_SIGNER_OTHER, "media/wave");
                    break;
                case 7:
                    BioInfo.BioFeature.addSoundEvidence(index, base64EncodedData, BioType.SOUND_SIGNER_OTHER, "media/midi");
                    break;
                case 8:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/mp4");
                    break;
                case 9:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/m4v");
                    break;
                case 10:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3g2");
                    break;
                case 11:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gp2");
                    break;
                case 12:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gp");
                    break;
                case 13:
                    BioInfo.BioFeature.addVideoEvidence(index, base64EncodedData, BioType.VIDEO_SIGNER_ACTIVE_OTHER, "media/3gpp");
                    break;
                // A type whose slot is 0 ends up here and returns the error code without storing
                // anything.
                default:
                    return SignatureAPI.ERROR_ADD_EVIDENCE_WRONG_TYPE;
            }
        }
        return 0;
    }

    /**
     * Does nothing when no bitmap is held, so a second call after a successful one returns at
     * once.
     */
    protected final void encodeImage()
    {
        if (this.signature == null)
            return;
        try
        {
            ByteArrayOutputStream bitmapBase64OutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value 100.
            this.signature.compress(Bitmap.CompressFormat.PNG, 100, bitmapBase64OutputStream);
            bitmapBase64OutputStream.flush();
            // The bitmap is recycled only after compress has written its pixels into the stream,
            // and it is nulled so later calls skip the work.
            this.signature.recycle();
            this.signature = null;
            // NO_WRAP keeps the Base64 text on a single line with no line breaks.
            this.Image = Base64.encodeToString(bitmapBase64OutputStream.toByteArray(), android.util.Base64.NO_WRAP);
            this.ImageFMT = "image/png";
            bitmapBase64OutputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
