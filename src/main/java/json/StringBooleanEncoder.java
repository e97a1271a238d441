/*
 * Writes a scalar as a bare JSON string or boolean through the context, chosen by the kind fixed
 * at construction.
 */
package json;

import java.io.IOException;

import app.descriptor.ScalarEncoder;
import app.descriptor.ScalarEncoderContext;

public final class StringBooleanEncoder implements ScalarEncoder {
   // 0 writes the value as a string, any other kind as a boolean.
   public final int kind;

   public StringBooleanEncoder(int kind) {
      this.kind = kind;
   }

   @Override
   public final void encode(Object obj, Object context) throws IOException {
      switch (this.kind) {
         case 0:
            String name = (String)obj;
            ((ScalarEncoderContext)context).addString(name);
            return;
         default:
            // Unboxed when passed to addBoolean. encodeValue writes null before it consults scalar
            // encoders, so it never passes null here.
            Boolean value = (Boolean)obj;
            ((ScalarEncoderContext)context).addBoolean(value);
            return;
      }
   }
}
