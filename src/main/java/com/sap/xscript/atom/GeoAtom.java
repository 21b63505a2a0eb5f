/*
 * Converts spatial data values to and from GML-style XML elements for an Atom payload. format
 * dispatches on the value's data type to one helper per shape. Each helper builds a named element
 * with an srsName attribute and pos or posList text, and multi-shapes and collections nest member
 * elements and recurse. parse reads the element's type attribute, checks it against the expected
 * type, creates an empty value of the actual type and lets parseGeography or parseGeometry fill it
 * through the per-shape parsers. Those parsers locate children by name with findOne and findAll,
 * split coordinate text with parseList and record the reference system through parseSRS; nested
 * members are parsed with a null value, so only the outer srsName is recorded.
 */
package com.sap.xscript.atom;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.DoubleFunction;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.core.UndefinedException;
import com.sap.xscript.data.CurveCoordinates;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.GeographyCollection;
import com.sap.xscript.data.GeographyLineString;
import com.sap.xscript.data.GeographyMultiLineString;
import com.sap.xscript.data.GeographyMultiPoint;
import com.sap.xscript.data.GeographyMultiPolygon;
import com.sap.xscript.data.GeographyPoint;
import com.sap.xscript.data.GeographyPolygon;
import com.sap.xscript.data.GeographyValue;
import com.sap.xscript.data.GeographyValueList;
import com.sap.xscript.data.GeometryCollection;
import com.sap.xscript.data.GeometryLineString;
import com.sap.xscript.data.GeometryMultiLineString;
import com.sap.xscript.data.GeometryMultiPoint;
import com.sap.xscript.data.GeometryMultiPolygon;
import com.sap.xscript.data.GeometryPoint;
import com.sap.xscript.data.GeometryPolygon;
import com.sap.xscript.data.GeometryValue;
import com.sap.xscript.data.GeometryValueList;
import com.sap.xscript.data.MultiCurveCoordinates;
import com.sap.xscript.data.MultiPointCoordinates;
import com.sap.xscript.data.MultiPolygonCoordinates;
import com.sap.xscript.data.PointCoordinates;
import com.sap.xscript.data.PolygonCoordinates;
import com.sap.xscript.data.StringList;
import com.sap.xscript.xml.XmlElement;
import com.sap.xscript.xml.XmlElementList;
import com.sap.xscript.xml.XmlNode;
import com.sap.xscript.xml.XmlNodeList;

public abstract class GeoAtom
{
	/**
	 * Element and attribute local names shared by both directions; format prepends GML_TERM to
	 * them, while the parse side looks them up without a prefix.
	 */
	private static final String COORDINATES = "coordinates";
	private static final String EXTERIOR = "exterior";
	private static final String LINEAR_RING = "LinearRing";
	private static final String LINE_STRING = "LineString";
	private static final String MULTI_CURVE = "MultiCurve";
	private static final String MULTI_LINE_STRING = "MultiLineString";
	private static final String MULTI_POINT = "MultiPoint";
	private static final String MULTI_POLYGON = "MultiPolygon";
	private static final String MULTI_SURFACE = "MultiSurface";
	private static final String POINT = "Point";
	private static final String POLYGON = "Polygon";
	private static final String POS = "pos";
	private static final String POS_LIST = "posList";
	private static final String SRS_NAME = "srsName";

	/**
	 * Builds but does not throw the failure, so callers write throw cannotParse(...) and every
	 * failing path visibly ends the method; the message embeds the element's string form.
	 */
	private static AtomException cannotParse(XmlElement element)
	{
		return AtomException.withMessage(CharBuffer.append2("Cannot parse coordinates from GML element: ", ObjectFunction.toString(element)));
	}

	/**
	 * Returns a new list without the zero-length entries, in the original order, and leaves the
	 * input list unchanged. parseList needs this because splitting on single spaces yields empty
	 * strings between consecutive separators.
	 */
	private static StringList dropEmpty(StringList list)
	{
		StringList result = new StringList(list.length());
		for (int index = 0, length = list.length(); index < length; ++index)
		{
			String value = list.get(index);
			if (value.length() != 0)
			{
				result.add(value);
			}
		}

		return result;
	}

	/**
	 * Collects every element whose local name equals child, in depth-first pre-order, including
	 * the root itself when it matches. Non-element nodes such as text are skipped. A match does
	 * not stop the descent, so nested elements with the same name are collected too.
	 */
	private static void findAll(XmlElement root, String child, XmlElementList result)
	{
		if (StringOperator.equal(root.getLocalName(), child))
		{
			result.add(root);
		}

		XmlNodeList nodes = root.getChildNodes();
		for (int index = 0, length = nodes.length(); index < length; ++index)
		{
			XmlNode node = nodes.get(index);
			if (node instanceof XmlElement)
			{
				findAll((XmlElement)node, child, result);
			}
		}
	}

