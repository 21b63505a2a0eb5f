/*
 * Represents a geography multi-line string whose lines are kept as MultiCurveCoordinates. parse
 * runs GeographyValue.parseAny with the multi-line-string type and casts the result. The setter
 * stores the given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyMultiLineString extends GeographyValue
{
    protected MultiCurveCoordinates coordinates_;

    public static GeographyMultiLineString parse(String text)
    {
        return (GeographyMultiLineString) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_MULTI_LINE_STRING));
    }

    public MultiCurveCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_MULTI_LINE_STRING);
    }

    public void setCoordinates(MultiCurveCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
