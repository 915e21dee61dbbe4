/*
 * Turns bytes into standard Base64 text and can split that text into 64-character lines, each
 * starting with a caller-chosen prefix. encodeBase64 does the encoding three input bytes at a
 * time. encodeBase64Wrapped calls it and then only reformats the result. The class also carries
 * four int constants, set once in the static block.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class Base64Util {
   public static final int ICON_A;
   public static final int ICON_B;
   public static final int ICON_C;
   public static final int ICON_D;

   static {
      ICON_A = 2130837612;
      ICON_B = 2130837619;
      ICON_C = 2130837624;
      ICON_D = 2130837631;
   }

   public static String encodeBase64(byte[] bytes) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Each group of three bytes becomes four characters, and the group count rounds up, so 4
      // input bytes give 2 groups and 8 characters.
      for (int n = 0; n < (bytes.length + 2) / 3; n++) {
         short[] ar = new short[3];
         short[] value = new short[4];
         for (int n2 = 0; n2 < 3; ++n2) {
            if (n * 3 + n2 < bytes.length) {
               ar[n2] = (short)(bytes[n * 3 + n2] & 255);
            } else {
               // -1 marks a byte past the end of the input, so the code below can tell a short
               // final group from a real zero byte.
               ar[n2] = -1;
            }
         }
         // The first character takes the top six bits of the first byte. The second takes that
         // byte's low two bits followed by the top four bits of the next byte.
         value[0] = (short)(ar[0] >> 2);
         if (ar[1] == -1) {
            value[1] = (short)((ar[0] & 3) << 4);
         } else {
            value[1] = (short)(((ar[0] & 3) << 4) + (ar[1] >> 4));
         }
         // Index 64 is the '=' padding character.
         if (ar[1] == -1) {
            value[3] = 64;
            value[2] = 64;
         } else if (ar[2] == -1) {
            // With only two bytes in the group, the third character uses the second byte's low
            // four bits and the fourth becomes padding. For example, 'M' (0x4D) and 'a' (0x61)
            // give indices 19, 22, 4, 64, which is TWE=.
            value[2] = (short)((ar[1] & 15) << 2);
            value[3] = 64;
         } else {
            value[2] = (short)(((ar[1] & 15) << 2) + (ar[2] >> 6));
            value[3] = (short)(ar[2] & 63);
         }
         for (int n2 = 0; n2 < 4; ++n2) {
            // Each index from 0 to 64 picks a character from the standard alphabet, whose extra
            // last entry is the padding sign.
            byteArrayOutputStream.write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(value[n2]));
         }
      }
      return new String(byteArrayOutputStream.toByteArray());
   }

   /**
    * Every line except the last ends with a newline, and when flag is set " )" follows the last
    * line. An 80-character encoding becomes the prefix plus 64 characters and a newline, then the
    * prefix plus the other 16. Empty input gives an empty string, with no prefix.
    */
   public static String encodeBase64Wrapped(byte[] abyte0, int i, String s, boolean flag) {
      String s1 = encodeBase64(abyte0);
      StringBuffer stringbuffer = new StringBuffer();
      for(int j = 0; j < s1.length(); j += 64) {
         stringbuffer.append(s);
         if(j + 64 >= s1.length()) {
            stringbuffer.append(s1.substring(j));
            if(flag) stringbuffer.append(" )");
         } else {
            stringbuffer.append(s1.substring(j, j + 64));
            stringbuffer.append("\n");
         }
      }

      return stringbuffer.toString();
   }

   /**
    * Returns 0 whatever request, response and context it receives.
    */
   public int handleResponse(HttpUriRequest httpUriRequest, HttpResponse httpResponse, HttpContext httpContext) {
      return 0;
   }
}
