/*
 * Turns a raw app-settings payload in XML or JSON into a map from property name to value objects,
 * using CSDL metadata parsed beforehand. parseCsdlDocument must run first: it stores the parsed
 * document and its "Connections" entity set, and parseRawSettings reads the payload against that
 * set through AppSettingsDefaultDataContext. generateSettingsProperties then walks the entity's
 * properties. Navigation lists and the FeatureVectorPolicy complex list become maps of
 * FeatureVectorPolicy keyed by id, and every other property becomes an AppSettingsProperty holding
 * a value converted by convertXScriptData. Errors go through writeLog, which chooses MAFLogger or
 * the channel's logger from the MAFLogonCoreSupportabilitySettings flag.
 */
package com.sap.maf.tools.logon.core.reg;

import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.xscript.atom.AtomValue;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.csdl.CsdlParser;
import com.sap.xscript.data.BinaryValue;
import com.sap.xscript.data.BooleanValue;
import com.sap.xscript.data.ByteValue;
import com.sap.xscript.data.CharValue;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexValue;
import com.sap.xscript.data.ComplexValueList;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.DecimalValue;
import com.sap.xscript.data.DoubleValue;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.data.FloatValue;
import com.sap.xscript.data.GlobalDateTime;
import com.sap.xscript.data.IntValue;
import com.sap.xscript.data.IntegerValue;
import com.sap.xscript.data.LocalDate;
import com.sap.xscript.data.LocalDateTime;
import com.sap.xscript.data.LocalTime;
import com.sap.xscript.data.LongValue;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.PropertyInfoList;
import com.sap.xscript.data.ShortValue;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.UnsignedByte;
import com.sap.xscript.json.JsonArray;
import com.sap.xscript.json.JsonObject;
import com.sap.xscript.json.JsonReader;
import com.sap.xscript.json.JsonValue;
import com.sap.xscript.xml.XmlDocument;
import com.sap.xscript.xml.XmlElement;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Class responsible for parsing plain text into the appropriate structural
 * hierarchy
 * 
 * 
 */
class AppSettingsParser {
	/**
	 * Serves as the MAFLogger tag and as the first argument of the LogonCoreException thrown by
	 * convertTypeFromXScript.
	 */
	private static final String LOG_TAG = "AppSettingsParser";
	/**
	 * Set only by parseCsdlDocument; parseRawSettings dereferences it, so calling parseRawSettings
	 * before parseCsdlDocument ends in a NullPointerException.
	 */
	private CsdlDocument csdlDocument;
	/**
	 * Null when the no-argument constructor is used; the ProxyApplicationEndpoint override is then
	 * skipped, and writeLog in supportability mode needs it to be set.
	 */
	private SMPChannel smpChannel;

	/**
	 * These pairs are applied with String.replaceAll, so each first string is a regular
	 * expression; the dots in the metadata pattern below match any character.
	 */
	private static final String INCORRECT_TYPE_DEF = "m:type=\"Bag";
	private static final String CORRECT_TYPE_DEF = "m:type=\"Collection";

	/**
	 * Every "<d:element" occurrence gains the collection type attribute, so "<d:element>" becomes
	 * "<d:element m:type=\"Collection(applications.FeatureVectorPolicy)\">".
	 */
	private static final String INCORRECT_ELEMENT_TAG = "<d:element";
	private static final String CORRECT_ELEMENT_TAG = "<d:element m:type=\"Collection(applications.FeatureVectorPolicy)\"";

	/**
	 * The replacement moves the collection marker from a CollectionKind attribute into a
	 * "Collection(...)" Type, the form that AppSettingsDefaultDataContext.getComplexType unwraps.
	 */
	private static final String INCORRECT_FEATUREVECTOR_POLICY_META = "<Property Name=\"FeatureVectorPolicy\" Type=\"applications.FeatureVectorPolicy\" Nullable=\"true\" CollectionKind=\"Collection\"></Property>";
	private static final String CORRECT_FEATUREVECTOR_POLICY_META = "<Property Name=\"FeatureVectorPolicy\" Type=\"Collection(applications.FeatureVectorPolicy)\" Nullable=\"true\"></Property>";

	/**
	 * Looked up by the name "Connections" in parseCsdlDocument; its entity type is the schema that
	 * every payload is read against, and it is null if the metadata has no such set.
	 */
	private EntitySet connectionsES;

