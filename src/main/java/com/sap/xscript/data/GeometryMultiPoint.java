/*
 * Represents a geometry multi-point whose points are kept as MultiPointCoordinates. parse runs
 * GeometryValue.parseAny with the multi-point type and casts the result. The setter stores the
 * given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeometryMultiPoint extends GeometryValue
{
    protected MultiPointCoordinates coordinates_;

    public static GeometryMultiPoint parse(String text)
    {
        return (GeometryMultiPoint) parseAny(text, DataType.forCode(DataType.GEOMETRY_MULTI_POINT));
    }

    public MultiPointCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_MULTI_POINT);
    }

    public void setCoordinates(MultiPointCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
