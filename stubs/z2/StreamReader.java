/*
 * Stand-in for the byte reader of Glide's image header parser (private there): reads the unsigned
 * bytes and 16-bit values an image header is made of.
 */
package z2;

public interface StreamReader {

    short getUInt8() throws EndOfStreamException;

    int getUInt16() throws EndOfStreamException;

    int read(int length, byte[] buffer) throws EndOfStreamException;

    long skip(long byteCount);
}