	/**
	 * Answers the reader's type and entity-set lookups from the CSDL document given to setCsdl;
	 * parseRawSettings sets format to 1 for XML and 2 for JSON.
	 */
	class AppSettingsDefaultDataContext extends DataContext {
		private int format = 0;
		private CsdlDocument m_Csdl;

		public AppSettingsDefaultDataContext() {

		}

		@Override
		public ComplexType getComplexType(String typeName) {
			ComplexType complex = null;

			// For "Collection(applications.FeatureVectorPolicy)" the substring runs from index 11
			// to the first ")" after it, giving "applications.FeatureVectorPolicy"; without a
			// closing ")" indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
			if (typeName.startsWith("Collection(")) {
				// element type between "Collection(" and the closing bracket
				String real = typeName.substring("Collection(".length(),
						typeName.indexOf(")", "Collection(".length()));
				complex = getCsdl().getComplexType(real);
			} else {
				complex = getCsdl().getComplexType(typeName);
			}

			return complex;
		}

		public CsdlDocument getCsdl() {
			return this.m_Csdl;
		}

		@Override
		public Object getDocument(DataType type, String uri) {
			return null;
		}

		@Override
		public EntitySet getEntitySet(String entitySetName) {
			return getCsdl().getEntitySet(entitySetName);
		}

		@Override
		public EntityType getEntityType(String entityName) {
			return getCsdl().getEntityType(entityName);
		}

		public int getFormat() {
			return this.format;
		}

		public void setCsdl(CsdlDocument m_Csdl) {
			this.m_Csdl = m_Csdl;
		}

		public void setFormat(int format) {
			this.format = format;
		}
	}

	/**
	 * This constructor is intended for testing purposes only... do NOT use.
	 */
	protected AppSettingsParser() {

	}

	protected AppSettingsParser(SMPChannel parent) {
		this.smpChannel = parent;
	}

	/**
	 * Produces the "Edm." names that AppSettingsMetaProperty.getType recognises; every code not
	 * listed becomes "Edm.Complex", which getType reports as Complex.
	 */
	private String convertTypeFromXScript(DataType dt) throws LogonCoreException {
		String result = null;
		try {
			switch (dt.getCode()) {
			case 1: // string
				result = "Edm.String";
				break;
			case 2: // binary
				result = "Edm.Binary";
				break;
			case 3: // boolean
				result = "Edm.Boolean";
				break;
			case 5: // byte
				result = "Edm.Byte";
				break;
			case 6: // short
				result = "Edm.Int16";
				break;
			case 7: // int
				result = "Edm.Int32";
				break;
			case 8: // long
				result = "Edm.Int64";
				break;
			default:
				result = "Edm.Complex";
			}
		} catch (RuntimeException e) {
			writeLog("unknown data type found: " + dt.getName());
			throw new LogonCoreException(LOG_TAG, "unknown data type found: "
					+ dt.getName(), e);
		}

		return result;
	}

