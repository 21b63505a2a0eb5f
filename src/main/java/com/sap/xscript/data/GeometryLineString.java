/*
 * Represents a geometry line string whose points are kept as CurveCoordinates. parse runs
 * GeometryValue.parseAny with the line-string type and casts the result. The setter stores the
 * given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeometryLineString extends GeometryValue
{
    protected CurveCoordinates coordinates_;

    public static GeometryLineString parse(String text)
    {
        return (GeometryLineString) parseAny(text, DataType.forCode(DataType.GEOMETRY_LINE_STRING));
    }

    public CurveCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOMETRY_LINE_STRING);
    }

    public void setCoordinates(CurveCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
