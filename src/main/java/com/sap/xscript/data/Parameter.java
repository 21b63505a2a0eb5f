/*
 * Parameter holds a name, a data type, optional type facets, a value and a mode, and its setters
 * store each of these without checks. The facet getters read length, precision, scale, SRID,
 * nullability and Unicode from the TypeFacets object and fall back to fixed defaults when no
 * facets are set. The annotation list and map are created on first access and reused afterwards.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableBoolean;
import com.sap.xscript.core.NullableInt;

public class Parameter {

  public static final int MODE_IN = 1;

  public static final int MODE_OUT = 2;

  public static final int MODE_IN_OUT = 3;

  protected String name_;

  protected DataType type_;

  protected TypeFacets typeFacets_;

  protected DataValue value_;

  /**
   * Holds any int passed to setMode, unchecked against the MODE_ constants; it is 0 until set.
   */
  protected int mode_;

  private AnnotationList my_annotationList;

  private AnnotationMap my_annotationMap;

  private AnnotationList getMy_annotationList() {
    return my_annotationList;
  }

  private AnnotationMap getMy_annotationMap() {
    return my_annotationMap;
  }

  private void setMy_annotationList(AnnotationList my_annotationList) {
    this.my_annotationList = my_annotationList;
  }

  private void setMy_annotationMap(AnnotationMap my_annotationMap) {
    this.my_annotationMap = my_annotationMap;
  }

  /**
   * Creates the list on the first call and caches it in my_annotationList, so every later call
   * returns that same instance.
   */
  public AnnotationList getAnnotationList() {
    AnnotationList annotationList = getMy_annotationList();
    if (annotationList == null) {
      annotationList = new AnnotationList();
      setMy_annotationList(annotationList);
    }
    return annotationList;
  }

  public AnnotationMap getAnnotationMap() {
    AnnotationMap annotationMap = getMy_annotationMap();
    if (annotationMap == null) {
      annotationMap = new AnnotationMap();
      setMy_annotationMap(annotationMap);
    }
    return annotationMap;
  }

  public DataValue getDefaultValue() {
    TypeFacets facets = getTypeFacets();
    return facets == null ? null : facets.getDefaultValue();
  }

  /**
   * False when no facets are set; otherwise true only when the fixed-length facet holds true, so
   * an unset facet reads as false.
   */
  public boolean getFixedLength() {
    TypeFacets facets = getTypeFacets();
    return facets == null ? false :
      NullableBoolean.hasValue(facets.getFixedLength(), true);
  }

  /**
   * Returns 0 when facets are absent or have no max length, so that case looks the same as an
   * explicit max length of 0.
   */
  public int getMaxLength() {
    int maxLength = 0;
    TypeFacets facets = getTypeFacets();
    if (facets != null) {
      Integer facetsMaxLength = facets.getMaxLength();
      if (facetsMaxLength != null) {
        maxLength = NullableInt.getValue(facetsMaxLength);
      }
    }
    return maxLength;
  }

  public int getMode() {
    return mode_;
  }

  public String getName() {
    return name_;
  }

  public int getPrecision() {
    int precision = 0;
    TypeFacets facets = getTypeFacets();
    if (facets != null) {
      Integer facetsPrecision = facets.getPrecision();
      if (facetsPrecision != null) {
        precision = NullableInt.getValue(facetsPrecision);
      }
    }
    return precision;
  }

  public int getScale() {
    int scale = 0;
    TypeFacets facets = getTypeFacets();
    if (facets != null) {
      Integer facetsScale = facets.getScale();
      if (facetsScale != null) {
        scale = NullableInt.getValue(facetsScale);
      }
    }
    return scale;
  }

  /**
   * Starts from 0, or from 4326 for a geography type, and then any SRID facet overrides it: a
   * geography parameter with no facets gives 4326, while one with facet SRID 0 gives 0. The type
   * must be set first, because getType() is dereferenced before the facets are checked.
   */
  public int getSrid() {
    int srid = 0;
    if (getType().isGeography()) {
      srid = 4326;
    }
    TypeFacets facets = getTypeFacets();
    if (facets != null) {
      Integer facetsSrid = facets.getSrid();
      if (facetsSrid != null) {
        srid = NullableInt.getValue(facetsSrid);
      }
    }
    return srid;
  }

  public DataType getType() {
    return type_;
  }

  public TypeFacets getTypeFacets() {
    return typeFacets_;
  }

  public DataValue getValue() {
    return value_;
  }

  /**
   * Nullable by default: true when facets are absent or their nullable flag does not hold false,
   * so only an explicit false returns false. isUnicode follows the same rule.
   */
  public boolean isNullable() {
    TypeFacets facets = getTypeFacets();
    return facets == null ||
      !NullableBoolean.hasValue(facets.isNullable(), false);
  }

  public boolean isUnicode() {
    TypeFacets facets = getTypeFacets();
    return facets == null ||
      !NullableBoolean.hasValue(facets.isUnicode(), false);
  }

  public void setMode(int mode) {
    mode_ = mode;
  }

  public void setName(String name) {
    name_ = name;
  }

  public void setType(DataType type) {
    type_ = type;
  }

  public void setTypeFacets(TypeFacets typeFacets) {
    typeFacets_ = typeFacets;
  }

  public void setValue(DataValue value) {
    value_ = value;
  }
}
