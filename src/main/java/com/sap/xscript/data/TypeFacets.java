/*
 * Holds optional facets of a type: default value, fixed length, Unicode, maximum length,
 * precision, scale, SRID, read-only and nullability. Each facet is a boxed field read and written
 * through plain getters and setters. Static constants give marker values at the int range limits
 * and at zero for the numeric facets.
 */
package com.sap.xscript.data;

public class TypeFacets {
    public static final int ANY_PRECISION = 0;

    /**
     * Equals Integer.MIN_VALUE, the opposite end from VARIABLE_SCALE. MAXIMUM_LENGTH,
     * VARIABLE_SCALE and VARIABLE_SRID all share Integer.MAX_VALUE, while ANY_PRECISION and
     * INTEGRAL_SCALE are both 0.
     */
    public static final int FLOATING_SCALE = -2147483648;

    public static final int INTEGRAL_SCALE = 0;

    public static final int MAXIMUM_LENGTH = 2147483647;

    public static final int VARIABLE_SCALE = 2147483647;

    public static final int VARIABLE_SRID = 2147483647;

    /**
     * Boxed types let null mean that a facet was not given, which is distinct from false or zero.
     */
    protected DataValue defaultValue_;

    protected Boolean fixedLength_;

    protected Boolean isUnicode_;

    protected Integer maxLength_;

    protected Integer precision_;

    protected Integer scale_;

    protected Integer srid_;

    protected Boolean readOnly_;

    protected Boolean isNullable_;

    public DataValue getDefaultValue() {
        return defaultValue_;
    }

    public Boolean getFixedLength() {
        return fixedLength_;
    }

    public Integer getMaxLength() {
        return maxLength_;
    }

    public Integer getPrecision() {
        return precision_;
    }

    public Boolean getReadOnly() {
        return readOnly_;
    }

    public Integer getScale() {
        return scale_;
    }

    public Integer getSrid() {
        return srid_;
    }

    public Boolean isNullable() {
        return isNullable_;
    }

    public Boolean isUnicode() {
        return isUnicode_;
    }

    public void setDefaultValue(DataValue value) {
        defaultValue_ = value;
    }

    public void setFixedLength(Boolean value) {
        fixedLength_ = value;
    }

    public void setMaxLength(Integer value) {
        maxLength_ = value;
    }

    public void setNullable(Boolean value) {
        isNullable_ = value;
    }

    public void setPrecision(Integer value) {
        precision_ = value;
    }

    public void setReadOnly(Boolean value) {
        readOnly_ = value;
    }

    public void setScale(Integer value) {
        scale_ = value;
    }

    public void setSrid(Integer value) {
        srid_ = value;
    }

    public void setUnicode(Boolean value) {
        isUnicode_ = value;
    }
}
