package com.sap.xscript.data;

import com.sap.xscript.core.Base16Binary;
import com.sap.xscript.core.Base64Binary;
import com.sap.xscript.core.BooleanFunction;
import com.sap.xscript.core.ByteFunction;
import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.DebugConsole;
import com.sap.xscript.core.DecimalFunction;
import com.sap.xscript.core.DoubleFunction;
import com.sap.xscript.core.FloatFunction;
import com.sap.xscript.core.GUID;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.IntegerFunction;
import com.sap.xscript.core.LongFunction;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.core.ShortFunction;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;

public abstract class UrlConventions {

	/**
	 * Gives the canonical URL of the referenced entity: [entity set]([key])
	 * 
	 * @param reference Entity reference to be formatted
	 * @param context   Data context
	 * @return Canonical URL of the referenced entity
	 */
	public static String entityReference(EntityValue reference, DataContext context ) {
		// OBSOLETE: UrlConventions.entityReference was called. Please use UrlConventions.formatCanonical!
		DebugConsole.warn("OBSOLETE: UrlConventions.entityReference was called. Please use UrlConventions.formatCanonical!");
		return UrlConventions.formatCanonical(reference, context);
	}

	/**
	 * Finds the textual position of the very first occurrence of 'c' in 's',
	 * which is not surrounded by quotes. Quotation is doubled inside.
	 */
	private static int firstUnquotedPos(char ch, String s) {
		// Example: for ')' in "a'b''c)'d)" the first ')' lies inside quotes, so 9 is returned. The
		// result is -1 when there is no unquoted match.
		int len = s.length();
		boolean unopen = true;

		for (int i = 0; i < len; ++i) {
			char at = s.charAt(i);

			// A doubled quote counts as an escaped quote only inside a quoted run. Outside one,
			// the two quotes open and close an empty run, which leaves the state unchanged.
			if (at == '\'') {
				boolean doubled = (unopen == false) && ((i + 1) < len)
						&& (s.charAt(i + 1) == '\'');

				if (doubled) {
					// Skips the second quote of the pair. The loop increment then moves past it.
					++i;
				} else {
					unopen = (unopen == false);
				}

				continue;
			}

			if (at == ch && unopen) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Gives the absolute URL of the referenced entity: [base uri]/[entity
	 * set]([key])
	 */
	public static String formatAbsolute(EntityValue reference, DataContext context ) {
		String canonical = UrlConventions.formatCanonical(reference, context );

		String root = "http://odata.host/";

		if (context != null)
			root = context.getServiceRoot();

		// No separator is inserted, so the root must end in '/', as the default does.
		return CharBuffer.append2(root, canonical);
	}

	/**
	 * Gives the canonical URL of the referenced entity: [entity set]([key])
	 */
	public static String formatCanonical(EntityValue reference, DataContext context ) {
		EntitySet set = reference.getEntitySet();

		String key = UrlConventions.formatEntityKey(reference, context );

		// The entity set name is percent-encoded. The key text is already formatted.
		return CharBuffer.append2(StringFunction.percentEncode(set.getName()), key);
	}

	/**
	 * Gives the written representation of the data value, as it can be used in an
	 * URL.
	 */
	public static String formatDataValue(DataValue value, DataContext context ) {
		// cache answer for legacy format check
		boolean legacy = false;

		// legacy format check
		int version = context != null ? context.getVersionCode() : 400;
		// A missing context counts as version 400. Version 300 and below selects the legacy
		// literal forms with type prefixes and suffixes.
		if (version <= 300)
			legacy = true;

		String rv = null;

		// special case: value is null or not initialized

		if (value == null) {
			// The literal null is what parseDataValue maps back to a null value.
			return "null";
		}

		// get underlying (possibly boxed) data type value

		value = (DataValue) NullableObject.getValue(value);

		// hand over names for columns

		if (value instanceof PropertyInfo) {
			PropertyInfo info = (PropertyInfo) value;
			// Property references are written as bare encoded names, without quotes.
			return StringFunction.percentEncode(info.getName());
		}

		// dispatch into type-specific serializers

		DataType type = value.getDataType();

		switch (type.getCode()) {

		case DataType.BINARY:
			byte[] data = BinaryValue.getBinary(value);

			if (legacy == true) {
				// parseDataValue reads the content between the quotes and chooses hex or Base64 by
				// the same version limit.
				rv = CharBuffer.append3("X'", Base16Binary.format(data), "'");
			} else {
				rv = CharBuffer.append3("binary'", Base64Binary.formatPadSafe(data, false, true), "'");
			}

			break;

		case DataType.BOOLEAN:
			rv = BooleanFunction.toString(BooleanValue.getBoolean(value));
			break;

		case DataType.CHAR:
			char chr = CharValue.getChar(value);
			String str = CharFunction.toString(chr);
			// Percent-encoding happens before quotes are doubled. textBetweenQuotes undoes both,
			// decoding first.
			str = StringFunction.percentEncode(str);

			rv = UrlConventions.singleQuotedText(str);
			break;

		case DataType.STRING:
			String text = StringValue.getString(value);
			text = StringFunction.percentEncode(text);

			rv = UrlConventions.singleQuotedText(text);
			break;

		case DataType.BYTE:
			byte bv = ByteValue.getByte(value);
			rv = ByteFunction.toString(bv);
			break;

		case DataType.UNSIGNED_BYTE:
			int ub = UnsignedByte.getInt(value);
			rv = IntFunction.toString(ub);
			break;

		case DataType.SHORT:
			short sv = ShortValue.getShort(value);
			rv = ShortFunction.toString(sv);
			break;

		case DataType.UNSIGNED_SHORT:
			int us = UnsignedShort.getInt(value);
			rv = IntFunction.toString(us);
			break;

		case DataType.INT:
			int iv = IntValue.getInt(value);
			rv = IntFunction.toString(iv);
			break;

		case DataType.LONG:
			long lv = LongValue.getLong(value);
			rv = LongFunction.toString(lv);
			// The legacy suffixes L, F, D and M mark the numeric type. removeTypeSuffix accepts
			// them in either case when parsing.
			rv = CharBuffer.append2(rv, legacy == true ? "L" : "");
			break;

		case DataType.FLOAT:
			float fv = FloatValue.getFloat(value);

			rv = FloatFunction.toString(fv);
			rv = StringFunction.percentEncode(rv);

			rv = CharBuffer.append2(rv, legacy == true ? "F" : "");
			break;

		case DataType.DOUBLE:
			double dv = DoubleValue.getDouble(value);

			rv = DoubleFunction.toString(dv);
			rv = StringFunction.percentEncode(rv);

			rv = CharBuffer.append2(rv, legacy == true ? "D" : "");
			break;

		case DataType.INTEGER:
			rv = IntegerFunction.toString(IntegerValue.getInteger(value));
			rv = CharBuffer.append2(rv, legacy == true ? "M" : "");
			break;

		case DataType.DECIMAL:
			rv = DecimalFunction.toString(DecimalValue.getDecimal(value));
			rv = CharBuffer.append2(rv, legacy == true ? "M" : "");
			break;

		case DataType.GLOBAL_DATE_TIME:
			GlobalDateTime dtc = (GlobalDateTime) value;

			rv = dtc.toString();

			if (legacy == true) {
				// Legacy date and time values are wrapped in a type-prefixed quoted literal, and
				// newer ones are written bare. removeQuotesFrom accepts both forms.
				rv = CharBuffer.append3("datetimeoffset'", rv, "'");
			}

			break;

		case DataType.LOCAL_DATE_TIME:
			LocalDateTime dtl = (LocalDateTime) value;

			rv = dtl.toString();

			if (legacy == true) {
				rv = CharBuffer.append3("datetime'", rv, "'");
			}

			break;

		case DataType.LOCAL_DATE:
			LocalDate dtf = (LocalDate) value;

			rv = dtf.toString();

			if (legacy == true) {
				rv = CharBuffer.append3("date'", rv, "'");
			}

			break;

		case DataType.LOCAL_TIME:
			LocalTime tmf = (LocalTime) value;

			rv = tmf.toString();

			if (legacy == true) {
				rv = CharBuffer.append3("timeofday'", rv, "'");
			}

			break;

		case DataType.DAY_TIME_DURATION:
			DayTimeDuration dts = (DayTimeDuration) value;

			rv = dts.toString();

			// Durations are quoted in both forms. Only the prefix differs.
			rv = CharBuffer.append3(legacy == true ? "time'" : "duration'", rv, "'");

			break;

		case DataType.GUID_VALUE:
			GUID guid = ((GuidValue) value).getValue();
			rv = guid.toString36();

			if (legacy == true) {
				// The legacy form wraps the 36-character text as guid'...'. The newer form is
				// bare.
				rv = CharBuffer.append2("guid", UrlConventions.singleQuotedText(rv));
			}

			break;

		case DataType.ENUM_VALUE:
			// The member text is neither percent-encoded nor quote-doubled here.
			rv = CharBuffer.append4(type.getName(), "'", value.toString(), "'");

			break;

		default:

			// Type codes not listed above cannot be written and raise DataQueryException.
			String tname = ObjectFunction.toString(type);
			String vname = ObjectFunction.toString(value);

			throw DataQueryException.withMessage(
					CharBuffer.append4("Cannot format: type = ", tname, ", value = ", vname));
		}

		return NullableString.getValue(rv);
	}

	/**
	 * Gives the key portion of the canonical URL of the referenced entity: ([key])
	 */
	public static String formatEntityKey(EntityValue reference, DataContext context ) {
		EntityType entityType = reference.getEntityType();
		DataValueList values = reference.getKeyValues();

		return UrlConventions.formatKeyValues(entityType, values, context );
	}

	/**
	 * Composes an "(x,y,z)" key access string from the given key values.
	 */
	public static String formatKeyValues(EntityType entityType, DataValueList values, DataContext context) {
		CharBuffer buffer = new CharBuffer();

		buffer.add('(');

		int count = entityType.getKeyProperties().length();

		PropertyInfoList keys = entityType.getKeyProperties();
		int numKeyProperties = keys.length();
		int val = 0;
		for (int i = 0; i < numKeyProperties; ++i) {
			PropertyInfo prop = keys.get(i);

			if (val > 0) {
				buffer.append(",");
			}
			
			
			// values must hold at least as many entries as there are key properties, in the same
			// order.
			DataValue dataval = values.get(val);
			val = val + 1;

			// A single key property gives "(5)". Several give "(A='x',B=2)", with names in key
			// declaration order.
			if (count != 1) {
				buffer.append(prop.getName());
				buffer.add('=');
			}

			String text = UrlConventions.formatDataValue(dataval, context);

			buffer.append(text);
		}

		buffer.add(')');

		return buffer.toString();
	}

	/**
	 * Splits the given string at each occurrence of 'c' that is not surrounded by
	 * quotes and returns the trimmed parts. Quotes are duplicated inside.
	 */
	private static StringList getUnquotedParts(char ch, String str) {

		StringList list = new StringList();

		int len = str.length();
		boolean unopen = true;
		int start = 0;

		// One step past the end is scanned with a virtual delimiter so the last part is emitted
		// too. Example: "'a,b', 2" gives "'a,b'" and "2". An empty string gives one empty part.
		for (int i = 0; i <= len; ++i) {
			char at;

			if (i == len) {
				at = ch;
			} else {
				at = str.charAt(i);
			}

			if (at == '\'') {
				boolean doubled = (unopen == false) && ((i + 1) < len)
						&& (str.charAt(i + 1) == '\'');

				if (doubled) {
					++i;
				} else {
					unopen = (unopen == false);
				}

				continue;
			}

			// If a quote is left open, the virtual delimiter is quoted as well and the trailing
			// part is not added.
			if (at == ch && unopen) {
				String part = StringFunction.substring(str, start, i);
				part = StringFunction.trim(part);

				list.add(part);

				start = i + 1;
			}
		}

		return list;
	}

	/**
	 * Finds the textual position of the very last occurrence of 'c' in 's', which
	 * is not surrounded by quotes. Quotation is doubled inside.
	 */
	private static int lastUnquotedPos(char ch, String s) {
		int result = -1;
		int len = s.length();
		boolean unopen = true;

		for (int i = 0; i < len; ++i) {
			char at = s.charAt(i);

			if (at == '\'') {
				boolean doubled = (unopen == false) && ((i + 1) < len)
						&& (s.charAt(i + 1) == '\'');

				if (doubled) {
					++i;
				} else {
					unopen = (unopen == false);
				}

				continue;
			}

			// Scanning continues, so the last unquoted match wins.
			if (at == ch && unopen) {
				result = i;
			}
		}

		return result;
	}

	/**
	 * Takes an URL (in the given base URI) and strips the base URI from it. If the
	 * URL does not have that base URI, it is left as is.
	 */
	public static String makeRelative(String uri, String baseUri) {
		if (uri == null || baseUri == null) {
			return null;
		}

		uri = NullableString.getValue(uri);
		baseUri = NullableString.getValue(baseUri);

		int dh = StringFunction.indexOf(uri, "://");

		// A URL without "://" is returned unchanged, even if it starts with the base URI.
		if (dh != -1) {
			int pq = StringFunction.indexOf(uri, baseUri);

			if (pq != -1) {
				uri = StringFunction.substring(uri, pq + baseUri.length());
			}
		}

		return uri;
	}

	/**
	 * Analyzes the given canonical URL and extracts an entity reference: [entity
	 * set]([key]). Returns null if the URL is not canonical.
	 */
	public static EntityValue parseCanonical(String url, DataContext context ) {
		// context must not be null here. Only its top entity set is matched against the URL.
		EntitySet ns = context.topEntity();

		if (ns == null) {
			return null;
		}

		EntitySet eset = (EntitySet) NullableObject.getValue(ns);
		EntityValue reference = null;

		// Only escapes of unreserved characters are decoded before any position is searched, so an
		// encoded quote, parenthesis, comma or percent stays part of its key value and is decoded
		// once, when that value is parsed.
		url = StringFunction.percentNormal(url);
		int dh = StringFunction.indexOf(url, "://");
		int op = -1, cp = -1;

		if (dh != -1) {
			int pq_1 = StringFunction.indexOf(url, CharBuffer.append3("/", eset.getName(), "("));

			if (pq_1 == -1) {
				return null;
			}

			op = pq_1 + 1 + eset.getName().length();

			String fb = StringFunction.substring(url, pq_1);
			int pq_2 = UrlConventions.firstUnquotedPos(')', fb);

			if (pq_2 == -1) {
				return null;
			}

			// pq_2 counts from the start of fb, which begins at pq_1, so the offsets are added.
			cp = pq_1 + pq_2;
		} else {
			int pq_3 = StringFunction.indexOf(url, CharBuffer.append2(eset.getName(), "("));

			// Without a scheme the URL must begin with the set name and '('. A match further in is
			// rejected.
			if (pq_3 != 0) {
				return null;
			}

			op = pq_3 + eset.getName().length();

			int pq_4 = UrlConventions.firstUnquotedPos(')', url);

			if (pq_4 == -1) {
				return null;
			}

			cp = pq_4;
		}

		EntityType type = eset.getEntityType();

		// Only the text between the parentheses is read. Anything after the closing parenthesis is
		// ignored.
		String members = StringFunction.substring(url, op + 1, cp);
		// Parts are split only at commas outside quotes, so a key such as 'a,b' stays one part.
		StringList parts = UrlConventions.getUnquotedParts(',', members);

		PropertyInfoList keys = type.getKeyProperties();
		
		if (parts.length() != keys.length()) {
			return null; // one missing, or unexpected string like: S('a')(2)
		}

		DataValueList values = new DataValueList(parts.length());
		PropertyInfoList props = new PropertyInfoList(parts.length());

		for (int i = 0, k = 0; i < parts.length(); ++i, ++k) {
			PropertyInfo prop = null;

			String part = parts.get(i);
			int pq_4 = UrlConventions.firstUnquotedPos('=', part);

			if (pq_4 != -1) {
				String name = StringFunction.substring(part, 0, pq_4);
				name = StringFunction.trim(name);

				prop = type.getPropertyMap().get(name);

				if (prop == null) {
					return null; // unknown key name
				}

				if (prop.isKey() == false) {
					return null; // not marked as key
				}

				++pq_4;
				part = StringFunction.substring(part, pq_4);
				part = StringFunction.trim(part);
			} else {
				// A part without '=' takes the key property at the same position.
				prop = keys.get(k);
			}

			props.add(prop);
			DataType expect = ((PropertyInfo) NullableObject.getValue(prop)).getType();

			values.add(UrlConventions.parseDataValue(part, expect, context ));
		}

		reference = EntityValue.ofType(type).inSet(eset);

		for ( int i = 0, k = 0, l = keys.length(); i < l; ++i, ++k )
		{
			reference.setValue( props.get( k ), values.get( k ) );
		}

		// The reference addresses an existing entity by its key, so it is not marked as new.
		reference.setNew(false);


		return reference;
	}

	/**
	 * Interprets the given URL fragment of a single value.
	 * 
	 * @return Null for the literal "null"
	 */
	public static DataValue parseDataValue(String text, DataType type, DataContext context) {
		DataValue rv = null;

		// special case: check for 'null'

		if (StringOperator.equal(text, "null") == true) {
			// Returns a Java null, not a DataValue.
			return null;
		}

		// parse text and convert to specific data value

		int version = context.getVersionCode();

		// context must not be null here, unlike in formatDataValue.
		int code = type.getCode();

		switch (code) {

		case DataType.BOOLEAN:
			rv = BooleanValue.of(SchemaFormat.parseBoolean(text));
			break;

		case DataType.CHAR:
			text = UrlConventions.textBetweenQuotes(text);

			rv = CharValue.of(StringFunction.toChar(text));

			break;

		case DataType.STRING:
			text = UrlConventions.textBetweenQuotes(text);

			rv = StringValue.of(text);
			break;

		case DataType.BINARY:
			byte[] data;

			// Any prefix before the first quote, such as X or binary, is skipped. The version
			// alone decides between hex and Base64.
			text = UrlConventions.textBetweenQuotes(text);

			if (version <= 300) {
				data = Base16Binary.parse(text);
			} else {
				data = Base64Binary.parse(text);
			}

			rv = BinaryValue.of(data);
			break;

		case DataType.BYTE:
			byte bv = SchemaFormat.parseByte(text);
			rv = ByteValue.of(bv);
			break;

		case DataType.UNSIGNED_BYTE:
			int ub = SchemaFormat.parseUnsignedByte(text);
			rv = UnsignedByte.of(ub);
			break;

		case DataType.SHORT:
			short sv = SchemaFormat.parseShort(text);
			rv = ShortValue.of(sv);
			break;

		case DataType.UNSIGNED_SHORT:
			int us = SchemaFormat.parseUnsignedShort(text);
			rv = UnsignedShort.of(us);
			break;

		case DataType.INT:
			int iv = SchemaFormat.parseInt(text);
			rv = IntValue.of(iv);
			break;

		case DataType.LONG:
			// At most one suffix character is stripped: "10L" gives "10".
			text = UrlConventions.removeTypeSuffix(text, 'l', 'L'); // optional

			long lv = SchemaFormat.parseLong(text);
			rv = LongValue.of(lv);
			break;

		case DataType.FLOAT:
			text = UrlConventions.removeTypeSuffix(text, 'f', 'F'); // optional

			float fv = SchemaFormat.parseFloat(text);
			rv = FloatValue.of(fv);
			break;

		case DataType.DOUBLE:
			text = UrlConventions.removeTypeSuffix(text, 'd', 'D'); // optional

			double dv = SchemaFormat.parseDouble(text);
			rv = DoubleValue.of(dv);
			break;

		case DataType.INTEGER:
			text = UrlConventions.removeTypeSuffix(text, 'm', 'M'); // optional

			rv = IntegerValue.of(SchemaFormat.parseInteger(text));
			break;

		case DataType.DECIMAL:
			text = UrlConventions.removeTypeSuffix(text, 'm', 'M'); // optional

			rv = DecimalValue.of(SchemaFormat.parseDecimal(text));
			break;

		case DataType.GLOBAL_DATE_TIME:
			text = UrlConventions.removeQuotesFrom(text);

			GlobalDateTime dtc = GlobalDateTime.parse(text);
			rv = dtc;
			break;

		case DataType.LOCAL_DATE_TIME:
			text = UrlConventions.removeQuotesFrom(text);

			LocalDateTime dtl = LocalDateTime.parse(text);
			rv = dtl;
			break;

		case DataType.LOCAL_DATE:
			text = UrlConventions.removeQuotesFrom(text);

			LocalDate dtf = LocalDate.parse(text);
			rv = dtf;
			break;

		case DataType.LOCAL_TIME:
			text = UrlConventions.removeQuotesFrom(text);

			LocalTime tmf = LocalTime.parse(text);
			rv = tmf;
			break;

		case DataType.DAY_TIME_DURATION:
			text = UrlConventions.removeQuotesFrom(text);

			DayTimeDuration dts = DayTimeDuration.parse(text);
			rv = dts;
			break;

		case DataType.YEAR_MONTH_DURATION:
			text = UrlConventions.removeQuotesFrom(text);

			YearMonthDuration ydm = YearMonthDuration.parse(text);
			rv = ydm;
			break;

		case DataType.GUID_VALUE:
			// Both the quoted form guid'...' and the bare form are accepted.
			text = UrlConventions.removeQuotesFrom(text);

			GUID guid = GUID.fromString(text);
			rv = GuidValue.of(guid);
			break;

		case DataType.ENUM_VALUE:
			text = UrlConventions.removeQuotesFrom(text);

			EnumType et = (EnumType) type;
			// Only the text between the quotes is used. The type name before them is not checked.
			rv = et.getMember(text);
			break;

		default:
			String ts = ObjectFunction.toString(type);

			throw DataTypeException.withMessage(CharBuffer.append4("Cannot parse: type = ", ts, ", value = ", text));
		}

		return rv;
	}

	/**
	 * Removes single quotation marks around and percent decodes the given text.
	 * Quotes are un-doubled inside.
	 */
	private static String removeQuotesFrom(String text) {
		// The text is percent-decoded before the quotes are searched, so an encoded quote counts
		// too. Text without quotes is returned decoded but otherwise as is.
		text = StringFunction.percentDecode(text);
		int a = StringFunction.indexOf(text, "'");
		int b = StringFunction.lastIndexOf(text, "'");

		if (a != -1 && b != -1) {

			text = StringFunction.substring(text, a + 1, b);
			text = StringFunction.replaceAll(text, "''", "'");
		}

		return text;
	}

	/**
	 * Checks if the character 'a' or 'b' appears at the end of the string and cuts
	 * it off, if so.
	 */
	private static String removeTypeSuffix(String text, char a, char b) {
		int len = text.length();

		// Empty text stays empty.
		if (len > 0) {
			char ch = text.charAt(len - 1);

			if (ch == a || ch == b) {
				text = StringFunction.substring(text, 0, len - 1);
			}
		}

		return text;
	}

	/**
	 * Returns the given string prepared as a quoted (and quote-escaped) URL value.
	 */
	private static String singleQuotedText(String text) {
		// Example: it's becomes 'it''s'.
		text = StringFunction.replaceAll(text, "'", "''");

		return CharBuffer.append3("'", text, "'");
	}

	/**
	 * Extracts the text between the first and the last single quotation mark in the
	 * given text. Percent-escaping and doubled quotes inside are removed, too.
	 */
	private static String textBetweenQuotes(String text) {
		// Decoded before the quotes are searched, so an encoded quote counts too.
		text = StringFunction.percentDecode(text);
		int a = StringFunction.indexOf(text, "'");
		int b = StringFunction.lastIndexOf(text, "'");

		// At least two quotes are required. "'it''s'" yields it's.
		if (a == -1 || b <= a) {
			throw DataServiceException.withMessage(CharBuffer.append2("Expected quoted string in URL, found: ", text));
		}

		text = StringFunction.substring(text, a + 1, b);
		text = StringFunction.replaceAll(text, "''", "'");

		return text;
	}

}
