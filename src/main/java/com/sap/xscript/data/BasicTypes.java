/*
 * Builds one shared registry of the basic data types, reachable both by numeric type code and by
 * name. When the class loads, the static initializer runs myInit. myInit fills a code-indexed
 * DataTypeList with one DataType.getBasic entry per code, then derives a DataTypeMap keyed by each
 * entry's getName(). The private factory create stores both tables in a new instance, which
 * getSingleton then hands out. byCode reads the list and byName reads the map, and nothing in the
 * class replaces either table after create.
 */
package com.sap.xscript.data;

class BasicTypes {
	/**
	 * Set once when the class loads and never reassigned, so every getSingleton call returns this
	 * same instance.
	 */
	private static BasicTypes singleton_ = BasicTypes.myInit();

	/**
	 * Indexed by type code as filled in myInit; byCode reads it through getNullable, so a slot
	 * inside the range can still yield null.
	 */
	private DataTypeList my_list;
	/**
	 * Derived from my_list in myInit, so it holds exactly the non-null types the list holds, keyed
	 * by their getName().
	 */
	private DataTypeMap my_map;

	private BasicTypes() {
	}

	/**
	 * Only creation path, used by myInit; the setters are private, so the two tables cannot be
	 * swapped from outside this class.
	 */
	private static BasicTypes create(DataTypeMap map, DataTypeList list) {
		BasicTypes instance = new BasicTypes();
		instance.setMy_map(map);
		instance.setMy_list(list);
		return instance;
	}

	private DataTypeList getMy_list() {
		return my_list;
	}

	private DataTypeMap getMy_map() {
		return my_map;
	}

	public static BasicTypes getSingleton() {
		return singleton_;
	}