	/**
	 * Unwraps a DataValue into a plain Java object chosen by its type code, and a null source
	 * gives null. A code with no case raises LogonCoreException, and a RuntimeException such as a
	 * ClassCastException from a mismatched cast is wrapped in one.
	 */
	private Object convertXScriptData(DataValue source)
			throws LogonCoreException {
		Object result = null;

		if (source == null) {
			return result;
		}

		try {
			switch (source.getDataType().getCode()) {
			case 1:
				StringValue sv = (StringValue) source;
				result = sv.getValue();
				break;
			case 2:
				BinaryValue bv = (BinaryValue) source;
				result = bv.getValue();
				break;
			case 3:
				BooleanValue boolv = (BooleanValue) source;
				result = boolv.getValue();
				break;
			case 4:
				CharValue cv = (CharValue) source;
				result = cv.getValue();
				break;
			case 5:
				ByteValue bv1 = (ByteValue) source;
				result = bv1.getValue();
				break;
			case 6:
				ShortValue sv1 = (ShortValue) source;
				result = sv1.getValue();
				break;
			case 7:
				IntValue iv = (IntValue) source;
				result = iv.getValue();
				break;
			case 8:
				LongValue lv = (LongValue) source;
				result = lv.getValue();
				break;
			case 9:
				IntegerValue iv1 = (IntegerValue) source;
				result = iv1.getValue();
				break;
			case 10:
				DecimalValue dv = (DecimalValue) source;
				result = dv.getValue();
				break;
			case 11:
				FloatValue fv = (FloatValue) source;
				result = fv.getValue();
				break;
			case 12:
				DoubleValue doublee = (DoubleValue) source;
				result = doublee.getValue();
				break;
			case 13:
				UnsignedByte ub = (UnsignedByte) source;
				result = ub.getValue();
				break;
			// types which are not mapped to a value
			case 51:
			case 52:
			case 74:
			case 75:
				result = null;
				break;
			// clear() empties every field, so the result carries no part of the current time.
			// Calendar months are zero-based, so month 3 is stored as 2, which is Calendar.MARCH.
			case 22:
				LocalDate ld = (LocalDate) source;
				Calendar dateCal = Calendar.getInstance();
				dateCal.clear();
				dateCal.set(Calendar.YEAR, ld.getYear());
				dateCal.set(Calendar.MONTH, ld.getMonth() - 1);
				dateCal.set(Calendar.DATE, ld.getDay());

				result = dateCal;
				break;
			case 23:
				LocalTime lt = (LocalTime) source;
				Calendar timeCal = Calendar.getInstance();
				timeCal.clear();
				timeCal.set(Calendar.HOUR_OF_DAY, lt.getHour());
				timeCal.set(Calendar.MINUTE, lt.getMinute());
				timeCal.set(Calendar.SECOND, lt.getSecond());
				// Nanoseconds become milliseconds by integer division, so 250000000 ns gives 250
				// ms and any remainder below one millisecond is dropped.
				timeCal.set(Calendar.MILLISECOND, lt.getNano() / 1000000);
				result = timeCal;
				break;
			case 24:
				// Fills the same date fields as the LocalDate case, adds day-of-week, day-of-year
				// and time fields, and converts nanoseconds the same way.
				LocalDateTime ldt = (LocalDateTime) source;
				Calendar ldtCal = Calendar.getInstance();
				ldtCal.clear();
				ldtCal.set(Calendar.YEAR, ldt.getYear());
				ldtCal.set(Calendar.MONTH, ldt.getMonth() - 1);
				ldtCal.set(Calendar.DATE, ldt.getDay());
				ldtCal.set(Calendar.DAY_OF_WEEK, ldt.getDayOfWeek());
				ldtCal.set(Calendar.DAY_OF_YEAR, ldt.getDayOfYear());
				ldtCal.set(Calendar.HOUR, ldt.getHour());
				ldtCal.set(Calendar.MINUTE, ldt.getMinute());
				ldtCal.set(Calendar.SECOND, ldt.getSecond());
				ldtCal.set(Calendar.MILLISECOND, ldt.getNano() / 1000000);
				result = ldtCal;
				break;
			case 25:
				GlobalDateTime gdt = (GlobalDateTime) source;
				Calendar gdtCal = Calendar.getInstance();
				gdtCal.clear();
				gdtCal.set(Calendar.YEAR, gdt.getYear());
				gdtCal.set(Calendar.MONTH, gdt.getMonth() - 1);
				gdtCal.set(Calendar.DATE, gdt.getDay());
				gdtCal.set(Calendar.DAY_OF_WEEK, gdt.getDayOfWeek());
				gdtCal.set(Calendar.DAY_OF_YEAR, gdt.getDayOfYear());
				gdtCal.set(Calendar.HOUR, gdt.getHour());
				gdtCal.set(Calendar.MINUTE, gdt.getMinute());
				gdtCal.set(Calendar.SECOND, gdt.getSecond());
				gdtCal.set(Calendar.MILLISECOND, gdt.getNano() / 1000000);
				result = gdtCal;
				break;

			default:
				writeLog("Unrecognized data type: "
						+ source.getDataType().getName());
				throw new LogonCoreException("Unrecognized data type", "type is: "
						+ source.getDataType().getName());
			}
		} catch (RuntimeException e) {
			writeLog("Exception occured during parsing appsettings: "
					+ e.getMessage());
			throw new LogonCoreException(
					"Exception occured during parsing appsettings",
					e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Builds one FeatureVectorPolicy from an EntityValue or ComplexValue; any other source type
	 * fails the cast. Known names, matched case-insensitively, go to the policy's setters as
	 * strings, with null values turned into "". Every other property is kept in the policy's
	 * additional-properties map.
	 */
	private FeatureVectorPolicy createPolicyItem(Object source,
			PropertyInfoList pil) throws LogonCoreException {

		FeatureVectorPolicy policy = new FeatureVectorPolicy();
		HashMap<String, AppSettingsReadOnlyProperty> props = new HashMap<String, AppSettingsReadOnlyProperty>();

		for (int m = 0; m < pil.length(); m++) {
			PropertyInfo pi = pil.get(m);

			DataValue dv = null;
			if (source instanceof EntityValue) {
				dv = ((EntityValue) source).getValue(pi);
			} else {
				dv = ((ComplexValue) source).getValue(pi);
			}

			Object convertedValue = convertXScriptData(dv);
			String convertedStringValue = (convertedValue != null ? convertedValue
					.toString() : "");

			if (pi.getName().equalsIgnoreCase("Id")) {
				policy.setId(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("Name")) {
				policy.setName(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("PluginName")) {
				policy.setPluginName(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("Description")) {
				policy.setDescription(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("JSModule")) {
				policy.setJsModule(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("DisplayName")) {
				policy.setDisplayName(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("WhiteList")) {
				policy.setWhitelist(convertedStringValue);

			} else if (pi.getName().equalsIgnoreCase("Version")) {
				policy.setVersion(convertedStringValue);

			} else {
				AppSettingsReadOnlyProperty prop = new AppSettingsReadOnlyProperty(
						convertedValue);
				prop.setName(pi.getName()); // Name of the property
				prop.setNullable(pi.isNullable()); // Nullable flag
				prop.setReadOnly(pi.getReadOnly()); // ReadOnly hint
				prop.setTypeName(convertTypeFromXScript(pi.getType())); // Identifies
																		// the
																		// property
																		// type
				props.put(pi.getName(), prop);
			}
		}

		policy.setAdditionalProperties(props);

		return policy;
	}

	/**
	 * Builds the result map, with one entry per property except skipped ones. A navigation
	 * property whose value is null is left out, and so is a complex list not named
	 * FeatureVectorPolicy, which is only logged. Within a policy map a later policy replaces an
	 * earlier one with the same id, and a policy without an Id is stored under "".
	 */
	private HashMap<String, Object> generateSettingsProperties(EntityValue ev)
			throws LogonCoreException {
		HashMap<String, Object> result = new HashMap<String, Object>();

		PropertyInfoList pil = ev.getEntityType().getPropertyList();
		for (int k = 0; k < pil.length(); k++) {

			PropertyInfo pi = pil.get(k);
			// Navigation values are cast to EntityValueList, and each item's structural properties
			// describe its own policy.
			if (pi.isNavigation()) {
				HashMap<String, FeatureVectorPolicy> navigation = new HashMap<String, FeatureVectorPolicy>();

				DataValue dv = ev.getValue(pi);
				if (dv == null) {
					continue;
				}

				EntityValueList evl = (EntityValueList) dv;

				for (int i = 0; i < evl.length(); i++) {
					EntityValue item = evl.get(i);
					FeatureVectorPolicy policy = this.createPolicyItem(item,
							item.getEntityType().getStructuralProperties());
					if (policy != null) {
						navigation.put(policy.getId(), policy);
					}
				}
				result.put(pi.getName(), navigation);
			} else if (pi.getDataType().isComplexList()) {
				if (pi.getName().equalsIgnoreCase("FeatureVectorPolicy")) {
					HashMap<String, FeatureVectorPolicy> complexType = new HashMap<String, FeatureVectorPolicy>();
					ComplexValueList cvl = ev.getComplexList(pi);
					for (int v = 0; v < cvl.length(); v++) {
						ComplexValue cvItem = cvl.get(v);
						FeatureVectorPolicy policy = this.createPolicyItem(
								cvItem,
								cvItem.getComplexType()
										.getStructuralProperties());
						if (policy != null) {
							complexType.put(policy.getId(), policy);
						}
					}
					result.put(pi.getName(), complexType);

				} else {
					writeLog("other complex type found " + pi.getName());
				}

			} else {

				DataValue dv = ev.getValue(pi);
				Object o = convertXScriptData(dv);

				// For ProxyApplicationEndpoint, when a channel is present, setValue replaces the
				// payload value with generateSMPBaseURL() and marks the property dirty.
				AppSettingsProperty prop = new AppSettingsProperty(o);
				prop.setName(pi.getName()); // Name of the property
				prop.setNullable(pi.isNullable()); // Nullable flag
				prop.setReadOnly(pi.getReadOnly()); // ReadOnly hint
				prop.setTypeName(convertTypeFromXScript(pi.getType())); // Identifies
																		// the
																		// property
																		// type

				if ( smpChannel != null && pi.getName().equals("ProxyApplicationEndpoint") )
					prop.setValue(smpChannel.generateSMPBaseURL());

				result.put(pi.getName(), prop);
			}
		}
		return result;

	}
	
	/**
	 * When supportability is on, smpChannel must be non-null here, or logging throws
	 * NullPointerException.
	 */
	private void writeLog(String msg){
		if( !MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
			MAFLogger.e(LOG_TAG, msg);
		else
			smpChannel.smpLogger.logError(msg);
	}

	/**
	 * Rewrites the FeatureVectorPolicy property declaration before parsing, then keeps the
	 * document and its "Connections" entity set for parseRawSettings.
	 */
	protected void parseCsdlDocument(String csdl) {
		// Hot fix for ill-formed metadata
		csdl = csdl
				.replaceAll(
						INCORRECT_FEATUREVECTOR_POLICY_META,
						CORRECT_FEATUREVECTOR_POLICY_META);

		csdlDocument = new CsdlParser().parse(csdl, "");
		connectionsES = csdlDocument.getEntitySets().get("Connections");

	}

	/**
	 * Any format other than XML_FORMAT takes the JSON branch, and both branches read the payload
	 * into an entity of the Connections type.
	 */
	protected HashMap<String, Object> parseRawSettings(String rawSettings,
			AppSettings.SETTINGS_INPUT_FORMAT format) throws LogonCoreException {
		EntityValue entityValue = null;

		if (format == AppSettings.SETTINGS_INPUT_FORMAT.XML_FORMAT) {
			// Applies both rewrites, bag type names first and then element tags, before
			// XmlDocument parses the text.
			XmlDocument xml = XmlDocument.parse(rawSettings.replaceAll(INCORRECT_TYPE_DEF, CORRECT_TYPE_DEF).replaceAll(
					INCORRECT_ELEMENT_TAG, CORRECT_ELEMENT_TAG));
			XmlElement root = xml.getRootElement();
			AppSettingsDefaultDataContext ctx = new AppSettingsDefaultDataContext();
			ctx.setCsdl(csdlDocument);
			ctx.setFormat(1); // XML
			ctx.setVersionCode(csdlDocument.getVersionCode());
			entityValue = AtomValue.getEntity(root,
					connectionsES.getEntityType(), ctx.forEntity(connectionsES));

		} else {
			// The top level must be a JSON object, or the cast fails. A "value" array yields its
			// first element, and a "value" object is used as it is. Without "value", a "d" wrapper
			// is unwrapped and its FeatureVectorPolicy object is replaced by its "results" array.
			// If neither key is present, the top-level object is read directly.
			Object jsonValue = JsonReader.read(rawSettings);
			JsonObject json = (JsonObject) jsonValue;

			Object value = json.get("value");
			if (value == null) {
				JsonObject d = (JsonObject) json.get("d");
				if (d != null) {
					JsonObject featurevectorPolicy = d
							.getObject("FeatureVectorPolicy");
					if (featurevectorPolicy != null)
						d.setArray("FeatureVectorPolicy",
								featurevectorPolicy.getArray("results"));
					json = d;
				}
			} else {
				if (value instanceof JsonArray) {
					json = (JsonObject) ((JsonArray) value).get(0);
				} else {
					json = (JsonObject) value;
				}
			}

			AppSettingsDefaultDataContext ctx = new AppSettingsDefaultDataContext();
			ctx.setCsdl(csdlDocument);
			ctx.setFormat(2); // JSON
			ctx.setVersionCode(csdlDocument.getVersionCode());

			entityValue = JsonValue.getEntity(json, connectionsES
					.getEntityType(), ctx.forEntity(connectionsES));

		}

		// The parsed entity is flattened into the name-to-value map built by
		// generateSettingsProperties.
		return generateSettingsProperties(entityValue);
	}
}
