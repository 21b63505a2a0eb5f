/*
 * Holds a reference to stream content as three nullable strings: a value path, a media type and an
 * entity tag. The link reports itself as the STREAM_LINK data type. The static equal compares only
 * the value path, while toString renders all three fields plus a type marker through an AnyMap.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableString;

public class StreamLink extends DataValue {
    protected String valuePath_;

    protected String mediaType_;

    protected String entityTag_;

    /**
     * Two nulls count as equal, and one null against a non-null does not. Media type and entity
     * tag are never compared, so links that differ only in those fields are equal.
     */
    public static boolean equal(StreamLink a, StreamLink b) {
        boolean ret = true;
        if (a != null && b != null) {
            ret = NullableString.equal(a.getValuePath(), b.getValuePath());
        } else if ((a == null) != (b == null)) {
            ret = false;
        }
        return ret;
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.STREAM_LINK);
    }

    public String getEntityTag() {
        return entityTag_;
    }

    public String getMediaType() {
        return mediaType_;
    }

    public String getValuePath() {
        return valuePath_;
    }

    public void setEntityTag(String value) {
        entityTag_ = value;
    }

    public void setMediaType(String value) {
        mediaType_ = value;
    }

    public void setValuePath(String value) {
        valuePath_ = value;
    }

    @Override
    public String toString() {
        // ofNullable keeps an unset field as null in the map instead of wrapping a null string.
        final AnyMap map = new AnyMap();
        map.set("@type", StringValue.of("StreamLink"));
        map.set("valuePath", StringValue.ofNullable(getValuePath()));
        map.set("mediaType", StringValue.ofNullable(getMediaType()));
        map.set("entityTag", StringValue.ofNullable(getEntityTag()));
        return map.toString();
    }
}
