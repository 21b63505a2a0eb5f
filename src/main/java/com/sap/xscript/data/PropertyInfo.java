/*
 * PropertyInfo describes one property: its name, data type, type facets and storage column, its
 * key flag, and navigation settings such as partner path, contained target, on-delete action and
 * referential constraints. The facet getters read lengths, precision, scale, SRID and flags from
 * TypeFacets and return defaults when the facets or their values are absent. Checks on the type
 * code sort properties into stream, structural and navigation kinds. The typed getters check the
 * type's kind before casting and throw DataTypeException when it does not match.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableBoolean;
import com.sap.xscript.core.NullableInt;
import com.sap.xscript.core.ObjectFunction;

public class PropertyInfo extends DataValue {

  /**
   * Values for onDeleteAction_; that field starts at 0, which matches none of these constants.
   */
  public static final int ON_DELETE_CASCADE = 1;

  public static final int ON_DELETE_NONE = 2;

  public static final int ON_DELETE_SET_DEFAULT = 3;

  public static final int ON_DELETE_SET_NULL = 4;

  /**
   * Created along with the object, so the annotation getters need no null check of their own.
   */
  protected AnnotationList annotationList_ = new AnnotationList();

  protected AnnotationMap annotationMap_ = new AnnotationMap();

  protected String name_;

  protected DataType type_;

  protected TypeFacets typeFacets_;

  protected String column_;

  protected CustomPath customPath_;

  protected String partnerPath_;

  protected int id_;

  protected boolean isKey_;

  protected boolean containsTarget_ = false;

  protected int onDeleteAction_ = 0;

  protected StringMap referentialConstraints_;

  protected EntitySet offlineLinks_;

  public Annotation getAnnotation(String name) {
    return getAnnotationMap().get(name);
  }

  public AnnotationList getAnnotationList() {
    return annotationList_;
  }

  public AnnotationMap getAnnotationMap() {
    return annotationMap_;
  }

  public String getColumn() {
    return column_;
  }

  /**
   * Checks the type with isComplex before the cast; a mismatch throws DataTypeException naming
   * both the type and the property, as in "Type 'X' for property 'p' is not a complex type."
   * getEntityType and getEnumType follow the same pattern.
   */
  public ComplexType getComplexType() {
    DataType t = getType();
    if (!t.isComplex()) {
      throw DataTypeException
        .withMessage(CharBuffer.append5("Type '", ObjectFunction
          .toString(t), "' for property '", getName(),
          "' is not a complex type."));
    }
    return (ComplexType) t;
  }

  public boolean getContainsTarget() {
    return containsTarget_;
  }

  public CustomPath getCustomPath() {
    return customPath_;
  }

  public DataType getDataType() {
    return getType();
  }

  public DataValue getDefaultValue() {
    TypeFacets facets = getTypeFacets();
    return facets == null ? null : facets.getDefaultValue();
  }

  public EntityType getEntityType() {
    DataType t = getType();
    if (!t.isEntity()) {
      throw DataTypeException
        .withMessage(CharBuffer.append5("Type '", ObjectFunction
          .toString(t), "' for property '", getName(),
          "' is not an entity type."));
    }
    return (EntityType) t;
  }

  public EnumType getEnumType() {
    DataType t = getType();
    if (!t.isEnum()) {
      throw DataTypeException
        .withMessage(CharBuffer.append5("Type '", ObjectFunction
          .toString(t), "' for property '", getName(),
          "' is not an enum type."));
    }
    return (EnumType) t;
  }

  public boolean getFixedLength() {
    TypeFacets facets = getTypeFacets();
    return facets == null ? false :
      NullableBoolean.hasValue(facets.getFixedLength(), true);
  }

  public int getId() {
    return id_;
  }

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

  public String getName() {
    return name_;
  }

  EntitySet getOfflineLinks() {
    return offlineLinks_;
  }

  public int getOnDeleteAction() {
    return onDeleteAction_;
  }

  public String getPartnerPath() {
    return partnerPath_;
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

  /**
   * False without facets; otherwise true only when the read-only facet holds true.
   */
  public boolean getReadOnly() {
    TypeFacets facets = getTypeFacets();
    return facets == null ? false :
      NullableBoolean.hasValue(facets.getReadOnly(), true);
  }

  public StringMap getReferentialConstraints() {
    return referentialConstraints_;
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
   * Defaults to 4326 only for geography types, and an SRID facet, when set, replaces that default.
   * type_ must be set, because getType() is called before any facet check.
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

  public boolean isKey() {
    return isKey_;
  }

  /**
   * Navigation is whatever is neither stream nor structural, which by isStructural means a type
   * code of 52 or 75.
   */
  public boolean isNavigation() {
    return !isStream() && !isStructural();
  }

  /**
   * True when facets are missing or their nullable flag does not hold false, so a property is
   * nullable unless its facets say otherwise.
   */
  public boolean isNullable() {
    TypeFacets facets = getTypeFacets();
    return facets == null ||
      !NullableBoolean.hasValue(facets.isNullable(), false);
  }

  /**
   * A property counts as persistent exactly when a column name is set.
   */
  public boolean isPersistent() {
    return getColumn() != null;
  }

  /**
   * Codes 19 and 20 mark stream properties; type_ must be non-null.
   */
  public boolean isStream() {
    int c = getType().getCode();
    return c == 19 || c == 20;
  }

  /**
   * Structural means not a stream and not code 52 or 75: code 19 gives a stream, code 52 gives
   * navigation, and any other code gives structural.
   */
  public boolean isStructural() {
    int c = getType().getCode();
    return !isStream() && c != 52 && c != 75;
  }

  public boolean isUnicode() {
    TypeFacets facets = getTypeFacets();
    return facets == null ||
      !NullableBoolean.hasValue(facets.isUnicode(), false);
  }

  public void setColumn(String column) {
    column_ = column;
  }

  public void setContainsTarget(boolean value) {
    containsTarget_ = value;
  }

  public void setCustomPath(CustomPath value) {
    customPath_ = value;
  }

  public void setId(int id) {
    id_ = id;
  }

  public void setKey(boolean isKey) {
    isKey_ = isKey;
  }

  public void setName(String name) {
    name_ = name;
  }

  void setOfflineLinks(EntitySet offlineLinks) {
    offlineLinks_ = offlineLinks;
  }

  public void setOnDeleteAction(int action) {
    onDeleteAction_ = action;
  }

  public void setPartnerPath(String path) {
    partnerPath_ = path;
  }

  public void setReferentialConstraints(StringMap referentialConstraints) {
    referentialConstraints_ = referentialConstraints;
  }

  public void setType(DataType type) {
    type_ = type;
  }

  public void setTypeFacets(TypeFacets typeFacets) {
    typeFacets_ = typeFacets;
  }

  /**
   * Renders as property(name), for example property(Price).
   */
  public String toString() {
    return CharBuffer.append3("property(", getName(), ")");
  }
}
