package com.sap.xscript.data;

/**
 * Registry of the built-in data types, looked up either by numeric code or by name. Both lookups
 * return the same DataType instances.
 */
class BasicTypes {
	/**
	 * Built once when the class loads, so getSingleton never returns a half-filled registry.
	 */
	private static BasicTypes singleton_ = BasicTypes.myInit();

	private DataTypeList my_list;
	private DataTypeMap my_map;

	private BasicTypes() {
	}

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

	public static BasicTypes myInit() {
		DataTypeList list = new DataTypeList();

		// Each type is stored at the index equal to its code, which byCode relies on. The codes
		// have gaps (for example 17 and 28 to 30), so the call order here does not matter.
		list.set(0, DataType.getBasic(0, "unknown"));
		list.set(50, DataType.getBasic(50, "object"));
		list.set(1, DataType.getBasic(1, "string"));
		list.set(2, DataType.getBasic(2, "binary"));
		list.set(3, DataType.getBasic(3, "boolean"));
		list.set(4, DataType.getBasic(4, "char"));
		list.set(5, DataType.getBasic(5, "byte"));
		list.set(6, DataType.getBasic(6, "short"));
		list.set(7, DataType.getBasic(7, "int"));
		list.set(8, DataType.getBasic(8, "long"));
		list.set(9, DataType.getBasic(9, "integer"));
		list.set(10, DataType.getBasic(10, "decimal"));
		list.set(11, DataType.getBasic(11, "float"));
		list.set(12, DataType.getBasic(12, "double"));
		list.set(13, DataType.getBasic(13, "unsignedByte"));
		list.set(14, DataType.getBasic(14, "unsignedShort"));
		list.set(15, DataType.getBasic(15, "unsignedInt"));
		list.set(16, DataType.getBasic(16, "unsignedLong"));

		list.set(18, DataType.getBasic(18, "GuidValue"));
		list.set(19, DataType.getBasic(19, "ByteStream"));
		list.set(20, DataType.getBasic(20, "CharStream"));
		list.set(21, DataType.getBasic(21, "StreamLink"));

		list.set(60, DataType.getBasic(60, "List"));
		list.set(22, DataType.getBasic(22, "LocalDate"));
		list.set(23, DataType.getBasic(23, "LocalTime"));
		list.set(24, DataType.getBasic(24, "LocalDateTime"));

		list.set(25, DataType.getBasic(25, "GlobalDateTime"));
		list.set(26, DataType.getBasic(26, "DayTimeDuration"));
		list.set(27, DataType.getBasic(27, "YearMonthDuration"));

		list.set(31, DataType.getBasic(31, "GeographyValue"));
		list.set(32, DataType.getBasic(32, "GeographyPoint"));
		list.set(34, DataType.getBasic(34, "GeographyLineString"));
		list.set(36, DataType.getBasic(36, "GeographyPolygon"));
		list.set(33, DataType.getBasic(33, "GeographyMultiPoint"));
		list.set(35,
			DataType.getBasic(35, "GeographyMultiLineString"));
		list.set(37, DataType.getBasic(37, "GeographyMultiPolygon"));
		list.set(38, DataType.getBasic(38, "GeographyCollection"));

		list.set(41, DataType.getBasic(41, "GeometryValue"));
		list.set(42, DataType.getBasic(42, "GeometryPoint"));
		list.set(44, DataType.getBasic(44, "GeometryLineString"));
		list.set(46, DataType.getBasic(46, "GeometryPolygon"));
		list.set(43, DataType.getBasic(43, "GeometryMultiPoint"));
		list.set(45,
			DataType.getBasic(45, "GeometryMultiLineString"));
		list.set(47, DataType.getBasic(47, "GeometryMultiPolygon"));
		list.set(48, DataType.getBasic(48, "GeometryCollection"));

		list.set(49, DataType.getBasic(49, "Edm.PrimitiveType"));

		list.set(80, DataType.getBasic(80, "DataPath"));
		list.set(81, DataType.getBasic(81, "PathExpression"));
		list.set(82, DataType.getBasic(82, "AnnotationPath"));
		list.set(84, DataType.getBasic(84, "NavigationPath"));
		list.set(83, DataType.getBasic(83, "StructuralPath"));
		list.set(85, DataType.getBasic(85, "DynamicPath"));

		DataTypeMap map = new DataTypeMap();
		int length = list.length();
		// The name map is derived from the list, so a type added above is reachable by name with
		// no extra step. Unassigned slots are skipped.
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
	 * Returns null for a negative code, a code past the end, or a code in a gap such as 17.
	 */
	public DataType byCode(int code) {
		DataTypeList types = getMy_list();
		if (code >= 0 && code < types.length()) {
			return types.getNullable(code);
		}
		return null;
	}

	/**
	 * Takes the exact name given in myInit, so "int" finds code 7.
	 */
	public DataType byName(String name) {
		DataTypeMap types = getMy_map();
		return types.get(name);
	}
}
