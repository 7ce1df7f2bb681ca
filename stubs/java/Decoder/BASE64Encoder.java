// Stand-in for the old Sun-style Decoder.BASE64Encoder (not served for this build): Base64 text in 76-character lines.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    /** Base64 of the bytes, one line per 57 input bytes (76 characters), each line ended by a newline. */
    public String encodeBuffer(byte[] data) {
        StringBuilder out = new StringBuilder();
        Base64.Encoder encoder = Base64.getEncoder();
        for (int start = 0; start < data.length; start += 57) {
            int end = Math.min(data.length, start + 57);
            byte[] chunk = new byte[end - start];
            System.arraycopy(data, start, chunk, 0, chunk.length);
            out.append(encoder.encodeToString(chunk)).append('\n');
        }
        return out.toString();
    }
}
