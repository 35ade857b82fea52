package cn.org.bjca.a.b;

/**
 * A message digest (the shape of Bouncy Castle's Digest).
 */
public interface i_2
{
    /** Adds len bytes of input from inOff. */
    void a(byte[] input, int inOff, int len);

    /** Writes the digest to output at outOff, resets, and returns the number of bytes written. */
    int a(byte[] output, int outOff);
}
