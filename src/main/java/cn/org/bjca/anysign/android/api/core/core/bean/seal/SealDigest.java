/*
 * Algorithm and value pair for the seal package digest, held in public fields.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

public class SealDigest {
    public String Alg;
    public String Value;
}
