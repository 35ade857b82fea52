/*
 * Static helpers that build the JSON payloads the signing component uploads. The two upload
 * builders share one pattern: random key bytes are drawn, RSA-encrypted with the server
 * certificate from ConfigManager, and used by EncryptEngine to encrypt the form-info JSON. The
 * Base64 ciphertext is then sealed with a CRC32 digest inside a root object, and that object's
 * JSON is returned, or null if any step throws. The track-info helpers fill the handwriting Script
 * and a fixed device description inside a PlainData; the rest are small string and list utilities.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.util.codec.ByteEncoder;
import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealAnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealDigest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealFormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.AnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.ExtInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.FormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.P10Data;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.util.ArrayList;

public class GenUtil {
    /**
     * Returns a new list holding only the signatures whose Image is non-null, in their original
     * order; the input list is left unchanged. getMSPSUploadDataGram uses this so that signatures
     * without an image are not uploaded.
     */
    private static ArrayList<Signature> filterSignaturesWithImage(ArrayList<Signature> signatures) {
        ArrayList<Signature> sigs = new ArrayList<Signature>();
        for (Signature sig : signatures) {
            if (sig.Image != null) sigs.add(sig);
        }
        return sigs;
    }

    /**
     * Each byte becomes two lowercase hex digits, masked with 0xFF so that negative bytes are not
     * sign-extended: (byte) -1 gives "ff" and 0x0A gives "0a". A newline follows every 16th byte,
     * so 17 bytes give 32 digits, a newline, then 2 digits. An empty array gives "" and a null
     * array throws.
     */
    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            ret += hex;
            if ((i + 1) % 16 == 0 && i != 0) {
                ret += "\n";
            }
        }
        return ret;
    }


    /**
     * Removes every character listed in the bracket class wherever it occurs; the class mixes
     * ASCII and full-width symbols. A null str throws.
     */
    public static String format(String str) {
        String reg = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";
        String newstr = str.replaceAll(reg, "");
        return newstr;
    }

    /**
     * Builds a new PlainData with an empty P10Data and a CertOID carrying the signer's ID number
     * and type, then adds a Script holding the stroke data. It sets the same fields as
     * setEncodedTrackInfo, but always on fresh objects.
     */
    public static final PlainData getEncodedTrackInfo(final Signer signer, final int penColor,
                                                      final String compressedData, final int Count, final int refWidth,
                                                      final int refHeight) {
        final PlainData p10 = new PlainData();
        p10.P10Data = new P10Data();
        p10.CertOID = new CertOID();
        p10.CertOID.BioFeature = new BioFeature();

        p10.CertOID.IDNumber = signer.IDNumber;
        p10.CertOID.IDType = signer.IDType;

        if (p10.CertOID.BioFeature.Script == null) {
            p10.CertOID.BioFeature.Script = new Script();
        }
        // Only the low 24 RGB bits are kept and written in decimal: 0xFF0000FF becomes 0x0000FF,
        // which is stored as "255".
        p10.CertOID.BioFeature.Script.Color = Integer
                .toString((penColor & 0xFFFFFF));
        // compressedData is passed through CellLayout.compressToBase64 before it is stored, and
        // Count is stored as decimal text.
        p10.CertOID.BioFeature.Script.Data = SignGridView.CellLayout
                .compressToBase64(compressedData);
        p10.CertOID.BioFeature.Script.Count = String
                .valueOf(Count);
        p10.CertOID.BioFeature.Script.Device = new Device();
        // The device description uses fixed values, except DeviceID and DeviceName, which come
        // from android.os.Build.
        p10.CertOID.BioFeature.Script.Device.Width = 99999;

        p10.CertOID.BioFeature.Script.Device.Height = 99999;
        p10.CertOID.BioFeature.Script.Device.DeviceID = Build.ID;
        p10.CertOID.BioFeature.Script.Device.DeviceName = "ANDROID_PAD_"
                + android.os.Build.DEVICE;
        p10.CertOID.BioFeature.Script.Device.DriverVer = "v1.0";
        p10.CertOID.BioFeature.Script.Device.PressMax = "1024";
        p10.CertOID.BioFeature.Script.Device.SampleRate = "1024";
        p10.CertOID.BioFeature.Script.RefHeight = refHeight;
        p10.CertOID.BioFeature.Script.RefWidth = refWidth;

        return p10;

    }

    /**
     * Builds the MSDS seal upload from an AnySignSealMemcache. Before serialising, it removes
     * unsigned entries from the list objects that getItems and each config's inputs return, so
     * calling it changes those lists.
     */
    public static final String getMSDSUploadDataGram(final Context ctx,
                                                     final ConfigManager configManager, final AnySignSealMemcache signMemCache) {
        WSecXInterfaceImpl iwsec = ByteEncoder.getSecurityInterface(ctx);
        SealAnySignRoot jsonRoot = new SealAnySignRoot();
        SealFormInfo formInfo = new SealFormInfo();

        String CertBase64 = "";

        try {
            // The Base64 output of genRandom(24) is decoded to raw bytes. This one array is both
            // RSA-encrypted into EncKey and used as the EncryptEngine key, so the two uses must
            // stay on the same bytes.
            byte[] randomKeys = iwsec.Base64Decode(iwsec
                    .genRandom(24));
            // CertBase64 is reused three times: first for the server certificate, then for the
            // seal id stored as Channel, and finally for the returned JSON.
            CertBase64 = configManager.getServerCert();
            byte[] encByte = randomKeys;
            jsonRoot.PROModel = "MSDS";
            //local-常量，封印协议软件版本
            jsonRoot.Version = Constants.SealSign_Version;

            jsonRoot.EncKey = iwsec.RSAPubKeyEncrypt(encByte, CertBase64);
            // EncCertSN is read with selector 2 from the same certificate that wrapped EncKey.
            jsonRoot.EncCertSN = iwsec.getCertInfo(CertBase64, (byte) 2);

            //set formInfo
            CertBase64 = signMemCache.getSealId();
            formInfo.Channel = CertBase64;
            //local-常量,USignArray字段算法
            formInfo.EncAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;
            //和电子保单原文中的摘要值相同
            formInfo.RawHash = signMemCache.getSealOriginal().hashBase64;
            formInfo.Original = signMemCache.getSealOriginal();
            //deal with usersignArray
            ArrayList<SignatureConfig> configs = signMemCache.getItems();
            // Iterating over shallow clones lets remove() run on the real lists without a
            // ConcurrentModificationException. A config with null or empty signData is dropped
            // whole; in each kept config, every pen with null or empty imageData is dropped.
            // Example: [A with signData "", B with pens p1 (image) and p2 (empty image)] leaves [B
            // with p1].
            ArrayList<SignatureConfig> cloneConfigs = (ArrayList<SignatureConfig>) configs.clone();
            for (SignatureConfig cfg : cloneConfigs) {
                if (cfg.signData == null || cfg.signData.equals("")) {
                    configs.remove(cfg);
                } else {
                    ArrayList<SignaturePen> sigPens = cfg.inputs;
                    ArrayList<SignaturePen> clonePens = (ArrayList<SignaturePen>) sigPens.clone();
                    for (SignaturePen pen : clonePens) {
                        if (pen.imageData == null || pen.imageData.equals("")) {
                            sigPens.remove(pen);
                        }
                    }
                }
            }
            // getItems is read again after filtering, so USignArray shows the removals when
            // getItems returns the same list object as before.
            formInfo.USignArray = signMemCache.getItems();
            // The form JSON is encoded as UTF-8 before encryption, and the ciphertext is stored as
            // Base64 without line breaks.
            byte[] datagram = EncryptEngine
                    .encryptDatagramWithKey(formInfo
                                    .getJsonStr().getBytes("UTF-8"),
                            randomKeys);
            String encDataStr = Base64
                    .encodeToString(datagram, Base64.NO_WRAP);
            jsonRoot.EncData = encDataStr;
            jsonRoot.Digest = new SealDigest();
            jsonRoot.Digest.Alg = "CRC32";
            // The CRC32 covers the bytes of the Base64 EncData string, not the raw ciphertext.
            jsonRoot.Digest.Value = ByteEncoder.crc32(jsonRoot.EncData
                    .getBytes());
            CertBase64 = jsonRoot.getJsonStr();
            return CertBase64;
        } catch (Exception e) {
            // Any failure, such as a bad certificate, missing cache data or an encoding error, is
            // printed and returned as null, so callers must check for null.
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Builds the MSPS signature upload from an AnySignMemcache. It uses the same key wrapping,
     * encryption and CRC32 digest as the MSDS builder, but sets a fixed Version of "4.7" and does
     * not alter the cache's lists.
     */
    public static final String getMSPSUploadDataGram(final Context ctx,
                                                     final ConfigManager configManager, final AnySignMemcache signMemCache) {
        WSecXInterfaceImpl iwsec = ByteEncoder.getSecurityInterface(ctx);
        AnySignRoot jsonRoot = new AnySignRoot();
        FormInfo formInfo = new FormInfo();

        String CertBase64 = "";

        try {
            byte[] randomKeys = iwsec.Base64Decode(iwsec
                    .genRandom(24));
            CertBase64 = configManager.getServerCert();

            jsonRoot.Version = "4.7";
            jsonRoot.EncKey = iwsec.RSAPubKeyEncrypt(randomKeys, CertBase64);
            jsonRoot.EncCertSN = iwsec.getCertInfo(CertBase64, (byte) 2);

            // set formInfo
            formInfo.WONo = signMemCache.getSealId();
            formInfo.WOHash = ByteEncoder.hash(signMemCache.getSealId().getBytes());
            formInfo.Channel = signMemCache.getSignatureId();
            // Only signatures with an image are sent, while data objects and cachets are passed
            // exactly as the cache holds them.
            formInfo.USignArray = filterSignaturesWithImage(signMemCache.getSignatures());
            formInfo.DataArray = signMemCache.getDataObjs();
            formInfo.CachetArray = signMemCache.getCachets();
            formInfo.ExtInfo = new ExtInfo();
            // IsUnit is set only when at least one cachet exists; otherwise it keeps FormInfo's
            // default value.
            if (signMemCache.getCachets() != null && signMemCache.getCachets().size()>0) {
                formInfo.IsUnit = true;
            }

            byte[] datagram = EncryptEngine.encryptDatagramWithKey(formInfo.getJsonStr().getBytes("UTF-8"), randomKeys);

            CertBase64 = Base64.encodeToString(datagram, Base64.NO_WRAP);
            jsonRoot.EncData = CertBase64;
            jsonRoot.Digest = new Digest();
            jsonRoot.Digest.Alg = "CRC32";
            jsonRoot.Digest.Value = ByteEncoder.crc32(jsonRoot.EncData.getBytes());
            CertBase64 = jsonRoot.getJsonStr();



            return CertBase64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the Points reference itself, so changes made to the result also change signatureObj.
     */
    public static PlainData getPointsFromSigObj(final SignatureObj signatureObj2) {
        PlainData action = signatureObj2.Points;
        return action;
    }

    /**
     * Fills an existing PlainData in place. P10Data, CertOID, BioFeature and Script are created
     * only when missing, so existing children are kept, but Device is always replaced. The colour
     * masking and fixed device values match getEncodedTrackInfo.
     */
    public static final void setEncodedTrackInfo(final Signer signer,
                                                 final PlainData p10, final int penColor,
                                                 final String compressedData, final int Count, final int refWidth,
                                                 final int refHeight) {

        if (p10.P10Data == null) {
            p10.P10Data = new P10Data();
        }
        if (p10.CertOID == null) {
            p10.CertOID = new CertOID();
        }
        p10.CertOID.IDNumber = signer.IDNumber;
        p10.CertOID.IDType = signer.IDType;

        if (p10.CertOID.BioFeature == null) {
            p10.CertOID.BioFeature = new BioFeature();
        }
        if (p10.CertOID.BioFeature.Script == null) {
            p10.CertOID.BioFeature.Script = new Script();
        }
        p10.CertOID.BioFeature.Script.Color = Integer
                .toString((0xFFFFFF & penColor));
        p10.CertOID.BioFeature.Script.Data = SignGridView.CellLayout
                .compressToBase64(compressedData);
        p10.CertOID.BioFeature.Script.Count = String
                .valueOf(Count);

        p10.CertOID.BioFeature.Script.Device = new Device();
        p10.CertOID.BioFeature.Script.Device.Width = 99999;

        p10.CertOID.BioFeature.Script.Device.Height = 99999;
        p10.CertOID.BioFeature.Script.Device.DeviceID = Build.ID;
        p10.CertOID.BioFeature.Script.Device.DeviceName = "ANDROID_PAD_"
                + android.os.Build.DEVICE;
        p10.CertOID.BioFeature.Script.Device.DriverVer = "v1.0";
        p10.CertOID.BioFeature.Script.Device.PressMax = "1024";
        p10.CertOID.BioFeature.Script.Device.SampleRate = "1024";
        p10.CertOID.BioFeature.Script.RefHeight = refHeight;
        p10.CertOID.BioFeature.Script.RefWidth = refWidth;
    }
}
