/*
 * Represents a geometry multi-polygon whose polygons are kept as MultiPolygonCoordinates. parse
 * runs GeometryValue.parseAny with the multi-polygon type and casts the result. The setter stores
 * the given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeometryMultiPolygon extends GeometryValue
{
    protected MultiPolygonCoordinates coordinates_;

    public static GeometryMultiPolygon parse(String text)
    {
        return (GeometryMultiPolygon) parseAny(text, DataType.forCode(DataType.GEOMETRY_MULTI_POLYGON));
    }

    public MultiPolygonCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_MULTI_POLYGON);
    }

    public void setCoordinates(MultiPolygonCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
