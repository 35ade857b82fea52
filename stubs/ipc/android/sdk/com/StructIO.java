/* 代替摄像机 SDK（ipc.android.sdk，本地库）消息结构体的读写：定长字节字段的取放。 */
package ipc.android.sdk.com;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

final class StructIO {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private StructIO() {
    }

    /** 取 n 个字节的定长字段 */
    static byte[] get(ByteBuffer b, int n) {
        byte[] a = new byte[n];
        b.get(a);
        return a;
    }

    /** 放 n 个字节的定长字段，不足补 0，超长截断 */
    static void put(ByteBuffer b, byte[] a, int n) {
        byte[] f = new byte[n];
        if (a != null) {
            System.arraycopy(a, 0, f, 0, Math.min(n, a.length));
        }
        b.put(f);
    }

    static byte[] text(String s) {
        return s == null ? new byte[0] : s.getBytes(UTF8);
    }

    static String str(byte[] a) {
        return new String(a, UTF8).trim();
    }
}
