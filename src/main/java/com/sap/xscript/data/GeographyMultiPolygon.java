/*
 * Represents a geography multi-polygon whose polygons are kept as MultiPolygonCoordinates. parse
 * runs GeographyValue.parseAny with the multi-polygon type and casts the result. The setter stores
 * the given coordinates by reference.
 */
package com.sap.xscript.data;

public class GeographyMultiPolygon extends GeographyValue
{
    protected MultiPolygonCoordinates coordinates_;

    public static GeographyMultiPolygon parse(String text)
    {
        return (GeographyMultiPolygon) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_MULTI_POLYGON));
    }

    public MultiPolygonCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_MULTI_POLYGON);
    }

    public void setCoordinates(MultiPolygonCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
