package com.sap.xscript.data;

public class GeographyMultiLineString extends GeographyValue
{
    protected MultiCurveCoordinates coordinates_;

    public static GeographyMultiLineString parse(String text)
    {
        // Passes the same code getDataType returns. The cast depends on GeoJson.parse building
        // this class for that code.
        return (GeographyMultiLineString) parseAny(text, DataType.forCode(35));
    }

    public MultiCurveCoordinates getCoordinates()
    {
        return coordinates_;
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(35);
    }

    public void setCoordinates(MultiCurveCoordinates coordinates)
    {
        coordinates_ = coordinates;
    }
}
