/*
 * Represents a geography line string whose points are kept as CurveCoordinates. parse runs
 * GeographyValue.parseAny with the line-string type and casts the result. The setter stores the
 * given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyLineString extends GeographyValue
{
    protected CurveCoordinates coordinates_;

    public static GeographyLineString parse(String text)
    {
        return (GeographyLineString) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_LINE_STRING));
    }

    public CurveCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_LINE_STRING);
    }

    public void setCoordinates(CurveCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