	/**
	 * Public, so it can be called directly, but each call builds a new independent instance; only
	 * the one built during class load is returned by getSingleton.
	 */
	public static BasicTypes myInit() {
		DataTypeList list = new DataTypeList();

		// Each code is used both as the list index and as the code given to getBasic, so
		// byCode(DataType.STRING) returns exactly the entry created on this line.
		list.set(DataType.UNKNOWN, DataType.getBasic(DataType.UNKNOWN, "unknown"));
		list.set(DataType.OBJECT, DataType.getBasic(DataType.OBJECT, "object"));
		list.set(DataType.STRING, DataType.getBasic(DataType.STRING, "string"));
		list.set(DataType.BINARY, DataType.getBasic(DataType.BINARY, "binary"));
		list.set(DataType.BOOLEAN, DataType.getBasic(DataType.BOOLEAN, "boolean"));
		list.set(DataType.CHAR, DataType.getBasic(DataType.CHAR, "char"));
		list.set(DataType.BYTE, DataType.getBasic(DataType.BYTE, "byte"));
		list.set(DataType.SHORT, DataType.getBasic(DataType.SHORT, "short"));
		list.set(DataType.INT, DataType.getBasic(DataType.INT, "int"));
		list.set(DataType.LONG, DataType.getBasic(DataType.LONG, "long"));
		list.set(DataType.INTEGER, DataType.getBasic(DataType.INTEGER, "integer"));
		list.set(DataType.DECIMAL, DataType.getBasic(DataType.DECIMAL, "decimal"));
		list.set(DataType.FLOAT, DataType.getBasic(DataType.FLOAT, "float"));
		list.set(DataType.DOUBLE, DataType.getBasic(DataType.DOUBLE, "double"));
		list.set(DataType.UNSIGNED_BYTE, DataType.getBasic(DataType.UNSIGNED_BYTE, "unsignedByte"));
		list.set(DataType.UNSIGNED_SHORT, DataType.getBasic(DataType.UNSIGNED_SHORT, "unsignedShort"));
		list.set(DataType.UNSIGNED_INT, DataType.getBasic(DataType.UNSIGNED_INT, "unsignedInt"));
		list.set(DataType.UNSIGNED_LONG, DataType.getBasic(DataType.UNSIGNED_LONG, "unsignedLong"));

		// Names are registered in mixed styles, lower-case primitives such as "unsignedByte" next
		// to capitalised ones such as "GuidValue", and byName must be given these exact strings.
		list.set(DataType.GUID_VALUE, DataType.getBasic(DataType.GUID_VALUE, "GuidValue"));
		list.set(DataType.BYTE_STREAM, DataType.getBasic(DataType.BYTE_STREAM, "ByteStream"));
		list.set(DataType.CHAR_STREAM, DataType.getBasic(DataType.CHAR_STREAM, "CharStream"));
		list.set(DataType.STREAM_LINK, DataType.getBasic(DataType.STREAM_LINK, "StreamLink"));

		list.set(DataType.LIST, DataType.getBasic(DataType.LIST, "List"));
		list.set(DataType.LOCAL_DATE, DataType.getBasic(DataType.LOCAL_DATE, "LocalDate"));
		list.set(DataType.LOCAL_TIME, DataType.getBasic(DataType.LOCAL_TIME, "LocalTime"));
		list.set(DataType.LOCAL_DATE_TIME, DataType.getBasic(DataType.LOCAL_DATE_TIME, "LocalDateTime"));

		list.set(DataType.GLOBAL_DATE_TIME, DataType.getBasic(DataType.GLOBAL_DATE_TIME, "GlobalDateTime"));
		list.set(DataType.DAY_TIME_DURATION, DataType.getBasic(DataType.DAY_TIME_DURATION, "DayTimeDuration"));
		list.set(DataType.YEAR_MONTH_DURATION, DataType.getBasic(DataType.YEAR_MONTH_DURATION, "YearMonthDuration"));

		list.set(DataType.GEOGRAPHY_VALUE, DataType.getBasic(DataType.GEOGRAPHY_VALUE, "GeographyValue"));
		list.set(DataType.GEOGRAPHY_POINT, DataType.getBasic(DataType.GEOGRAPHY_POINT, "GeographyPoint"));
		list.set(DataType.GEOGRAPHY_LINE_STRING, DataType.getBasic(DataType.GEOGRAPHY_LINE_STRING, "GeographyLineString"));
		list.set(DataType.GEOGRAPHY_POLYGON, DataType.getBasic(DataType.GEOGRAPHY_POLYGON, "GeographyPolygon"));
		list.set(DataType.GEOGRAPHY_MULTI_POINT, DataType.getBasic(DataType.GEOGRAPHY_MULTI_POINT, "GeographyMultiPoint"));
		list.set(DataType.GEOGRAPHY_MULTI_LINE_STRING,
			DataType.getBasic(DataType.GEOGRAPHY_MULTI_LINE_STRING, "GeographyMultiLineString"));
		list.set(DataType.GEOGRAPHY_MULTI_POLYGON, DataType.getBasic(DataType.GEOGRAPHY_MULTI_POLYGON, "GeographyMultiPolygon"));
		list.set(DataType.GEOGRAPHY_COLLECTION, DataType.getBasic(DataType.GEOGRAPHY_COLLECTION, "GeographyCollection"));

		list.set(DataType.GEOMETRY_VALUE, DataType.getBasic(DataType.GEOMETRY_VALUE, "GeometryValue"));
		list.set(DataType.GEOMETRY_POINT, DataType.getBasic(DataType.GEOMETRY_POINT, "GeometryPoint"));
		list.set(DataType.GEOMETRY_LINE_STRING, DataType.getBasic(DataType.GEOMETRY_LINE_STRING, "GeometryLineString"));
		list.set(DataType.GEOMETRY_POLYGON, DataType.getBasic(DataType.GEOMETRY_POLYGON, "GeometryPolygon"));
		list.set(DataType.GEOMETRY_MULTI_POINT, DataType.getBasic(DataType.GEOMETRY_MULTI_POINT, "GeometryMultiPoint"));
		list.set(DataType.GEOMETRY_MULTI_LINE_STRING,
			DataType.getBasic(DataType.GEOMETRY_MULTI_LINE_STRING, "GeometryMultiLineString"));
		list.set(DataType.GEOMETRY_MULTI_POLYGON, DataType.getBasic(DataType.GEOMETRY_MULTI_POLYGON, "GeometryMultiPolygon"));
		list.set(DataType.GEOMETRY_COLLECTION, DataType.getBasic(DataType.GEOMETRY_COLLECTION, "GeometryCollection"));

		list.set(DataType.EDM_PRIMITIVE, DataType.getBasic(DataType.EDM_PRIMITIVE, "Edm.PrimitiveType"));

		list.set(DataType.PATH, DataType.getBasic(DataType.PATH, "DataPath"));
		list.set(DataType.PATH_EXPRESSION, DataType.getBasic(DataType.PATH_EXPRESSION, "PathExpression"));
		list.set(DataType.ANNOTATION_PATH, DataType.getBasic(DataType.ANNOTATION_PATH, "AnnotationPath"));
		list.set(DataType.NAVIGATION_PATH, DataType.getBasic(DataType.NAVIGATION_PATH, "NavigationPath"));
		list.set(DataType.STRUCTURAL_PATH, DataType.getBasic(DataType.STRUCTURAL_PATH, "StructuralPath"));
		list.set(DataType.DYNAMIC_PATH, DataType.getBasic(DataType.DYNAMIC_PATH, "DynamicPath"));

		// The map is filled only after the list is complete, so each registered type gets a name
		// entry; the null check skips codes that have no entry.
		DataTypeMap map = new DataTypeMap();
		int length = list.length();
		for (int ix = 0; ix < length; ix++) {
			DataType type = list.getNullable(ix);
			if (type != null) {
				map.set(type.getName(), type);
			}
		}

		return BasicTypes.create(map, list);
	}

	private void setMy_list(DataTypeList value) {
		my_list = value;
	}

	private void setMy_map(DataTypeMap value) {
		my_map = value;
	}

	/**
	 * The bounds check turns codes below 0 or at or past the list length into null instead of an
	 * index error; for example byCode(-1) returns null.
	 */
	public DataType byCode(int code) {
		DataTypeList types = getMy_list();
		if (code >= 0 && code < types.length()) {
			return types.getNullable(code);
		}
		return null;
	}

	/**
	 * Delegates straight to the map; the name must match the getName() of a registered type, such
	 * as "string" or "GeographyPoint".
	 */
	public DataType byName(String name) {
		DataTypeMap types = getMy_map();
		return types.get(name);
	}
}