	/**
	 * Returns the first element named child in the same depth-first pre-order as findAll, which
	 * may be root itself, or null when nothing matches; callers turn null into cannotParse.
	 */
	private static XmlElement findOne(XmlElement root, String child)
	{
		if (StringOperator.equal(root.getLocalName(), child))
		{
			return root;
		}
		else
		{
			XmlNodeList nodes = root.getChildNodes();
			for (int index = 0, length = nodes.length(); index < length; ++index)
			{
				XmlNode node = nodes.get(index);
				if (node instanceof XmlElement)
				{
					XmlElement result = findOne((XmlElement)node, child);
					if (result != null)
					{
						return result;
					}
				}
			}

			return null;
		}
	}

	/**
	 * Appends one element for value under parent. The shape cases call their helpers with omitSRS
	 * false, so every non-collection top-level element carries srsName, while collections recurse
	 * through format for each member. A type in neither family, or a spatial type whose code
	 * matches no case, falls through to the throw at the end.
	 */
	public static void format(XmlElement parent, DataValue value)
	{
		DataType type = value.getDataType();
		int code = type.getCode();
		if (type.isGeography())
		{
			switch (code)
			{
				case DataType.GEOGRAPHY_POINT:
				{
					GeographyPoint v = (GeographyPoint)value;
					formatPoint(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_MULTI_POINT:
				{
					GeographyMultiPoint v = (GeographyMultiPoint)value;
					formatMultiPoint(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_LINE_STRING:
				{
					GeographyLineString v = (GeographyLineString)value;
					formatLineString(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_MULTI_LINE_STRING:
				{
					GeographyMultiLineString v = (GeographyMultiLineString)value;
					formatMultiLineString(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_POLYGON:
				{
					GeographyPolygon v = (GeographyPolygon)value;
					formatPolygon(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_MULTI_POLYGON:
				{
					GeographyMultiPolygon v = (GeographyMultiPolygon)value;
					formatMultiPolygon(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOGRAPHY_COLLECTION:
				{
					GeographyCollection v = (GeographyCollection)value;
					formatMultiGeography(parent, v.getGeographies());
					return;
				}
			}
		}

		if (type.isGeometry())
		{
			switch (code)
			{
				case DataType.GEOMETRY_POINT:
				{
					GeometryPoint v = (GeometryPoint)value;
					formatPoint(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_MULTI_POINT:
				{
					GeometryMultiPoint v = (GeometryMultiPoint)value;
					formatMultiPoint(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_LINE_STRING:
				{
					GeometryLineString v = (GeometryLineString)value;
					formatLineString(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_MULTI_LINE_STRING:
				{
					GeometryMultiLineString v = (GeometryMultiLineString)value;
					formatMultiLineString(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_POLYGON:
				{
					GeometryPolygon v = (GeometryPolygon)value;
					formatPolygon(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_MULTI_POLYGON:
				{
					GeometryMultiPolygon v = (GeometryMultiPolygon)value;
					formatMultiPolygon(parent, v.getCoordinates(), v.getSrsCode(), v.getSrsName(), false);
					return;
				}
				case DataType.GEOMETRY_COLLECTION:
				{
					GeometryCollection v = (GeometryCollection)value;
					formatMultiGeometry(parent, v.getGeometries());
					return;
				}
			}
		}

		throw AtomException.withMessage(CharBuffer.append2("GeoAtom.format: unexpected type = ", type.getName()));
	}

	/**
	 * Joins each point's text with single spaces into one posList element, so two points give
	 * "lat1 lon1 lat2 lon2"; an empty curve yields a posList with empty text. The logic is the
	 * same as formatPosList, applied to curve coordinates.
	 */
	private static XmlElement formatCurve(CurveCoordinates coordinates, int srsCode)
	{
		CharBuffer value = new CharBuffer();
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			PointCoordinates point = coordinates.get(index);
			if (value.length() != 0)
			{
				value.add(' ');
			}

			value.append(formatPosText(point, srsCode));
		}

		return XmlElement.withName(GML_TERM + POS_LIST).addText(value.toString());
	}

	/**
	 * Writes a LineString holding one posList; omitSRS is true when it is called for a MultiCurve
	 * member, whose root already holds srsName.
	 */
	private static void formatLineString(XmlElement parent, CurveCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement child = XmlElement.withName(GML_TERM + LINE_STRING);
		if (!omitSRS)
		{
			child.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		child.addElement(formatCurve(coordinates, srsCode));
		parent.addElement(child);
	}

	/**
	 * Members go through format rather than the shape helpers with omitSRS set, so each member
	 * gets its own srsName while the MultiGeometry root gets none; parseGeographyValueList reads
	 * this layout back.
	 */
	private static void formatMultiGeography(XmlElement parent, GeographyValueList geographies)
	{
		XmlElement root = XmlElement.withName(GML_TERM + "MultiGeometry");
		XmlElement values = XmlElement.withName(GML_TERM + "geometryMembers");
		for (int index = 0, length = geographies.length(); index < length; ++index)
		{
			format(values, geographies.get(index));
		}

		root.addElement(values);
		parent.addElement(root);
	}

	/**
	 * Geometry twin of formatMultiGeography, producing the same MultiGeometry and geometryMembers
	 * layout that parseGeometryValueList reads.
	 */
	private static void formatMultiGeometry(XmlElement parent, GeometryValueList geometries)
	{
		XmlElement root = XmlElement.withName(GML_TERM + "MultiGeometry");
		XmlElement values = XmlElement.withName(GML_TERM + "geometryMembers");
		for (int index = 0, length = geometries.length(); index < length; ++index)
		{
			format(values, geometries.get(index));
		}

		root.addElement(values);
		parent.addElement(root);
	}

	/**
	 * Writes a MultiCurve with one LineString per curve under curveMembers; srsCode is passed down
	 * only to the coordinate formatter, because the members omit the attribute.
	 */
	private static void formatMultiLineString(XmlElement parent, MultiCurveCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement root = XmlElement.withName(GML_TERM + MULTI_CURVE);
		if (!omitSRS)
		{
			root.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		XmlElement values = XmlElement.withName(GML_TERM + "curveMembers");
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			formatLineString(values, coordinates.get(index), srsCode, srsName, true); // always omit: curveMembers have parent srsName
		}

		root.addElement(values);
		parent.addElement(root);
	}

	/**
	 * Writes MultiPoint with one Point per coordinate pair under pointMembers; parseMultiPoint
	 * later gathers every pos under the root in document order, so the point order survives a
	 * round trip.
	 */
	private static void formatMultiPoint(XmlElement parent, MultiPointCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement root = XmlElement.withName(GML_TERM + MULTI_POINT);
		if (!omitSRS)
		{
			root.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		XmlElement values = XmlElement.withName(GML_TERM + "pointMembers");
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			formatPoint(values, coordinates.get(index), srsCode, srsName, true); // always omit: pointMembers have parent srsName
		}

		root.addElement(values);
		parent.addElement(root);
	}

	/**
	 * Writes MultiSurface with one Polygon per entry under surfaceMembers; parseMultiPolygon finds
	 * these Polygon elements again by name.
	 */
	private static void formatMultiPolygon(XmlElement parent, MultiPolygonCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement root = XmlElement.withName(GML_TERM + MULTI_SURFACE);
		if (!omitSRS)
		{
			root.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		XmlElement values = XmlElement.withName(GML_TERM + "surfaceMembers");
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			formatPolygon(values, coordinates.get(index), srsCode, srsName, true); // always omit: surfaceMembers have parent srsName
		}

		root.addElement(values);
		parent.addElement(root);
	}

	/**
	 * Writes a Point with a single pos child holding one coordinate pair.
	 */
	private static void formatPoint(XmlElement parent, PointCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement child = XmlElement.withName(GML_TERM + POINT);
		if (!omitSRS)
		{
			child.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		child.addElement(formatPos(coordinates, srsCode));
		parent.addElement(child);
	}

	private static void formatPolygon(XmlElement parent, PolygonCoordinates coordinates, int srsCode, String srsName, boolean omitSRS)
	{
		XmlElement root = XmlElement.withName(GML_TERM + POLYGON);
		if (!omitSRS)
		{
			root.addAttribute(GML_TERM + SRS_NAME, formatSRS(srsCode, srsName));
		}

		// first ring is the exterior, all further rings go into one interior element
		XmlElement child = null;
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			MultiPointCoordinates coordinate = coordinates.get(index);
			// With three rings, ring 0 goes to exterior and rings 1 and 2 share the single
			// interior element; an empty coordinate list yields a Polygon with neither.
			if (index == 0)
			{
				XmlElement exterior = XmlElement.withName(GML_TERM + EXTERIOR);
				XmlElement ring = XmlElement.withName(GML_TERM + LINEAR_RING);
				ring.addElement(formatPosList(coordinate, srsCode));
				exterior.addElement(ring);
				root.addElement(exterior);
			}
			else if (index == 1)
			{
				child = XmlElement.withName(GML_TERM + "interior");
				XmlElement ring = XmlElement.withName(GML_TERM + LINEAR_RING);
				ring.addElement(formatPosList(coordinate, srsCode));
				child.addElement(ring);
			}
			else
			{
				// child is non-null here because the index 1 pass already created it.
				XmlElement ring = XmlElement.withName(GML_TERM + LINEAR_RING);
				ring.addElement(formatPosList(coordinate, srsCode));
				child.addElement(ring);
			}
		}

		// Attached after the loop, so interior follows exterior in document order, and only when
		// at least two rings exist.
		if (child != null)
		{
			root.addElement(child);
		}

		parent.addElement(root);
	}

	/**
	 * Single-point form used by Point; the text is the same pair formatPosText produces inside
	 * lists.
	 */
	private static XmlElement formatPos(PointCoordinates coordinates, int srsCode)
	{
		String value = formatPosText(coordinates, srsCode);
		return XmlElement.withName(GML_TERM + POS).addText(value);
	}

	/**
	 * Ring text for polygons: each point's pair joined by single spaces, so a ring of three points
	 * gives six numbers in one posList.
	 */
	private static XmlElement formatPosList(MultiPointCoordinates coordinates, int srsCode)
	{
		CharBuffer value = new CharBuffer();
		for (int index = 0, length = coordinates.length(); index < length; ++index)
		{
			PointCoordinates point = coordinates.get(index);
			if (value.length() != 0)
			{
				value.add(' ');
			}

			value.append(formatPosText(point, srsCode));
		}

		return XmlElement.withName(GML_TERM + POS_LIST).addText(value.toString());
	}

	/**
	 * srsCode does not affect the output. The text is the latitude, one space, then the longitude,
	 * each rendered by DoubleFunction.toString.
	 */
	private static String formatPosText(PointCoordinates coordinates, int srsCode)
	{
		Ignore.valueOf_int(srsCode);
		return CharBuffer.append3(DoubleFunction.toString(coordinates.getLatitude()), " ", DoubleFunction.toString(coordinates.getLongitude()));
	}

	/**
	 * An explicit srsName wins. Otherwise the name is CRS_PATH followed by the code: code 4326
	 * gives CRS_PATH plus "4326", and parseSRS recovers 4326 from such a name by reading its
	 * trailing digits.
	 */
	private static String formatSRS(int srsCode, String srsName)
	{
		return srsName != null ? NullableString.getValue(srsName) : CharBuffer.append2(CRS_PATH, IntFunction.toString(srsCode));
	}

	/**
	 * Accepts the element when the resolved type equals expected, or when expected is the abstract
	 * geography or geometry type and the actual type belongs to that family. Otherwise actualCode
	 * stays -1 and the method throws, naming both types. The type attribute is required, so a
	 * missing one fails before any matching.
	 */
	public static DataValue parse(XmlElement element, DataType expected)
	{
		int actualCode = -1;
		String actualName = AtomValue.getRequiredAttribute(element, TYPE_ATTR);
		if (StringFunction.startsWith(actualName, TYPE_PREFIX))
		{
			// 4 is the length of TYPE_PREFIX, so only the prefix is removed and bare names pass
			// through unchanged.
			actualName = StringFunction.substring(actualName, 4);
		}

		DataType actual = DataType.forName(actualName);
		if (actual.getCode() == expected.getCode())
		{
			actualCode = expected.getCode();
		}
		else if (expected.getCode() == DataType.GEOGRAPHY_VALUE && actual.isGeography()) // any geography
		{
			actualCode = actual.getCode();
		}
		else if (expected.getCode() == DataType.GEOMETRY_VALUE && actual.isGeometry()) // any geometry
		{
			actualCode = actual.getCode();
		}

		if (actualCode != -1)
		{
			// Each case creates an empty value of the actual type for the parser to fill; an
			// accepted type whose code has no case here falls through to the throw.
			switch (actual.getCode())
			{
				case DataType.GEOMETRY_COLLECTION: return parseGeometry(element, actualCode, new GeometryCollection());
				case DataType.GEOMETRY_LINE_STRING: return parseGeometry(element, actualCode, new GeometryLineString());
				case DataType.GEOMETRY_MULTI_LINE_STRING: return parseGeometry(element, actualCode, new GeometryMultiLineString());
				case DataType.GEOMETRY_MULTI_POINT: return parseGeometry(element, actualCode, new GeometryMultiPoint());
				case DataType.GEOMETRY_MULTI_POLYGON: return parseGeometry(element, actualCode, new GeometryMultiPolygon());
				case DataType.GEOMETRY_POINT: return parseGeometry(element, actualCode, new GeometryPoint());
				case DataType.GEOMETRY_POLYGON: return parseGeometry(element, actualCode, new GeometryPolygon());
				case DataType.GEOGRAPHY_COLLECTION: return parseGeography(element, actualCode, new GeographyCollection());
				case DataType.GEOGRAPHY_LINE_STRING: return parseGeography(element, actualCode, new GeographyLineString());
				case DataType.GEOGRAPHY_MULTI_LINE_STRING: return parseGeography(element, actualCode, new GeographyMultiLineString());
				case DataType.GEOGRAPHY_MULTI_POINT: return parseGeography(element, actualCode, new GeographyMultiPoint());
				case DataType.GEOGRAPHY_MULTI_POLYGON: return parseGeography(element, actualCode, new GeographyMultiPolygon());
				case DataType.GEOGRAPHY_POINT: return parseGeography(element, actualCode, new GeographyPoint());
				case DataType.GEOGRAPHY_POLYGON: return parseGeography(element, actualCode, new GeographyPolygon());
			}
		}

		throw AtomException.withMessage(CharBuffer.append4("GeoAtom.parse: expected type = ", expected.getName(), ", found type = ", actualName));
	}

	/**
	 * Fills cellValue in place and returns it. The shape parsers receive cellValue so parseSRS can
	 * set its srsCode and srsName, collections are filled member by member instead, and a code
	 * outside the seven listed shapes throws UndefinedException.
	 */
	private static GeographyValue parseGeography(XmlElement element, int dataType, GeographyValue cellValue)
	{
		switch (dataType)
		{
			case DataType.GEOGRAPHY_POINT: ((GeographyPoint)cellValue).setCoordinates(parsePoint(element, cellValue)); break;
			case DataType.GEOGRAPHY_MULTI_POINT: ((GeographyMultiPoint)cellValue).setCoordinates(parseMultiPoint(element, cellValue)); break;
			case DataType.GEOGRAPHY_LINE_STRING: ((GeographyLineString)cellValue).setCoordinates(parseLineString(element, cellValue)); break;
			case DataType.GEOGRAPHY_MULTI_LINE_STRING: ((GeographyMultiLineString)cellValue).setCoordinates(parseMultiLineString(element, cellValue)); break;
			case DataType.GEOGRAPHY_POLYGON: ((GeographyPolygon)cellValue).setCoordinates(parsePolygon(element, cellValue)); break;
			case DataType.GEOGRAPHY_MULTI_POLYGON: ((GeographyMultiPolygon)cellValue).setCoordinates(parseMultiPolygon(element, cellValue)); break;
			case DataType.GEOGRAPHY_COLLECTION: ((GeographyCollection)cellValue).setGeographies(parseGeographyValueList(element)); break;
			default: throw new UndefinedException();
		}

		return cellValue;
	}

	/**
	 * Looks up a fixed code per member element name plus offset with DataType.forCode and returns
	 * that type's name. The geography list passes 0 and the geometry list 10, and the name is then
	 * written as the member's type attribute, where it must pass parse's family check. An unknown
	 * element name throws cannotParse.
	 */
	private static String memberType(XmlElement member, int offset)
	{
		String name = member.getLocalName();
		int code = StringOperator.equal(name, POINT) ? 32 : StringOperator.equal(name, MULTI_POINT) ? 33 : StringOperator.equal(name, LINE_STRING) ? 34 : StringOperator.equal(name, MULTI_CURVE) ? 35 : StringOperator.equal(name, POLYGON) ? 36 : StringOperator.equal(name, MULTI_SURFACE) ? 37 : StringOperator.equal(name, "MultiGeometry") ? 38 : -1;
		if (code == -1)
		{
			throw cannotParse(member);
		}

		return DataType.forCode(code + offset).getName();
	}

	/**
	 * Only the first geometryMembers element found is read, and only its direct element children
	 * become members. Each child is placed inside a fresh element named like the collection
	 * element and given a type attribute, so it has the shape parse expects at the top level and
	 * the shape parsers can reach it with getElement.
	 */
	private static GeographyValueList parseGeographyValueList(XmlElement element)
	{
		GeographyValueList result = new GeographyValueList();
		XmlElement members = findOne(element, "geometryMembers");
		if (members == null)
		{
			throw cannotParse(element);
		}

		XmlElementList children = members.getElements();
		int length = children.length();
		for (int index = 0; index < length; ++index)
		{
			XmlElement child = children.get(index);
			XmlElement item = XmlElement.withName(element.getName()).addElement(child);
			item.addAttribute(TYPE_ATTR, memberType(child, 0));
			// Expecting GEOGRAPHY_VALUE accepts any geography member, so nested collections
			// recurse through this method.
			result.add((GeographyValue)parse(item, DataType.forCode(DataType.GEOGRAPHY_VALUE)));
		}

		return result;
	}

	private static GeometryValue parseGeometry(XmlElement element, int dataType, GeometryValue cellValue)
	{
		switch (dataType)
		{
			case DataType.GEOMETRY_POINT: ((GeometryPoint)cellValue).setCoordinates(parsePoint(element, cellValue)); break;
			case DataType.GEOMETRY_MULTI_POINT: ((GeometryMultiPoint)cellValue).setCoordinates(parseMultiPoint(element, cellValue)); break;
			case DataType.GEOMETRY_LINE_STRING: ((GeometryLineString)cellValue).setCoordinates(parseLineString(element, cellValue)); break;
			case DataType.GEOMETRY_MULTI_LINE_STRING: ((GeometryMultiLineString)cellValue).setCoordinates(parseMultiLineString(element, cellValue)); break;
			case DataType.GEOMETRY_POLYGON: ((GeometryPolygon)cellValue).setCoordinates(parsePolygon(element, cellValue)); break;
			case DataType.GEOMETRY_MULTI_POLYGON: ((GeometryMultiPolygon)cellValue).setCoordinates(parseMultiPolygon(element, cellValue)); break;
			case DataType.GEOMETRY_COLLECTION: ((GeometryCollection)cellValue).setGeometries(parseGeometryValueList(element)); break;
			default: throw new UndefinedException();
		}

		return cellValue;
	}

	/**
	 * Geometry twin of parseGeographyValueList; it differs only in offset 10 and in expecting
	 * GEOMETRY_VALUE.
	 */
	private static GeometryValueList parseGeometryValueList(XmlElement element)
	{
		GeometryValueList result = new GeometryValueList();
		XmlElement members = findOne(element, "geometryMembers");
		if (members == null)
		{
			throw cannotParse(element);
		}

		XmlElementList children = members.getElements();
		int length = children.length();
		for (int index = 0; index < length; ++index)
		{
			XmlElement child = children.get(index);
			XmlElement item = XmlElement.withName(element.getName()).addElement(child);
			item.addAttribute(TYPE_ATTR, memberType(child, 10));
			result.add((GeometryValue)parse(item, DataType.forCode(DataType.GEOMETRY_VALUE)));
		}

		return result;
	}

	/**
	 * Requires a LineString child of parent. Coordinates are gathered in three passes: all pos
	 * elements, then posList, then coordinates, each in document order, so mixed forms are not
	 * interleaved by position. For example, text "1 2,3 4" yields points with Y=1, X=2 and Y=3,
	 * X=4.
	 */
	private static CurveCoordinates parseLineString(XmlElement parent, DataValue value)
	{
		XmlElement root = parent.getElement(LINE_STRING);
		if (root == null)
		{
			throw cannotParse(parent);
		}

		CurveCoordinates result = new CurveCoordinates();
		parseSRS(root, value);
		for (int index = 1; index <= 3; ++index)
		{
			String child = index == 1 ? POS : index == 2 ? POS_LIST : COORDINATES;
			XmlElementList findings = new XmlElementList();
			findAll(root, child, findings);
			for (int findingIndex = 0, findingLength = findings.length(); findingIndex < findingLength; ++findingIndex)
			{
				XmlElement finding = findings.get(findingIndex);
				StringList values = parseList(finding.getText());
				int valueLength = values.length();
				// An odd count leaves one value without a partner, so the whole element is
				// rejected instead of the last value being dropped.
				if (valueLength % 2 != 0)
				{
					throw cannotParse(finding);
				}

				PointCoordinates pair = null;
				for (int valueIndex = 0; valueIndex < valueLength; valueIndex += 2)
				{
					pair = new PointCoordinates(2);
					pair.setY(SchemaFormat.parseDouble(values.get(valueIndex)));
					pair.setX(SchemaFormat.parseDouble(values.get(valueIndex + 1)));
					result.add(pair);
				}
			}
		}

		return result;
	}

	/**
	 * Commas become spaces before splitting, so comma- and space-separated text read alike. For
	 * example, "1,2  3" splits into 1, 2, an empty entry and 3, and dropEmpty leaves 1, 2, 3.
	 */
	private static StringList parseList(String value)
	{
		value = StringFunction.replaceAll(value, ",", " ");
		StringList values = StringList.split(value, " ");
		return dropEmpty(values);
	}

	/**
	 * Every LineString under the MultiCurve is found, nested ones included, and each is parsed on
	 * its own. Passing null to parseLineString skips parseSRS for members, leaving only the
	 * MultiCurve's srsName on the value.
	 */
	private static MultiCurveCoordinates parseMultiLineString(XmlElement parent, DataValue value)
	{
		XmlElement root = parent.getElement(MULTI_CURVE);
		if (root == null)
		{
			throw cannotParse(parent);
		}

		MultiCurveCoordinates result = new MultiCurveCoordinates();
		parseSRS(root, value);
		XmlElement wrapper = XmlElement.withName(root.getName());
		XmlElementList lineStrings = new XmlElementList();
		findAll(root, LINE_STRING, lineStrings);
		for (int index = 0, length = lineStrings.length(); index < length; ++index)
		{
			XmlElement lineString = lineStrings.get(index);
			// The wrapper is reused, and clearing it first leaves exactly one child; without the
			// clear, getElement in parseLineString could return an earlier line string again.
			wrapper.getChildNodes().clear();
			wrapper.getChildNodes().add(lineString);
			CurveCoordinates curve = parseLineString(wrapper, null);
			result.add(curve);
		}

		return result;
	}

	/**
	 * Unlike the multi-line and multi-polygon parsers, this one does not parse each Point
	 * separately. All pos, posList and coordinates text under the MultiPoint is read in three
	 * passes and split into pairs, so one posList of six numbers yields three points.
	 */
	private static MultiPointCoordinates parseMultiPoint(XmlElement parent, DataValue value)
	{
		XmlElement root = parent.getElement(MULTI_POINT);
		if (root == null)
		{
			throw cannotParse(parent);
		}

		MultiPointCoordinates result = new MultiPointCoordinates();
		parseSRS(root, value);
		for (int index = 1; index <= 3; ++index)
		{
			String child = index == 1 ? POS : index == 2 ? POS_LIST : COORDINATES;
			XmlElementList findings = new XmlElementList();
			findAll(root, child, findings);
			for (int findingIndex = 0, findingLength = findings.length(); findingIndex < findingLength; ++findingIndex)
			{
				XmlElement finding = findings.get(findingIndex);
				StringList values = parseList(finding.getText());
				int valueLength = values.length();
				if (valueLength % 2 != 0)
				{
					throw cannotParse(finding);
				}

				PointCoordinates pair = null;
				for (int valueIndex = 0; valueIndex < valueLength; valueIndex += 2)
				{
					pair = new PointCoordinates(2);
					pair.setY(SchemaFormat.parseDouble(values.get(valueIndex)));
					pair.setX(SchemaFormat.parseDouble(values.get(valueIndex + 1)));
					result.add(pair);
				}
			}
		}

		return result;
	}

	private static MultiPolygonCoordinates parseMultiPolygon(XmlElement parent, DataValue value)
	{
		// Uses the same reused single-child wrapper as parseMultiLineString, with a null value so
		// member srsNames are ignored and only the MultiSurface's srsName is recorded.
		XmlElement root = parent.getElement(MULTI_SURFACE);
		if (root == null)
		{
			throw cannotParse(parent);
		}

		MultiPolygonCoordinates result = new MultiPolygonCoordinates();
		parseSRS(root, value);
		XmlElement wrapper = XmlElement.withName(root.getName());
		XmlElementList polygons = new XmlElementList();
		findAll(root, POLYGON, polygons);
		for (int index = 0, length = polygons.length(); index < length; ++index)
		{
			XmlElement polygon = polygons.get(index);
			wrapper.getChildNodes().clear();
			wrapper.getChildNodes().add(polygon);
			PolygonCoordinates coordinates = parsePolygon(wrapper, null);
			result.add(coordinates);
		}

		return result;
	}

	/**
	 * Requires a Point child for the srsName, but the pos element is then searched from parent,
	 * falling back to coordinates only when no pos exists. The text must hold exactly two numbers;
	 * one or three numbers also end in cannotParse.
	 */
	private static PointCoordinates parsePoint(XmlElement parent, DataValue value)
	{
		XmlElement root = parent.getElement(POINT);
		if (root != null)
		{
			parseSRS(root, value);

			XmlElement pos = findOne(parent, POS);
			if (pos == null)
			{
				pos = findOne(parent, COORDINATES);
			}

			if (pos == null)
			{
				throw cannotParse(parent);
			}

			StringList values = parseList(pos.getText());
			if (values.length() == 2)
			{
				PointCoordinates result = new PointCoordinates(2);
				result.setY(SchemaFormat.parseDouble(values.get(0)));
				result.setX(SchemaFormat.parseDouble(values.get(1)));
				return result;
			}
		}

		throw cannotParse(parent);
	}

	/**
	 * Each LinearRing under the Polygon, in depth-first order, becomes one ring, so when exterior
	 * comes first the outer ring is ring 0, as formatPolygon writes it. A Polygon with no ring
	 * throws. Within each ring the same three-pass pos, posList, coordinates scan and even-count
	 * check apply.
	 */
	private static PolygonCoordinates parsePolygon(XmlElement parent, DataValue value)
	{
		XmlElement root = parent.getElement(POLYGON);
		if (root == null)
		{
			throw cannotParse(parent);
		}

		PolygonCoordinates result = new PolygonCoordinates();
		parseSRS(root, value);
		XmlElementList findings = new XmlElementList();
		findAll(root, LINEAR_RING, findings);
		if (findings.length() == 0)
		{
			throw cannotParse(parent);
		}

		for (int index = 0, length = findings.length(); index < length; ++index)
		{
			XmlElement finding = findings.get(index);
			MultiPointCoordinates coordinates = new MultiPointCoordinates();
			for (int posIndex = 1; posIndex <= 3; ++posIndex)
			{
				String child = posIndex == 1 ? POS : posIndex == 2 ? POS_LIST : COORDINATES;
				XmlElementList subFindings = new XmlElementList();
				findAll(finding, child, subFindings);
				for (int subIndex = 0, subLength = subFindings.length(); subIndex < subLength; ++subIndex)
				{
					XmlElement subFinding = subFindings.get(subIndex);
					StringList values = parseList(subFinding.getText());
					int valueLength = values.length();
					if (valueLength % 2 != 0)
					{
						throw cannotParse(subFinding);
					}

					PointCoordinates point = null;
					for (int valueIndex = 0; valueIndex < valueLength; valueIndex += 2)
					{
						point = new PointCoordinates(2);
						point.setY(SchemaFormat.parseDouble(values.get(valueIndex)));
						point.setX(SchemaFormat.parseDouble(values.get(valueIndex + 1)));
						coordinates.add(point);
					}
				}
			}

			result.add(coordinates);
		}

		return result;
	}

	/**
	 * A null value marks a multi-shape member, whose reference system comes only from the outer
	 * element. A missing or empty srsName leaves the value's existing srsCode and srsName
	 * untouched.
	 */
	private static void parseSRS(XmlElement parent, DataValue value)
	{
		if (value == null)
		{
			return;
		}

		String id = parent.getAttribute(SRS_NAME);
		if (id == null || id.length() == 0)
		{
			return;
		}

		// the srsCode is taken from the trailing digits of the srsName
		int srsCode;
		try
		{
			srsCode = -1;
			int length = id.length();
			int index = length - 1;
			// Scans back from the end; index stops on the last non-digit, or reaches -1 when the
			// whole name is digits. For example, a name ending in "/0/4326" stops at the final
			// '/', giving the digits "4326" and srsCode 4326.
			for (; index >= 0; --index)
			{
				char c = id.charAt(index);
				if (c < '0' || c > '9') break;
			}

			String digits = NullableString.getValue(id);
			// When the name has no trailing digits, digits stays the whole name and is parsed as
			// it is.
			if ((index + 1) < length)
			{
				digits = StringFunction.substring(digits, index + 1);
			}

			srsCode = SchemaFormat.parseInt(digits);

			if (srsCode == -1)
			{
				srsCode = SchemaFormat.parseInt(NullableString.getValue(id));
			}
		}
		catch (RuntimeException poke)
		{
			// Any runtime failure while deriving the code becomes an AtomException naming the
			// element; the original exception is not attached to it.
			Ignore.valueOf_object(poke);
			throw AtomException.withMessage(CharBuffer.append2("Invalid srsName (cannot determine srsCode): ", ObjectFunction.toString(parent)));
		}

		// Both the name and the derived code are stored, so formatSRS later writes the same
		// srsName back out.
		if (value instanceof GeographyValue)
		{
			GeographyValue geography = (GeographyValue)value;
			geography.setSrsCode(srsCode);
			geography.setSrsName(id);
		}
		else if (value instanceof GeometryValue)
		{
			GeometryValue geometry = (GeometryValue)value;
			geometry.setSrsCode(srsCode);
			geometry.setSrsName(id);
		}
	}

	/**
	 * Prefix for the srsName written when a value has only a code; see formatSRS.
	 */
	private static final String CRS_PATH = "http://www.opengis.net/def/crs/EPSG/0/";
	/**
	 * Namespace prefix for every element name and srsName attribute that format writes; the parse
	 * side does not use it.
	 */
	private static final String GML_TERM = "g:";
	/**
	 * Attribute carrying the type name, which parse requires and the collection parsers set on
	 * each wrapped member.
	 */
	private static final String TYPE_ATTR = "type";
	/**
	 * Stripped from the type name before DataType.forName; its length matches the 4 passed to
	 * substring in parse.
	 */
	private static final String TYPE_PREFIX = "Edm.";
}
