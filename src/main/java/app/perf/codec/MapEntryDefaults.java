package app.perf.codec;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

/**
 * Shared prototype for string-to-int64 map entries; the key and value field types here must match
 * the map field's declared types.
 */
public abstract class MapEntryDefaults {

    /** Default entry for map fields with string keys and int64 values. */
    public static final MapEntryLite stringLongDefault = MapEntryLite.newDefaultInstance(
            WireFormat.FieldType.STRING, /* KEY */
            "", /* KEY */
            WireFormat.FieldType.INT64, /* VALUE */
            0l /* VALUE */);
}
