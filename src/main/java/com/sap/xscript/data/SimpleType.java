/*
 * Named data type derived from a base DataType. create sets the base and both names, the type code
 * and getDerivedFrom come from that base, and getName reports the qualified name. Each instance
 * owns its own annotation list and map. toString prints a small map with the type tag and name.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class SimpleType extends DataType
{
  private static SimpleType create(DataType base, String qualified_name, String local_name)
  {
    SimpleType result = new SimpleType();

    result.setDerivedFrom(base);
    result.setQualifiedName(qualified_name);
    result.setLocalName(local_name);

    return result;
  }
  
  public Annotation getAnnotation(String key)
  {
    // Looks only in annotationMap_; annotationList_ is a separate object and is not consulted.
    return getAnnotationMap().get(key);
  }

  public AnnotationList getAnnotationList() {
    return annotationList_;
  }

  public AnnotationMap getAnnotationMap() {
    return annotationMap_;
  }

  /**
   * Takes the code from the base type, so a simple type reports the code of the type it derives
   * from.
   */
  public int getCode()
  {
    return getMy_base().getCode();
  }

  public DataType getDerivedFrom()
  {
    return (DataType) NullableObject.getValue(getMy_base());
  }

  protected String localName_;

  public String getLocalName()
  {
    return localName_;
  }

  public void setLocalName(String local_name)
  {
    localName_ = local_name;
  }

  public String getName()
  {
    return getQualifiedName();
  }

  protected String qualifiedName_;

  public String getQualifiedName()
  {
    return qualifiedName_;
  }

  public void setQualifiedName(String qualified_name)
  {
    qualifiedName_ = qualified_name;
  }

  /**
   * Built on DataType.getUndefined() with both names set to "undefined"; getUndefined returns this
   * one instance.
   */
  private static SimpleType undefined_ = SimpleType.create(DataType.getUndefined(), "undefined", "undefined");
  public static SimpleType getUndefined()
  {
    return undefined_;
  }

  protected TypeFacets typeFacets_;

  public TypeFacets getTypeFacets()
  {
    return typeFacets_;
  }

  public void setTypeFacets(TypeFacets facets)
  {
    typeFacets_ = facets;
  }

  public boolean isDerived()
  {
    return true;
  }

  public void setDerivedFrom(DataType base)
  {
    setMy_base(base);
  }

  protected AnnotationList annotationList_ = new AnnotationList();

  protected AnnotationMap annotationMap_ = new AnnotationMap();

  public String toString()
  {
    AnyMap map = new AnyMap();
    map.set("@type", StringValue.of("SimpleType"));
    map.set("name",  StringValue.of(this.getQualifiedName()));
    return map.toString();
  }
}
