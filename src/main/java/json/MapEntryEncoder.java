/*
 * Writes a Map.Entry as an object with key and value fields, or refuses the value, depending on
 * the kind fixed at construction. JsonDataEncoderContext takes it as its fallback encoder and
 * supplies the braces.
 */
package json;

import java.io.IOException;
import java.util.Map;

import app.descriptor.EncoderException;
import app.descriptor.StructEncoder;
import app.descriptor.StructEncoderContext;
import encoding.MapEntryFields;

public final class MapEntryEncoder implements StructEncoder {
   // 1 encodes a map entry as key/value fields; any other kind rejects the type.
   public final int kind;

   public MapEntryEncoder(int kind) {
      this.kind = kind;
   }

   @Override
   public final void encode(Object obj, Object context) throws IOException {
      switch (this.kind) {
         // Kind 0, like every kind other than 1, throws EncoderException naming the value's
         // canonical class.
         case 0:
            throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
         case 1:
            Map.Entry entry = (Map.Entry)obj;
            StructEncoderContext encoderContext = (StructEncoderContext)context;
            // The key is written before the value, each through add, so a null key or value
            // follows the context's null policy.
            encoderContext.add(MapEntryFields.KEY, entry.getKey());
            encoderContext.add(MapEntryFields.VALUE, entry.getValue());
            return;
         default:
            throw new EncoderException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
      }
   }
}
