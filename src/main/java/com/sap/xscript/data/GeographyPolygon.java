/*
 * Represents a geography polygon whose rings are kept as PolygonCoordinates. parse runs
 * GeographyValue.parseAny with the polygon type and casts the result. The setter stores the given
 * coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyPolygon extends GeographyValue
{
    protected PolygonCoordinates coordinates_;

    public static GeographyPolygon parse(String text)
    {
        return (GeographyPolygon) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_POLYGON));
    }

    public PolygonCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_POLYGON);
    }

    public void setCoordinates(PolygonCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
