/*
 * Holds only the nested MassWordLayout, a mutable triple of word width, word height and words per
 * line.
 */
package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * 批注写字板的参数
 */
public interface SignPadCallback {

    /**
     * 批注的单字尺寸与每行字数
     */
    final class MassWordLayout {
        public int wordWidth;
        public int wordHeight;
        /**
         * SignInputBase passes this as the number of words per row when it joins glyphs into one
         * image.
         */
        public int wordsPerLine;

        public MassWordLayout(int wordWidth, int wordHeight, int wordsPerLine) {
            this.wordWidth = wordWidth;
            this.wordHeight = wordHeight;
            this.wordsPerLine = wordsPerLine;
        }
    }
}
