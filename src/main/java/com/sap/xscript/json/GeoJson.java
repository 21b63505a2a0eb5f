/*
 * Converts geography and geometry values to GeoJSON-style JSON objects and back. On the way out,
 * `formatObject` picks the family and shape from the value's type code. It writes a "crs" member
 * through `formatSRID` only when the SRS code differs from the family default, then builds nested
 * `JsonArray`s through `formatPoint` and its wrappers. Collections recurse into `formatObject`. On
 * the way in, `parse` reads text with `JsonReader`, and `parseObject` maps the "type" text to a
 * code, checks it against the requested `DataType` and passes an empty value to `parseGeography`
 * or `parseGeometry`, which use `parseSRID` and the parse helpers that mirror the format ones.
 */
package com.sap.xscript.json;

import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;

public abstract class GeoJson {

  /**
   * A null value becomes the JSON literal text "null"; any other value is built by `formatObject`
   * and serialized with its `toString`.
   */
  public static String format (DataValue value) {
    return value == null? "null" : formatObject(value).toString();
  }

  /**
   * Each position of the curve becomes its own inner array through `formatPoint`, so a two-point
   * line gives [[x1,y1],[x2,y2]]. The outer array is presized to the number of positions.
   */
  private static com.sap.xscript.json.JsonArray formatLineString (com.sap.xscript.data.CurveCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(formatPoint(coordinates.get(i)));
    }
    return array;
  }

  /**
   * One level deeper than `formatLineString`: each member line becomes an array of positions, so
   * the result is an array of arrays of position arrays.
   */
  private static com.sap.xscript.json.JsonArray formatMultiLineString (com.sap.xscript.data.MultiCurveCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(formatLineString(coordinates.get(i)));
    }
    return array;
  }

  /**
   * Same shape as a line string, an array of position arrays; `formatPolygon` also uses it for
   * each ring.
   */
  private static com.sap.xscript.json.JsonArray formatMultiPoint (com.sap.xscript.data.MultiPointCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(formatPoint(coordinates.get(i)));
    }
    return array;
  }

  /**
   * Each polygon goes through `formatPolygon`, so the result has four array levels: polygons,
   * rings, positions, then numbers.
   */
  private static com.sap.xscript.json.JsonArray formatMultiPolygon (com.sap.xscript.data.MultiPolygonCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(formatPolygon(coordinates.get(i)));
    }
    return array;
  }

  /**
   * `value` must not be null, since its data type is read at once; the null case is handled only
   * by `format`. Each cast below relies on the runtime class agreeing with the type code, because
   * the type code alone picks the cast.
   */
  public static com.sap.xscript.json.JsonObject formatObject (DataValue value) {
    DataType dataType = value.getDataType();
    int typeCode = dataType.getCode();
    com.sap.xscript.json.JsonObject object;
    if (dataType.isGeography()) {
      com.sap.xscript.data.GeographyValue geographyValue = (com.sap.xscript.data.GeographyValue)value;
      object = new com.sap.xscript.json.JsonObject();
      // 4326 is the default SRS code for geography values
      formatSRID(object, geographyValue.getSrsCode(), 4326);
      // Collection members are formatted recursively, so collections may nest. The member name
      // "geographies" is the one `parseGeography` reads back, so a formatted collection parses
      // again.
      if (typeCode == DataType.GEOGRAPHY_COLLECTION) {
        com.sap.xscript.data.GeographyCollection collection = (com.sap.xscript.data.GeographyCollection)value;
        com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray();
        com.sap.xscript.data.GeographyValueList geographies = collection.getGeographies();
        for (int i = 0, len = geographies.length(); i < len; ++i) {
          array.add(formatObject(geographies.get(i)));
        }
        object.setString("type", "GeographyCollection");
        object.setArray("geographies", array);
      }
      else {
        // Every listed shape writes "type" and "coordinates", and any other code in the geography
        // family throws `UndefinedException` instead of producing a partial object.
        switch (typeCode) {
          case DataType.GEOGRAPHY_LINE_STRING: {
            object.setString("type", "LineString");
            object.setArray("coordinates", formatLineString(((com.sap.xscript.data.GeographyLineString)value).getCoordinates()));
            break;
          }
          case DataType.GEOGRAPHY_MULTI_LINE_STRING: {
            object.setString("type", "MultiLineString");
            object.setArray("coordinates", formatMultiLineString(((com.sap.xscript.data.GeographyMultiLineString)value).getCoordinates()));
            break;
          }
          case DataType.GEOGRAPHY_MULTI_POINT: {
            object.setString("type", "MultiPoint");
            object.setArray("coordinates", formatMultiPoint(((com.sap.xscript.data.GeographyMultiPoint)value).getCoordinates()));
            break;
          }
          case DataType.GEOGRAPHY_MULTI_POLYGON: {
            object.setString("type", "MultiPolygon");
            object.setArray("coordinates", formatMultiPolygon(((com.sap.xscript.data.GeographyMultiPolygon)value).getCoordinates()));
            break;
          }
          case DataType.GEOGRAPHY_POINT: {
            object.setString("type", "Point");
            object.setArray("coordinates", formatPoint(((com.sap.xscript.data.GeographyPoint)value).getCoordinates()));
            break;
          }
          case DataType.GEOGRAPHY_POLYGON: {
            object.setString("type", "Polygon");
            object.setArray("coordinates", formatPolygon(((com.sap.xscript.data.GeographyPolygon)value).getCoordinates()));
            break;
          }
          default: {
            throw new com.sap.xscript.core.UndefinedException();
          }
        }
      }
    }
    else if (dataType.isGeometry()) {
      com.sap.xscript.data.GeometryValue geometryValue = (com.sap.xscript.data.GeometryValue)value;
      object = new com.sap.xscript.json.JsonObject();
      // 0 is the default SRS code for geometry values
      formatSRID(object, geometryValue.getSrsCode(), 0);
      // Geometry collections use the member name "geometries", which is the name `parseGeometry`
      // expects.
      if (typeCode == DataType.GEOMETRY_COLLECTION) {
        com.sap.xscript.data.GeometryCollection collection = (com.sap.xscript.data.GeometryCollection)value;
        object.setString("type", "GeometryCollection");
        com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray();
        com.sap.xscript.data.GeometryValueList geometries = collection.getGeometries();
        for (int i = 0, len = geometries.length(); i < len; ++i) {
          array.add(formatObject(geometries.get(i)));
        }
        object.setArray("geometries", array);
      }
      else {
        // This mirrors the geography switch. The casts are to the geometry classes, so a geography
        // value can never reach this branch.
        switch (typeCode) {
          case DataType.GEOMETRY_LINE_STRING: {
            object.setString("type", "LineString");
            object.setArray("coordinates", formatLineString(((com.sap.xscript.data.GeometryLineString)value).getCoordinates()));
            break;
          }
          case DataType.GEOMETRY_MULTI_LINE_STRING: {
            object.setString("type", "MultiLineString");
            object.setArray("coordinates", formatMultiLineString(((com.sap.xscript.data.GeometryMultiLineString)value).getCoordinates()));
            break;
          }
          case DataType.GEOMETRY_MULTI_POINT: {
            object.setString("type", "MultiPoint");
            object.setArray("coordinates", formatMultiPoint(((com.sap.xscript.data.GeometryMultiPoint)value).getCoordinates()));
            break;
          }
          case DataType.GEOMETRY_MULTI_POLYGON: {
            object.setString("type", "MultiPolygon");
            object.setArray("coordinates", formatMultiPolygon(((com.sap.xscript.data.GeometryMultiPolygon)value).getCoordinates()));
            break;
          }
          case DataType.GEOMETRY_POINT: {
            object.setString("type", "Point");
            object.setArray("coordinates", formatPoint(((com.sap.xscript.data.GeometryPoint)value).getCoordinates()));
            break;
          }
          case DataType.GEOMETRY_POLYGON: {
            object.setString("type", "Polygon");
            object.setArray("coordinates", formatPolygon(((com.sap.xscript.data.GeometryPolygon)value).getCoordinates()));
            break;
          }
          default: {
            throw new com.sap.xscript.core.UndefinedException();
          }
        }
      }
    }
    else {
      // Values of any other family are rejected with a message that includes the type name, before
      // any JSON is built.
      throw com.sap.xscript.json.JsonException.withMessage(com.sap.xscript.core.CharBuffer.append2("GeoJson.format: unexpected type = ", dataType.getName()));
    }
    return object;
  }

  /**
   * Each ordinate is wrapped by `JsonValue.fromDouble`. The array keeps the position's length, so
   * a position with three values gives a three-element array.
   */
  private static com.sap.xscript.json.JsonArray formatPoint (com.sap.xscript.data.PointCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(com.sap.xscript.json.JsonValue.fromDouble(coordinates.get(i)));
    }
    return array;
  }

  /**
   * Rings are held as `MultiPointCoordinates` and go through `formatMultiPoint`, so a polygon is
   * an array of rings, and each ring is an array of position arrays.
   */
  private static com.sap.xscript.json.JsonArray formatPolygon (com.sap.xscript.data.PolygonCoordinates coordinates) {
    com.sap.xscript.json.JsonArray array = new com.sap.xscript.json.JsonArray(coordinates.length());
    for (int i = 0, len = coordinates.length(); i < len; ++i) {
      array.add(formatMultiPoint(coordinates.get(i)));
    }
    return array;
  }

  /**
   * Adds "crs" only when `srsCode` differs from the family default. For example, a geometry with
   * SRS 3857 gets {"type":"name","properties":{"name":"EPSG:3857"}}, while a geography at 4326
   * gets nothing. `parseSRID` restores the default when "crs" is absent, so a value survives the
   * round trip either way.
   */
  private static void formatSRID (com.sap.xscript.json.JsonObject object, int srsCode, int defaultCode) {
    if (srsCode != defaultCode) {
      com.sap.xscript.json.JsonObject crsObject = new com.sap.xscript.json.JsonObject();
      com.sap.xscript.json.JsonObject propertiesObject = new com.sap.xscript.json.JsonObject();
      propertiesObject.setString("name", com.sap.xscript.core.CharBuffer.append2("EPSG:", com.sap.xscript.core.IntFunction.toString(srsCode)));
      crsObject.setString("type", "name");
      crsObject.setObject("properties", propertiesObject);
      object.setObject("crs", crsObject);
    }
  }

  /**
   * When the parsed JSON gives no object through `getNullableObject`, the result is null, which
   * matches the "null" text that `format` writes for a null value. Otherwise the object is checked
   * and built by `parseObject`.
   */
  public static DataValue parse (String value, DataType dataType) {
    com.sap.xscript.json.JsonObject object = com.sap.xscript.json.JsonValue.getNullableObject(com.sap.xscript.json.JsonReader.read(value));
    return object == null? null : parseObject(object, dataType);
  }

  /**
   * `value` is a freshly constructed instance from `parseObject`, and `typeCode` has already been
   * checked against it. The SRS is set first, with a default of 4326 when "crs" is missing.
   */
  private static com.sap.xscript.data.GeographyValue parseGeography (com.sap.xscript.json.JsonObject object, int typeCode, com.sap.xscript.data.GeographyValue value) {
    value.setSrsCode(parseSRID(object, 4326));
    if (typeCode == DataType.GEOGRAPHY_COLLECTION) {
      com.sap.xscript.data.GeographyCollection collection = (com.sap.xscript.data.GeographyCollection)value;
      com.sap.xscript.json.JsonArray array = object.getArray("geographies");
      int len = array.length();
      // The list is presized to the member count and attached before the loop, and members are
      // appended through `getGeographies`.
      collection.setGeographies(new com.sap.xscript.data.GeographyValueList(len));
      // Every member is parsed as the generic geography type, so a member may be any geography
      // shape or a nested collection, and its family is forced to geography whatever its "type"
      // says.
      DataType elementDataType = DataType.forCode(DataType.GEOGRAPHY_VALUE);
      for (int i = 0; i < len; ++i) {
        com.sap.xscript.json.JsonObject element = com.sap.xscript.json.JsonValue.getObject(array.get(i));
        collection.getGeographies().add((com.sap.xscript.data.GeographyValue)parseObject(element, elementDataType));
      }
    }
    else {
      // "coordinates" is read once for every shape, and its nesting depth must match the shape
      // chosen below.
      com.sap.xscript.json.JsonArray array = object.getArray("coordinates");
      switch (typeCode) {
        case DataType.GEOGRAPHY_LINE_STRING: {
          ((com.sap.xscript.data.GeographyLineString)value).setCoordinates(parseLineString(array));
          break;
        }
        case DataType.GEOGRAPHY_MULTI_LINE_STRING: {
          ((com.sap.xscript.data.GeographyMultiLineString)value).setCoordinates(parseMultiLineString(array));
          break;
        }
        case DataType.GEOGRAPHY_MULTI_POINT: {
          ((com.sap.xscript.data.GeographyMultiPoint)value).setCoordinates(parseMultiPoint(array));
          break;
        }
        case DataType.GEOGRAPHY_MULTI_POLYGON: {
          ((com.sap.xscript.data.GeographyMultiPolygon)value).setCoordinates(parseMultiPolygon(array));
          break;
        }
        case DataType.GEOGRAPHY_POINT: {
          ((com.sap.xscript.data.GeographyPoint)value).setCoordinates(parsePoint(array));
          break;
        }
        case DataType.GEOGRAPHY_POLYGON: {
          ((com.sap.xscript.data.GeographyPolygon)value).setCoordinates(parsePolygon(array));
          break;
        }
        default: {
          throw new com.sap.xscript.core.UndefinedException();
        }
      }
    }
    return value;
  }

  /**
   * Same flow as `parseGeography`, but the default SRS is 0, collection members come from
   * "geometries", and they are parsed as the generic geometry type.
   */
  private static com.sap.xscript.data.GeometryValue parseGeometry (com.sap.xscript.json.JsonObject object, int typeCode, com.sap.xscript.data.GeometryValue value) {
    value.setSrsCode(parseSRID(object, 0));
    if (typeCode == DataType.GEOMETRY_COLLECTION) {
      com.sap.xscript.data.GeometryCollection collection = (com.sap.xscript.data.GeometryCollection)value;
      com.sap.xscript.json.JsonArray array = object.getArray("geometries");
      int len = array.length();
      collection.setGeometries(new com.sap.xscript.data.GeometryValueList(len));
      DataType elementDataType = DataType.forCode(DataType.GEOMETRY_VALUE);
      for (int i = 0; i < len; ++i) {
        com.sap.xscript.json.JsonObject element = com.sap.xscript.json.JsonValue.getObject(array.get(i));
        collection.getGeometries().add((com.sap.xscript.data.GeometryValue)parseObject(element, elementDataType));
      }
    }
    else {
      com.sap.xscript.json.JsonArray array = object.getArray("coordinates");
      switch (typeCode) {
        case DataType.GEOMETRY_LINE_STRING: {
          ((com.sap.xscript.data.GeometryLineString)value).setCoordinates(parseLineString(array));
          break;
        }
        case DataType.GEOMETRY_MULTI_LINE_STRING: {
          ((com.sap.xscript.data.GeometryMultiLineString)value).setCoordinates(parseMultiLineString(array));
          break;
        }
        case DataType.GEOMETRY_MULTI_POINT: {
          ((com.sap.xscript.data.GeometryMultiPoint)value).setCoordinates(parseMultiPoint(array));
          break;
        }
        case DataType.GEOMETRY_MULTI_POLYGON: {
          ((com.sap.xscript.data.GeometryMultiPolygon)value).setCoordinates(parseMultiPolygon(array));
          break;
        }
        case DataType.GEOMETRY_POINT: {
          ((com.sap.xscript.data.GeometryPoint)value).setCoordinates(parsePoint(array));
          break;
        }
        case DataType.GEOMETRY_POLYGON: {
          ((com.sap.xscript.data.GeometryPolygon)value).setCoordinates(parsePolygon(array));
          break;
        }
        default: {
          throw new com.sap.xscript.core.UndefinedException();
        }
      }
    }
    return value;
  }

  /**
   * This reverses `formatLineString`: each element must be an array, and `parsePoint` turns it
   * into a position.
   */
  private static com.sap.xscript.data.CurveCoordinates parseLineString (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.CurveCoordinates coordinates = new com.sap.xscript.data.CurveCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(parsePoint(com.sap.xscript.json.JsonValue.getArray(array.get(i))));
    }
    return coordinates;
  }

  /**
   * Each element is an array of positions, read by `parseLineString`.
   */
  private static com.sap.xscript.data.MultiCurveCoordinates parseMultiLineString (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.MultiCurveCoordinates coordinates = new com.sap.xscript.data.MultiCurveCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(parseLineString(com.sap.xscript.json.JsonValue.getArray(array.get(i))));
    }
    return coordinates;
  }

  /**
   * Same element handling as `parseLineString`, but it produces `MultiPointCoordinates`;
   * `parsePolygon` uses it for rings.
   */
  private static com.sap.xscript.data.MultiPointCoordinates parseMultiPoint (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.MultiPointCoordinates coordinates = new com.sap.xscript.data.MultiPointCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(parsePoint(com.sap.xscript.json.JsonValue.getArray(array.get(i))));
    }
    return coordinates;
  }

  /**
   * Each element is one polygon, that is an array of rings, read by `parsePolygon`.
   */
  private static com.sap.xscript.data.MultiPolygonCoordinates parseMultiPolygon (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.MultiPolygonCoordinates coordinates = new com.sap.xscript.data.MultiPolygonCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(parsePolygon(com.sap.xscript.json.JsonValue.getArray(array.get(i))));
    }
    return coordinates;
  }

  /**
   * The "type" text is mapped to a code in the family of dataType, and that code must then equal
   * dataType's own code unless dataType is the generic family type (31 or 41), which takes the
   * mapped code. For example, asking for a geography line string (34) with "Point" maps to
   * 32 and throws. Names not compared below leave typeCode at 0, which never matches.
   */
  public static DataValue parseObject (com.sap.xscript.json.JsonObject object, DataType dataType) {
    int dataTypeCode = dataType.getCode();
    String typeName = com.sap.xscript.json.JsonValue.getString(object.get("type"));
    int typeCode = 0;
    if (com.sap.xscript.core.StringOperator.equal(typeName, "Point")) {
      // The family is taken from the requested `dataType`, not from the JSON, so the same text
      // parses as geography or geometry depending on the caller.
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_POINT;
      }
      else {
        typeCode = DataType.GEOMETRY_POINT;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "MultiPoint")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_MULTI_POINT;
      }
      else {
        typeCode = DataType.GEOMETRY_MULTI_POINT;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "LineString")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_LINE_STRING;
      }
      else {
        typeCode = DataType.GEOMETRY_LINE_STRING;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "MultiLineString")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_MULTI_LINE_STRING;
      }
      else {
        typeCode = DataType.GEOMETRY_MULTI_LINE_STRING;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "Polygon")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_POLYGON;
      }
      else {
        typeCode = DataType.GEOMETRY_POLYGON;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "MultiPolygon")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_MULTI_POLYGON;
      }
      else {
        typeCode = DataType.GEOMETRY_MULTI_POLYGON;
      }
    }
    else if (com.sap.xscript.core.StringOperator.equal(typeName, "Collection") || com.sap.xscript.core.StringOperator.equal(typeName, "GeographyCollection") || com.sap.xscript.core.StringOperator.equal(typeName, "GeometryCollection")) {
      if (dataType.isGeography()) {
        typeCode = DataType.GEOGRAPHY_COLLECTION;
      }
      else {
        typeCode = DataType.GEOMETRY_COLLECTION;
      }
    }
    // The generic family codes (31 geography, 41 geometry) accept any shape of their family.
    if (dataTypeCode == DataType.GEOGRAPHY_VALUE || dataTypeCode == DataType.GEOMETRY_VALUE) {
      dataTypeCode = typeCode;
    }
    // `res` stays null when no case matches `dataTypeCode` or the shape check fails. For example,
    // a generic geometry request with "type":"Feature" leaves both codes at 0, no case runs, and
    // the single error below reports "found type = Feature".
    DataValue res = null;
    switch (dataTypeCode) {
      case DataType.GEOGRAPHY_LINE_STRING: {
        if (typeCode == DataType.GEOGRAPHY_LINE_STRING) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyLineString());
        }
        break;
      }
      case DataType.GEOGRAPHY_MULTI_LINE_STRING: {
        if (typeCode == DataType.GEOGRAPHY_MULTI_LINE_STRING) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyMultiLineString());
        }
        break;
      }
      case DataType.GEOGRAPHY_MULTI_POINT: {
        if (typeCode == DataType.GEOGRAPHY_MULTI_POINT) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyMultiPoint());
        }
        break;
      }
      case DataType.GEOGRAPHY_MULTI_POLYGON: {
        if (typeCode == DataType.GEOGRAPHY_MULTI_POLYGON) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyMultiPolygon());
        }
        break;
      }
      case DataType.GEOGRAPHY_POINT: {
        if (typeCode == DataType.GEOGRAPHY_POINT) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyPoint());
        }
        break;
      }
      case DataType.GEOGRAPHY_POLYGON: {
        if (typeCode == DataType.GEOGRAPHY_POLYGON) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyPolygon());
        }
        break;
      }
      case DataType.GEOMETRY_LINE_STRING: {
        if (typeCode == DataType.GEOMETRY_LINE_STRING) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryLineString());
        }
        break;
      }
      case DataType.GEOMETRY_MULTI_LINE_STRING: {
        if (typeCode == DataType.GEOMETRY_MULTI_LINE_STRING) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryMultiLineString());
        }
        break;
      }
      case DataType.GEOMETRY_MULTI_POINT: {
        if (typeCode == DataType.GEOMETRY_MULTI_POINT) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryMultiPoint());
        }
        break;
      }
      case DataType.GEOMETRY_MULTI_POLYGON: {
        if (typeCode == DataType.GEOMETRY_MULTI_POLYGON) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryMultiPolygon());
        }
        break;
      }
      case DataType.GEOMETRY_POINT: {
        if (typeCode == DataType.GEOMETRY_POINT) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryPoint());
        }
        break;
      }
      case DataType.GEOMETRY_POLYGON: {
        if (typeCode == DataType.GEOMETRY_POLYGON) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryPolygon());
        }
        break;
      }
      case DataType.GEOGRAPHY_COLLECTION: {
        if (typeCode == DataType.GEOGRAPHY_COLLECTION) {
          res = parseGeography(object, dataTypeCode, new com.sap.xscript.data.GeographyCollection());
        }
        break;
      }
      case DataType.GEOMETRY_COLLECTION: {
        if (typeCode == DataType.GEOMETRY_COLLECTION) {
          res = parseGeometry(object, dataTypeCode, new com.sap.xscript.data.GeometryCollection());
        }
        break;
      }
    }
    if (res == null) {
      throw com.sap.xscript.json.JsonException.withMessage(com.sap.xscript.core.CharBuffer.append4("GeoJson.parse: expected type = ", dataType.getName(), ", found type = ", typeName));
    }
    return res;
  }

  /**
   * Each element goes through `JsonValue.getDouble`, and the position keeps however many numbers
   * the array holds.
   */
  private static com.sap.xscript.data.PointCoordinates parsePoint (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.PointCoordinates coordinates = new com.sap.xscript.data.PointCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(com.sap.xscript.json.JsonValue.getDouble(array.get(i)));
    }
    return coordinates;
  }

  /**
   * Each ring is read by `parseMultiPoint`, which mirrors `formatPolygon`.
   */
  private static com.sap.xscript.data.PolygonCoordinates parsePolygon (com.sap.xscript.json.JsonArray array) {
    com.sap.xscript.data.PolygonCoordinates coordinates = new com.sap.xscript.data.PolygonCoordinates(array.length());
    for (int i = 0, len = array.length(); i < len; ++i) {
      coordinates.add(parseMultiPoint(com.sap.xscript.json.JsonValue.getArray(array.get(i))));
    }
    return coordinates;
  }

  /**
   * Without a "crs" member the family default is returned. When "crs" is present, only the "name"
   * form with an "EPSG:" prefix is accepted, and any other form throws instead of falling back to
   * the default.
   */
  private static int parseSRID (com.sap.xscript.json.JsonObject object, int defaultSrsCode) {
    int srsCode = defaultSrsCode;
    com.sap.xscript.json.JsonObject crsObject = object.getNullableObject("crs");
    if (crsObject != null) {
      String type = crsObject.getString("type");
      if (com.sap.xscript.core.StringOperator.notEqual(type, "name")) {
        throw com.sap.xscript.json.JsonException.withMessage(com.sap.xscript.core.CharBuffer.append3("expected crs type = \"name\", found crs type = \"", type, "\""));
      }
      String name = crsObject.getObject("properties").getString("name");
      if (!com.sap.xscript.core.StringFunction.startsWith(name, "EPSG:")) {
        throw com.sap.xscript.json.JsonException.withMessage(com.sap.xscript.core.CharBuffer.append3("expected crs name with EPSG legacy identifier, found \"", name, "\""));
      }
      // The 5 skips the "EPSG:" prefix. For example, "EPSG:3857" leaves "3857", which parses to
      // 3857.
      srsCode = com.sap.xscript.core.SchemaFormat.parseInt(com.sap.xscript.core.StringFunction.substring(name, 5));
    }
    return srsCode;
  }

}
