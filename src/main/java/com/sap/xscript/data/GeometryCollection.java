/*
 * Represents a geometry collection that holds its members as a GeometryValueList. parse runs
 * GeometryValue.parseAny with the collection type code and casts the result. setGeometries stores
 * the list it is given by reference.
 */
package com.sap.xscript.data;

public class GeometryCollection extends GeometryValue
{
    protected GeometryValueList geometries_;

    public static GeometryCollection parse(String text)
    {
        return (GeometryCollection) parseAny(text, DataType.forCode(DataType.GEOMETRY_COLLECTION));
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_COLLECTION);
    }

    public GeometryValueList getGeometries()
    {
        return geometries_;
    }

    public void setGeometries(GeometryValueList geometries)
    {
        geometries_ = geometries;
    }
}
