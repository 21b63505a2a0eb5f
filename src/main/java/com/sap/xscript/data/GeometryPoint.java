/*
 * Represents a geometry point whose position is kept as PointCoordinates. parse runs
 * GeometryValue.parseAny with the point type and casts the result. The setter stores the given
 * coordinates by reference.
 */
package com.sap.xscript.data;

public class GeometryPoint extends GeometryValue
{
    protected PointCoordinates coordinates_;

    public static GeometryPoint parse(String text)
    {
        return (GeometryPoint) parseAny(text, DataType.forCode(DataType.GEOMETRY_POINT));
    }

    public PointCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_POINT);
    }

    public void setCoordinates(PointCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
