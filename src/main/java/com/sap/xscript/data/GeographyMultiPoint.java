/*
 * Represents a geography multi-point whose points are kept as MultiPointCoordinates. parse runs
 * GeographyValue.parseAny with the multi-point type and casts the result. The setter stores the
 * given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyMultiPoint extends GeographyValue
{
    protected MultiPointCoordinates coordinates_;

    public static GeographyMultiPoint parse(String text)
    {
        return (GeographyMultiPoint) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_MULTI_POINT));
    }

    public MultiPointCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_MULTI_POINT);
    }

    public void setCoordinates(MultiPointCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
