/*
 * Represents a geometry polygon whose rings are kept as PolygonCoordinates. parse runs
 * GeometryValue.parseAny with the polygon type and casts the result. The setter stores the given
 * coordinates by reference.
 */
package com.sap.xscript.data;

public class GeometryPolygon extends GeometryValue
{
    protected PolygonCoordinates coordinates_;

    public static GeometryPolygon parse(String text)
    {
        return (GeometryPolygon) parseAny(text, DataType.forCode(DataType.GEOMETRY_POLYGON));
    }

    public PolygonCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_POLYGON);
    }

    public void setCoordinates(PolygonCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
