/*
 * Represents a geography collection that holds its members as a GeographyValueList. parse runs
 * GeographyValue.parseAny with the collection type code and casts the result. setGeographies
 * stores the list it is given by reference.
 */
package com.sap.xscript.data;

public class GeographyCollection extends GeographyValue
{
    protected GeographyValueList geographies_;

    public static GeographyCollection parse(String text)
    {
        return (GeographyCollection) parseAny(text, DataType.forCode(DataType.GEOGRAPHY_COLLECTION));
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.GEOGRAPHY_COLLECTION);
    }

    public GeographyValueList getGeographies()
    {
        return geographies_;
    }

    public void setGeographies(GeographyValueList geographies)
    {
        geographies_ = geographies;
    }
}
