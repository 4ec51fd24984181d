/*
 * Computes a file's MD5 by memory-mapping the whole file into the digest, then spells each of the
 * 16 digest bytes as two hex digits; any I/O or algorithm failure yields an empty string.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileMd5Utils {

   /**
    * @param file 文件.
    * @return 32位md5值, 失败时为空字符串.
    * 
    * */

   public static String md5Of(File file) {
      FileInputStream fis = null;
      String val = "";
      byte[] input;
       try {
            fis = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
             MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
              input = md5.digest();
         } catch (NoSuchAlgorithmException | IOException e) {
               e.printStackTrace();
               input = null;
           } finally { DensityUtils.closeQuietly(fis); }
       if (null != input) {
         final char[] str = new char[input.length << 1];
         int k = 0;
         for (int i = 0; i < input.length; i++) {
              byte c = input[i];
                // The byte widens with sign, but >>> 4 then & 0xf still gives the high nibble:
                // 0xAB becomes 0xFFFFFFAB, then 0xA.
                str[k++] = HexUtils.HEX_DIGITS[c >>> 4 & 0xf];
                str[k++] = HexUtils.HEX_DIGITS[c & 0xf];
            }
        val = new String(str);
         }
          return val;
       }
   
 }
