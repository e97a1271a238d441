/*
 * Converts Java values to JSON through an android.util.JsonWriter and acts as both the struct
 * context given to object encoders and the scalar context given to value encoders. encodeValue
 * dispatches on the runtime type in a fixed order: null, Number, arrays (byte[] as Base64),
 * Collection, Map with String keys, a registered struct encoder, a registered scalar encoder, Enum
 * by name, and finally the fallback encoder. Struct encoders call back into add or addLong, which
 * write a field name and then recurse through encodeField and encodeValue. Scalar encoders call
 * addString or addBoolean to write a bare value. Every nested call shares the one writer, so
 * output order is exactly call order.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.descriptor.BaseEncoder;
import app.descriptor.EncoderException;
import app.descriptor.FieldDescriptor;
import app.descriptor.ScalarEncoder;
import app.descriptor.ScalarEncoderContext;
import app.descriptor.StructEncoder;
import app.descriptor.StructEncoderContext;
import logging.Logger2;

public final class JsonDataEncoderContext implements StructEncoderContext, ScalarEncoderContext {
    /**
     * Created once per context and shared by every nested encoder call, so arrays, objects and
     * fields land in the stream in the order the calls happen.
     */
    public final JsonWriter writer;
    /**
     * Looked up by value.getClass(), an exact class match, so a subclass does not pick up an
     * encoder registered for its parent; the same holds for valueEncoders.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    /**
     * Receives any value that no earlier branch of encodeValue claims; encodeValue wraps its
     * output in beginObject and endObject.
     */
    public final StructEncoder fallbackEncoder;
    /**
     * When true, encodeField drops a null field entirely, name included; when false it writes the
     * name followed by JSON null.
     */
    public final boolean ignoreNullValues;
    public final boolean open = true;

    public JsonDataEncoderContext(BufferedWriter out, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(out);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes the name and the number directly rather than through encodeField, so ignoreNullValues
     * plays no part.
     */
    @Override
    public final StructEncoderContext addLong(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        this.ensureOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        this.ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    /**
     * Writes a bare value with no name, so it must be called where JsonWriter expects a value,
     * such as after a name or inside an array.
     */
    @Override
    public final ScalarEncoderContext addString(String value) throws IOException {
        this.ensureOpen();
        this.writer.value(value);
        return this;
    }

    public final JsonDataEncoderContext encodeValue(Object value) {
        // Any failure, including a checked IOException from the writer or an EncoderException from
        // a nested call, is caught at the end and rethrown unchanged by sneakyThrow, so the method
        // declares no exceptions.
        try {
            JsonWriter jsonWriter = this.writer;
            if (value == null) {
                jsonWriter.nullValue();
                return this;
            }

            // Checked before every other branch, so boxed numbers go straight to
            // JsonWriter.value(Number) and never reach the encoder maps.
            if (value instanceof Number) {
                jsonWriter.value((Number)value);
                return this;
            }

            if (value.getClass().isArray()) {
                if (value instanceof byte[]) {
                    byte[] bytes = (byte[])value;
                    this.ensureOpen();
                    // Flag 2 is Base64.NO_WRAP, so a byte[] becomes one unbroken string rather
                    // than a JSON array; for example, {1, 2, 3} is written as "AQID".
                    jsonWriter.value(Base64.encodeToString(bytes, 2));
                    return this;
                }

                jsonWriter.beginArray();
                if (value instanceof int[]) {
                    int[] ints = (int[])value;
                    for (int i = 0; i < ints.length; ++i) {
                        jsonWriter.value(ints[i]);
                    }
                } else if (value instanceof long[]) {
                    long[] longs = (long[])value;
                    for (int i = 0; i < longs.length; ++i) {
                        long item = longs[i];
                        this.ensureOpen();
                        jsonWriter.value(item);
                    }
                } else if (value instanceof double[]) {
                    double[] doubles = (double[])value;
                    for (int i = 0; i < doubles.length; ++i) {
                        jsonWriter.value(doubles[i]);
                    }
                } else if (value instanceof boolean[]) {
                    boolean[] flags = (boolean[])value;
                    for (int i = 0; i < flags.length; ++i) {
                        jsonWriter.value(flags[i]);
                    }
                } else if (value instanceof Number[]) {
                    Number[] numbers = (Number[])value;
                    for (int i = 0; i < numbers.length; ++i) {
                        this.encodeValue(numbers[i]);
                    }
                } else {
                    // Reference-type arrays recurse through encodeValue, so null elements become
                    // JSON null and nested arrays or maps nest in the output.
                    Object[] items = (Object[])value;
                    for (int i = 0; i < items.length; ++i) {
                        this.encodeValue(items[i]);
                    }
                }

                jsonWriter.endArray();
                return this;
            }

            // Written in the collection's iteration order; an empty collection gives [].
            if (value instanceof Collection) {
                Collection collection = (Collection)value;
                jsonWriter.beginArray();
                for (Object item : collection) {
                    this.encodeValue(item);
                }

                jsonWriter.endArray();
                return this;
            }

            if (value instanceof Map) {
                Map map = (Map)value;
                jsonWriter.beginObject();
                for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                    Object key = entry.getKey();
                    try {
                        // A null key passes this cast and reaches JsonWriter.name, which rejects
                        // null names. A non-String key fails the cast and is reported with its
                        // value and class.
                        String name = (String)key;
                        this.encodeField(entry.getValue(), name);
                    } catch (ClassCastException castError) {
                        throw new EncoderException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), castError);
                    }
                }

                jsonWriter.endObject();
                return this;
            }

            // Struct encoders take priority over scalar encoders and the Enum branch. They fill
            // the braces written here through add and addLong.
            BaseEncoder objectEncoder = (StructEncoder)this.objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                jsonWriter.beginObject();
                objectEncoder.encode(value, this);
                jsonWriter.endObject();
                return this;
            }

            // A scalar encoder gets no surrounding braces and writes the value itself through
            // addString or addBoolean.
            BaseEncoder valueEncoder = (ScalarEncoder)this.valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(value, this);
                return this;
            }

            // Reached only when neither map has an entry for the enum's class; for example, a
            // constant RED is written as "RED".
            if (value instanceof Enum) {
                String name = ((Enum)value).name();
                this.ensureOpen();
                jsonWriter.value(name);
                return this;
            }

            // Strings and Booleans match no branch above, so without a registered scalar encoder
            // they also end up here.
            jsonWriter.beginObject();
            this.fallbackEncoder.encode(value, this);
            jsonWriter.endObject();
            return this;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final JsonDataEncoderContext encodeField(Object value, String name) throws IOException {
        if (this.ignoreNullValues) {
            if (value == null) {
                return this;
            }

            // The name is written only once the value is known to be non-null, so a skipped field
            // leaves no name without a value.
            this.ensureOpen();
            this.writer.name(name);
            return this.encodeValue(value);
        } else {
            this.ensureOpen();
            this.writer.name(name);
            if (value == null) {
                this.writer.nullValue();
                return this;
            } else {
                return this.encodeValue(value);
            }
        }
    }

    /**
     * Only logs, never throws, so the write that follows the call still happens.
     */
    public final void ensureOpen() {
        if (!this.open) {
            Logger2.error("Parent context used since this context was created. Cannot use this context anymore.");
        }

    }

    /**
     * Routes object-valued fields through encodeField, so they follow ignoreNullValues and are
     * dispatched by encodeValue.
     */
    @Override
    public final StructEncoderContext add(FieldDescriptor field, Object value) throws IOException {
        return this.encodeField(value, field.name);
    }

    @Override
    public final ScalarEncoderContext addBoolean(boolean value) throws IOException {
        this.ensureOpen();
        this.writer.value(value);
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so it does nothing at runtime. T is inferred as
        // RuntimeException at the call site, which lets the original Throwable propagate
        // unwrapped. The method never returns; its return type only allows the caller to write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
