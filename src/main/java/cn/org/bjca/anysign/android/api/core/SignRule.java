/*
 * Describes where a signature goes, either by keyword, by fixed coordinates or by a server-side
 * configuration key, in fields marked with SerializedField. getInstance fixes the rule type and
 * its RuleType code. Each setter accepts its rule only when it matches that type and passes
 * validation, and silently ignores anything else. applyUnitConversion later rewrites an XYZ rule's
 * right and bottom edges from the device size in the rule's unit.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.json.annotation.SerializedField;
import cn.org.bjca.anysign.android.api.config.ConfigManager;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SignRule implements Serializable
{
    private static final long VERSION_ID = -977463391317413602L;

    @SerializedField
    protected String Tid;
    @SerializedField
    protected String RuleType;
    
    @SerializedField
    protected XYZRule XYZRule = null;
    @SerializedField
    protected KWRule KWRule = null;

    /**
     * Not marked for serialization; set once by getInstance and used as the gate for every setter
     * and for applyUnitConversion.
     */
    protected SignRule.SignRuleType mSignRuleType;

    // Maps SignRuleType ordinals to switch case numbers.
    private static int[] ruleTypeMap;
    /**
     * Built lazily on first use; a constant missing at run time is caught as NoSuchFieldError and
     * leaves its slot at 0, which matches no case.
     */
    private static int[] getRuleTypeMap() {
        if (ruleTypeMap != null)
            return ruleTypeMap;

        int[] map = new int[SignRule.SignRuleType.values().length];

        try
        {
            map[SignRule.SignRuleType.TYPE_KEY_WORD.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) {
        }

        try
        {
            map[SignRule.SignRuleType.TYPE_XYZ.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) {
        }

        ruleTypeMap = map;
        return map;
    }

    /**
     * The rule code follows the map: TYPE_XYZ gives slot 2 and RuleType "1", TYPE_KEY_WORD gives
     * "0", and TYPE_USE_SERVER_SIDE_CONFIG gives "2"; a null type throws NullPointerException at
     * ordinal().
     */
    public static SignRule getInstance(SignRule.SignRuleType signRuleType)
    {
        SignRule signRule = new SignRule();

        signRule.mSignRuleType = signRuleType;

        switch (getRuleTypeMap()[signRuleType.ordinal()])
        {
            case 2:
                signRule.RuleType = "1";
                break;
            case 1:
                signRule.RuleType = "0";
                break;
            case 3:
                signRule.RuleType = "2";
                break;
        }

        return signRule;
    }

    /**
     * Only an XYZ rule that is present and uses unit dp or pt is changed; ConfigManager converts
     * the device size into that unit and passes it to resize, which sets Right and Bottom from
     * Left and Top.
     */
    protected final void applyUnitConversion(ConfigManager configManager, int deviceWidth, int deviceHeight)
    {
        if (SignRule.SignRuleType.TYPE_XYZ == this.mSignRuleType && XYZRule != null) {
        	XYZRule rule = XYZRule;
            if ("dp".equals(rule.Unit)) {
                rule.resize(configManager.pixelToDp(deviceWidth), configManager.pixelToDp(deviceHeight));
            } else {
                if ("pt".equals(rule.Unit)) {
                    rule.resize(configManager.pixelToPt(deviceWidth), configManager.pixelToPt(deviceHeight));
                }
            }
        }
    }

    /**
     * A null rule, a null or empty keyword, or a non-keyword rule type leaves KWRule unchanged
     * without any error.
     */
    public void setKWRule(KWRule keywardRule) {
        if (SignRule.SignRuleType.TYPE_KEY_WORD != mSignRuleType) {
            return;
        }

        if ((keywardRule == null) || (keywardRule.KW == null) || (keywardRule.KW.length() == 0)) {
            return;
        }

        KWRule = keywardRule;
    }

    /**
     * Stores the key as Tid only for a server-config rule with a non-empty key; otherwise nothing
     * happens.
     */
    public void setServerConfigRule(String configKey) {
        if (SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG != mSignRuleType) {
            return;
        }

        if ((configKey == null) || (configKey.length() == 0)) {
            return;
        }
        Tid = configKey;
    }

    public void setXYZRule(XYZRule xyzRule) {
        if (SignRule.SignRuleType.TYPE_XYZ != mSignRuleType) {
            return;
        }

        if (xyzRule == null) {
            return;
        }

        // Requires non-negative edges, with Top at least Bottom and Right at least Left, so y
        // grows upward; Left 10, Top 200, Right 110, Bottom 150 is kept, while Top 100 with Bottom
        // 150 is dropped.
        if ((xyzRule.Bottom < 0.0F) || (xyzRule.Left < 0.0F) || (xyzRule.Top < 0.0F) || (xyzRule.Right < 0.0F) || (xyzRule.Top < xyzRule.Bottom) || (xyzRule.Right < xyzRule.Left)) {
            return;

        }

        XYZRule = xyzRule;
    }

    public static enum SignRuleType implements Serializable
    {
        TYPE_KEY_WORD,
        TYPE_XYZ,
        TYPE_USE_SERVER_SIDE_CONFIG;
    }

    public static class KWRule implements Serializable {

        private static final long VERSION_ID = -1031136544507814433L;

        @SerializedField
        public String KW;

        @SerializedField
        public int KWPos;

        @SerializedField
        public int YOffset = 0;

        @SerializedField
        public int KWOffset = 0;

        @SerializedField
        public int XOffset = 0;

        @SerializedField
        public int KWIndex = 0;

        @SerializedField
        public int Pageno = 1;

        public enum SigAlignMethod {
            overlap,

            below_keyword,

            //means "to the right of the keyword"
            to_right_of_keyword,

            at_right_bottom_corner_of_keyword;
        }

        /**
         * KWPos stays 0 here; a page of 0 becomes 1 while other values, even negative ones, are
         * kept, and an index of 0 or less becomes 1.
         */
        public KWRule(String keywordRef, int xoffset, int yoffset, int pageNo, int kwIndex) {
            super();
            this.KW = keywordRef;
            this.XOffset = xoffset;
            this.YOffset = yoffset;
            this.Pageno = pageNo;
            this.KWIndex = kwIndex;
            if (pageNo == 0) {
                this.Pageno = 1;
            }else {
                this.Pageno = pageNo;
            }

            if (kwIndex <= 0) {
                this.KWIndex = 1;
            }else {
                this.KWIndex = kwIndex;
            }
        }

        // Maps SigAlignMethod ordinals to switch case numbers.
        private static int[] alignMethodMap;
        /**
         * Same lazy pattern as getRuleTypeMap, giving overlap 1, below_keyword 2,
         * to_right_of_keyword 3 and at_right_bottom_corner_of_keyword 4.
         */
        private static int[] getAlignMethodMap() {
            if (alignMethodMap != null)
                return alignMethodMap;

            int[] map = new int[SigAlignMethod.values().length];

            try
            {
                map[SigAlignMethod.at_right_bottom_corner_of_keyword.ordinal()] = 4;
            }
            catch(NoSuchFieldError e) {
            }

            try
            {
                map[SigAlignMethod.below_keyword.ordinal()] = 2;
            }
            catch(NoSuchFieldError e) {
            }

            try
            {
                map[SigAlignMethod.overlap.ordinal()] = 1;
            }
            catch(NoSuchFieldError e) {
            }

            try
            {
                map[SigAlignMethod.to_right_of_keyword.ordinal()] = 3;
            }
            catch(NoSuchFieldError e) {
            }

            alignMethodMap = map;
            return map;
        }


        public KWRule(String keywordRef, SigAlignMethod alignMethod, int offset, int pageno, int kwIndex) {
            super();
            this.KW = keywordRef;
            this.KWOffset = offset;
            this.Pageno = pageno;
            this.KWIndex = kwIndex;
            // KWPos takes the mapped case number, so below_keyword yields KWPos 2; a null
            // alignMethod throws NullPointerException.
            switch(getAlignMethodMap()[alignMethod.ordinal()]) {
                case 1:
                    this.KWPos = 1;
                    break;

                case 2:
                    this.KWPos = 2;
                    break;

                case 3:
                    this.KWPos = 3;
                    break;

                case 4:
                    this.KWPos = 4;
                    break;
            }
            if (pageno == 0) {
                this.Pageno = 1;
            }else {
                this.Pageno = pageno;
            }
            if (kwIndex <= 0) {
                this.KWIndex = 1;
            }else {
                this.KWIndex = kwIndex;
            }
        }
    }

    public static class XYZRule implements Serializable
    {
        private static final long VERSION_ID = -6903920405450598857L;

        @SerializedField
        public float Top = 0.0F;

        @SerializedField
        public float Left = 0.0F;

        @SerializedField
        public float Bottom = 0.0F;

        @SerializedField
        public float Right = 0.0F;

        @SerializedField
        public int Pageno = 1;

        @SerializedField
        public String Unit = "dp";

        /**
         * A unit other than "dp" or "pt", including null, leaves the default "dp"; pageno is
         * stored without checks.
         */
        public XYZRule(float left, float top, float right, float bottom, int pageno, String unit)
        {
            super();
            this.Left = left;
            this.Top = top;
            this.Right = right;
            this.Bottom = bottom;
            this.Pageno = pageno;
            if (("dp".equals(unit)) || ("pt".equals(unit))) {
                this.Unit = unit;
            }

        }

        /**
         * For example, Left 20 and Top 300 with width 100 and height 50 give Right 120 and Bottom
         * 250, which keeps Top above Bottom as setXYZRule requires.
         */
        protected final void resize(int dpWidth, int dpHeight)
        {
            this.Right = (this.Left + dpWidth);
            this.Bottom = (this.Top - dpHeight);
        }
    }
}
