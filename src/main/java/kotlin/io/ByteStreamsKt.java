/*
 * Copies an input stream to an output stream in 8192-byte chunks and returns the total byte count;
 * neither stream is closed here.
 */
package kotlin.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteStreamsKt {
   public static long a(InputStream input, OutputStream output) throws IOException {
      long bytesCopied = 0L;
      byte[] buffer = new byte[8192];

      // read returns -1 at end of stream, which ends the loop.
      for(int bytes = input.read(buffer); bytes >= 0; bytes = input.read(buffer)) {
         output.write(buffer, 0, bytes);
         bytesCopied += (long)bytes;
      }

      return bytesCopied;
   }
}
