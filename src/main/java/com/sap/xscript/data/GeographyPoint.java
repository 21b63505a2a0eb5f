/*
 * Represents a geography point whose position is kept as PointCoordinates. parse runs
 * GeographyValue.parseAny with the point type and casts the result. The setter stores the given
 * coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyPoint extends GeographyValue
{
    protected PointCoordinates coordinates_;

    public static GeographyPoint parse(String text)
    {
        return (GeographyPoint) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_POINT));
    }

    public PointCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_POINT);
    }

    public void setCoordinates(PointCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
