/*
 * Wraps one SignatureAPI instance from the signature SDK in a lazily created singleton. The
 * expected call order is initApi with a context, resetAPI between signings, and addSigner for each
 * signer. Then popupSignatureBox is called with that signer's index, isReadyToGen checks
 * completion, and storageEncryptionPackage writes the encrypted package. saveBitmap stores a
 * signature image independently.
 */
package com.example.zhuoyue.elevatormastermanager.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.zhuoyue.elevatormastermanager.constants.MyConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.SignInputType;

/**
 * 手写签名：签名板弹出、签名图与加密签名包的保存（单例）。
 */
public class SignatureUtil {

    //渠道号：不超过20位，不含字母
    private static final String CHANNEL = "999999";

    private static SignatureUtil instance;

    /**
     * Null until initApi; every method except resetAPI and getApi dereferences it, so initApi must
     * run first.
     */
    private SignatureAPI api;

    private SignatureUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SignatureUtil getInstance() {
        if (instance == null) {
            instance = new SignatureUtil();
        }
        return instance;
    }

    //清除上一次签名的数据
    public void resetAPI() {
        if (api != null) {
            api.resetAPI();
        }
    }

    public void initApi(Context context) {
        // Replaces any earlier API object, so signers added through it are no longer reachable
        // here.
        api = new SignatureAPI(context);
        api.setChannel(CHANNEL);
    }

    public SignatureAPI getApi() {
        return api;
    }

    /**
     * 设置签名的业务与签字人
     *
     * @param businessId 业务编号，写入签名包
     * @param title      签字人身份，作签名框标题，也是签名在业务单据上的定位关键字
     * @param name       签字人姓名
     * @param idCard     签字人身份证号
     * @param index      签名序号
     * @return 0成功，否则为SignatureAPI的错误码
     */
    public int addSigner(String businessId, String title, String name, String idCard, int index) {
        byte[] content = businessId.getBytes(StandardCharsets.UTF_8);
        // The business id, as UTF-8 bytes, is the signed original content; a failure returns its
        // code before any signer is added.
        int ret = api.setOrigialContent(new OriginalContent(content, "text/plain", businessId));
        if (ret != SignatureAPI.SUCCESS) {
            return ret;
        }
        Signer signer = new Signer(name, idCard, Signer.SignerCardType.TYPE_IDENTITY_CARD);
        SignRule rule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
        // Places the signature to the right of where the title text appears in the document.
        rule.setKWRule(new SignRule.KWRule(title, SignRule.KWRule.SigAlignMethod.to_right_of_keyword, 0, 1, 1));
        // The same index later selects this signer in popupSignatureBox.
        SignatureObj signatureObj = new SignatureObj(index, rule, signer);
        signatureObj.title = title;
        signatureObj.sign_dlg_type = SignInputType.Normal;
        return api.addSignatureObj(signatureObj);
    }

    public int isReadyToGen() {
        return api.isReadyToGen();
    }

    //弹出签名板
    public int popupSignatureBox(int index) {
        return api.showSignatureDialog(index);
    }

    /**
     * 签名图存为PNG
     *
     * @return 文件路径，失败为null
     */
    public String saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(MyConstant.CACHE_FOLDER_FILE, fileName);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; an existing file with the
            // same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.e("SignatureUtil", e.toString());
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 生成加密签名包并存为文件
     *
     * @return 文件路径；签名未完成或生成失败为null
     */
    public String storageEncryptionPackage() {
        String signPackage = (String) api.genSignRequest();
        if (signPackage == null) {
            return null;
        }
        // The millisecond timestamp gives each package its own file name.
        File file = new File(MyConstant.CACHE_FOLDER_FILE, "sign" + System.currentTimeMillis() + ".txt");
        FileUtils.saveContent(signPackage, file);
        // saveContent only logs write errors, so the existence check decides success.
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
