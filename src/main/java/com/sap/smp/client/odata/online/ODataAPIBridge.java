/*
 * Translates values and metadata between the XScript data layer and the public OData API model
 * used by the online store, in both directions. Reading starts at createEntity, createEntitySet,
 * createProperty, createLink, createLinkList, createODataError and createMetadata. These descend
 * through convertDataFromXScript and handleComplexProperty for values, and through the
 * createODataMeta* and annotation helpers for schema. Writing goes through createFeed and
 * createXScriptEntity, which use convertDataToXScript and convertComplexPropToXScript. Each
 * conversion method catches runtime failures, logs them at error level when enabled, and rethrows
 * them as ODataParserException: XScript exceptions get a context-specific error code and anything
 * else gets InternalError. Converted annotation terms are cached in a static map shared by every
 * metadata document converted in the process.
 */
package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.ODataDuration;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataGuid;
import com.sap.smp.client.odata.ODataLink;
import com.sap.smp.client.odata.ODataLinkList;
import com.sap.smp.client.odata.ODataNavigationProperty;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.ODataProperty;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataAnnotationDefaultImpl;
import com.sap.smp.client.odata.impl.ODataAnnotationTermDefaultImpl;
import com.sap.smp.client.odata.impl.ODataComplexValueCollectionDefaultImpl;
import com.sap.smp.client.odata.impl.ODataDurationDefaultImpl;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataEntitySetDefaultImpl;
import com.sap.smp.client.odata.impl.ODataEnumDefaultImpl;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.impl.ODataGuidDefaultImpl;
import com.sap.smp.client.odata.impl.ODataLinkDefaultImpl;
import com.sap.smp.client.odata.impl.ODataLinkListDefaultImpl;
import com.sap.smp.client.odata.impl.ODataNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataNavigationPropertyPathDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropMapDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyPathDefaultImpl;
import com.sap.smp.client.odata.impl.ODataValueCollectionDefaultImpl;
import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotationTerm;
import com.sap.smp.client.odata.metadata.ODataMetaComplexType;
import com.sap.smp.client.odata.metadata.ODataMetaEntityContainer;
import com.sap.smp.client.odata.metadata.ODataMetaEntitySet;
import com.sap.smp.client.odata.metadata.ODataMetaEntityType;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionImport;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionParameter;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionParameter.ParameterMode;
import com.sap.smp.client.odata.metadata.ODataMetaNavigationProperty;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;
import com.sap.smp.client.odata.metadata.ODataMetaProperty.EDMType;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.odata.metadata.impl.AnnotationNameDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaComplexTypeDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntityContainerDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntitySetDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntityTypeDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaFunctionImportDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaFunctionParameterDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetadataDefaultImpl;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.xscript.core.GUID;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.Annotation;
import com.sap.xscript.data.AnnotationList;
import com.sap.xscript.data.AnnotationTerm;
import com.sap.xscript.data.BinaryValue;
import com.sap.xscript.data.BooleanValue;
import com.sap.xscript.data.ByteValue;
import com.sap.xscript.data.CharValue;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.ComplexTypeMap;
import com.sap.xscript.data.ComplexValue;
import com.sap.xscript.data.ComplexValueList;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataMethod;
import com.sap.xscript.data.DataMethodMap;
import com.sap.xscript.data.DataPath;
import com.sap.xscript.data.DataSchemaMap;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.DataValueList;
import com.sap.xscript.data.DayTimeDuration;
import com.sap.xscript.data.DecimalValue;
import com.sap.xscript.data.DoubleValue;
import com.sap.xscript.data.EntityContainer;
import com.sap.xscript.data.EntityContainerMap;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityTypeMap;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.data.EnumType;
import com.sap.xscript.data.EnumValue;
import com.sap.xscript.data.EnumValueList;
import com.sap.xscript.data.ErrorResponse;
import com.sap.xscript.data.FloatValue;
import com.sap.xscript.data.GlobalDateTime;
import com.sap.xscript.data.GuidValue;
import com.sap.xscript.data.IntValue;
import com.sap.xscript.data.IntegerValue;
import com.sap.xscript.data.LocalDate;
import com.sap.xscript.data.LocalDateTime;
import com.sap.xscript.data.LocalTime;
import com.sap.xscript.data.LongValue;
import com.sap.xscript.data.Parameter;
import com.sap.xscript.data.ParameterList;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.PropertyInfoList;
import com.sap.xscript.data.ShortValue;
import com.sap.xscript.data.StringList;
import com.sap.xscript.data.StringMap;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.TypeFacets;
import com.sap.xscript.data.UnsignedByte;
import com.sap.xscript.data.UrlConventions;
import com.sap.xscript.data.YearMonthDuration;
import com.sap.xscript.json.JsonException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * Consolidates the translation and bridging between the ODataAPI and XScript classes to ensure cohesiveness.
 * 
 * This enum is implemented to be a very thin Facade package on top of the XScript API. The bare minimum logic needed to
 * correctly use XScript is done, and this is usually some simple exception handling and checking. Errors during
 * translation are reported as {@link ODataParserException}, which wraps the XScript exceptions.
 */
enum ODataAPIBridge {

	/**
	 * The enum's only constant, so exactly one bridge object exists; callers reach the instance
	 * methods through it, and convertDataFromXScript calls back through it for the items of a
	 * primitive list.
	 */
	inst; // singleton instance

	/**
	 * Cache of converted annotation terms, keyed by each term's qualified name. Because it is
	 * static it outlives any single metadata document: once a term name has been converted, later
	 * documents get that same instance back instead of a new conversion.
	 * createODataAnotationTermFromXS is its only reader and writer.
	 */
	private static Map<String, ODataMetaAnnotationTerm> globalAnnotationTerms = new HashMap<String, ODataMetaAnnotationTerm>();

	/*************************
	 * DATA CONVERSION INTERNAL METHODS:
	 * 
	 */

	/**
	 * Converts the property, to XScript, with its type. Simple sub-properties are converted into the corresponding
	 * XScript type, complex sub-properties into ComplexValue.
	 * 
	 * @param object
	 *            the property value to convert as Object
	 * @param type
	 *            the complex datatype in xscript
	 * @return the value as xscript
	 * @throws ODataParserException
	 */
	private ComplexValue convertComplexPropToXScript(Object object, DataType type) throws ODataParserException {
		// A null value maps to a null ComplexValue, so callers can pass unset complex properties
		// straight through.
		if (object == null) {
			return null;
		}
		ComplexValue complexValue = null;
		try {
			// The casts assume the caller has already checked isComplex on the type and that the
			// value is an ODataPropMap. On a mismatch a ClassCastException is thrown, which the
			// catch below reports as InternalError because it is not an XScript exception.
			ComplexType xType = (ComplexType) type;
			complexValue = ComplexValue.ofType(xType);
			ODataPropMap complexPropMap = (ODataPropMap) object;
			// Only sub-properties present in the map are set; anything the complex type defines
			// but the map lacks stays as ComplexValue.ofType created it.
			for (Map.Entry<String, ODataProperty> subEntry : complexPropMap.entrySet()) {
				String subPropName = subEntry.getKey();
				PropertyInfo subPropertyInfo = xType.getProperty(subPropName);
				
				Object subPropVal = complexPropMap.get(subPropName).getValue();
				
				// Nested complex sub-properties recurse into this method with their own complex
				// type, while simple ones go to convertDataToXScript keyed by the XScript type
				// code, so a complex-within-complex value is rebuilt level by level.
				if (subPropertyInfo.getType().isComplex()) {
					complexValue.setComplex(subPropertyInfo, convertComplexPropToXScript(subPropVal, subPropertyInfo.getType()));
				} else {
					complexValue.setValue(subPropertyInfo, convertDataToXScript(subPropVal, subPropertyInfo.getType().getCode()));
				}
			}
		} catch (RuntimeException e) {
			// Logging is guarded by the logger's current level, so the message is only produced
			// when errors are recorded; the same guard precedes every rethrow in this enum.
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to convert Complex Property.", e);
			}
			// isXScriptException separates failures raised inside the XScript library, reported
			// here as a serialization error, from all others such as casting or null access,
			// reported as InternalError.
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.DataSerializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
		return complexValue;
	}

	/**
	 * Converts a XScript DataType into a corresponding EdmType.
	 * 
	 * @param type
	 *            the type to convert as xscript
	 * @return the corresponding EdmType
	 * @throws ODataParserException
	 */
	static EDMType convertTypeFromXScript(DataType type) throws ODataParserException {
		EDMType xType = null;
		try {
			// the cases are XScript data type codes
			switch (type.getCode()) {
			// Both arbitrary-precision integers and decimals become Decimal, and both STRING and
			// CHAR become String, so the EDM type alone cannot tell which XScript code it came
			// from.
			case DataType.INTEGER:
			case DataType.DECIMAL:
				xType = EDMType.Decimal;
				break;
			case DataType.DOUBLE:
				xType = EDMType.Double;
				break;
			case DataType.FLOAT:
				xType = EDMType.Single;
				break;
			case DataType.BOOLEAN:
				xType = EDMType.Boolean;
				break;
			case DataType.STRING:
			case DataType.CHAR:
				xType = EDMType.String;
				break;
			case DataType.BYTE:
				xType = EDMType.SByte;
				break;
			case DataType.LOCAL_DATE_TIME:
				xType = EDMType.DateTime;
				break;
			case DataType.GLOBAL_DATE_TIME:
				xType = EDMType.DateTimeOffset;
				break;
			// A day-time duration is surfaced as the EDM Time type.
			case DataType.DAY_TIME_DURATION:
				xType = EDMType.Time;
				break;
			case DataType.UNSIGNED_BYTE:
				xType = EDMType.Byte;
				break;
			case DataType.INT:
				xType = EDMType.Int32;
				break;
			case DataType.SHORT:
				xType = EDMType.Int16;
				break;
			case DataType.LONG:
				xType = EDMType.Int64;
				break;
			case DataType.BINARY:
				xType = EDMType.Binary;
				break;
			case DataType.GUID_VALUE:
				xType = EDMType.Guid;
				break;
			// Any code not listed above, including complex and enum codes, yields Complex; callers
			// that need the actual name of such a type read it from DataType.getName instead.
			default:
				xType = EDMType.Complex;
				break;
			}
		} catch (RuntimeException e) {
			// The failing type is included in the logged message; XScript exceptions map to
			// DataDeserializationError.
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge.convertTypeFromXScript was unable to convert :" + type, e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
		return xType;
	}

	/**
	 * Builds the name-to-string annotation form. Each term's qualified name is split at its first
	 * dot into a prefix and a local name, and the prefix is looked up in xmlNamespaces to get the
	 * namespace. The value is rendered with toString. For a term "A.B.C" the prefix is "A" and the
	 * local name "B.C". A null list yields an empty map, and two annotations with the same
	 * resulting name keep the later value.
	 */
	private Map<AnnotationName, String> createAnnotationsFromXS(AnnotationList annotations, StringMap xmlNamespaces) {
		Map<AnnotationName, String> annoList = new HashMap<AnnotationName, String>();
		if (annotations != null) {
			for (int i = 0; i < annotations.length(); ++i) {
				Annotation xAnnotation = annotations.get(i);
				String termName = xAnnotation.getTerm().getQualifiedName();
				// A term name without any dot makes indexOf return -1, and substring(0, -1) then
				// throws StringIndexOutOfBoundsException, which propagates to the catch block of
				// the calling method.
				String termNS = termName.substring(0, termName.indexOf('.'));
				String termLocalName = termName.substring(termName.indexOf('.') + 1);
				String annoNS = xmlNamespaces.get(termNS);
				String annoValue = "";
				try {
					annoValue = xAnnotation.getValue().toString();
				} catch (JsonException e) {
					// just preserve the empty string
				}
				annoList.put(new AnnotationNameDefaultImpl(annoNS, termLocalName), annoValue);
			}
		}
		return annoList;
	}

	/**
	 * Converts an annotation value or a term default through convertDataFromXScript, keeping null
	 * as null; conversion failures surface from that method as ODataParserException.
	 */
	private Object createAnotationValueFromXS(DataValue value) {
		Object oValue = value;
		if (value == null) {
			oValue = null;
		} else {
			oValue = convertDataFromXScript(value);
		}
		return oValue;
	}

	/**
	 * Converts every entity container of the document, keyed by container name. For each one it
	 * gathers the imported function imports, the entity sets and both annotation forms before
	 * constructing the container object.
	 */
	private Map<String, ODataMetaEntityContainer> createEntityContainerMap(EntityContainerMap entityContainers, StringMap xmlNamespaces) throws ODataParserException {
		try {

			// The result map is presized to the number of entries in the XScript container map.
			Map<String, ODataMetaEntityContainer> containerMap = new HashMap<String, ODataMetaEntityContainer>(entityContainers.entries().length());
			StringList entityContainerNames = entityContainers.keys();

			for (int i = 0; i < entityContainerNames.length(); i++) {
				String name = entityContainerNames.get(i);
				EntityContainer xContainer = entityContainers.get(name);
				// The two helpers report their own failures as ODataParserException, mapping
				// XScript exceptions to MetadataDeserializationError.
				Map<String, ODataMetaFunctionImport> functionImports = createFunctionImportMap(xContainer, xmlNamespaces);
				Map<String, ODataMetaEntitySet> entitySets = createODataMetaEntitySetMap(xContainer, xmlNamespaces);
				AnnotationList xAnnoList = xContainer.getAnnotationList();
				Map<AnnotationName, String> annoList = createAnnotationsFromXS(xAnnoList, xmlNamespaces);
				Map<AnnotationName, ODataMetaAnnotation> v4AnnoList = createV4AnnotationsFromXS(xAnnoList);
				containerMap.put(name, new ODataMetaEntityContainerDefaultImpl(functionImports, entitySets, annoList, v4AnnoList));
			}
			return containerMap;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create EntityContainerMap.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Copies only the facets that are actually set into a string map, so an unset facet is absent
	 * rather than present with a null value. For a property with Nullable false and MaxLength 40
	 * the result holds Nullable=false and MaxLength=40 and nothing else. A null TypeFacets gives
	 * an empty map.
	 */
	private Map<String, String> createFacetsFromXS(TypeFacets typeFacets) {
		Map<String, String> facets = new HashMap<String, String>();
		if (typeFacets != null) {
			Boolean nullable = typeFacets.isNullable();
			if (nullable != null) {
				facets.put("Nullable", String.valueOf(nullable));
			}

			Boolean unicode = typeFacets.isUnicode();
			if (unicode != null) {
				facets.put("Unicode", String.valueOf(unicode));
			}

			Integer maxLength = typeFacets.getMaxLength();
			if (maxLength != null) {
				facets.put("MaxLength", String.valueOf(maxLength));
			}

			Integer precision = typeFacets.getPrecision();
			if (precision != null) {
				facets.put("Precision", String.valueOf(precision));
			}

			Integer scale = typeFacets.getScale();
			if (scale != null) {
				facets.put("Scale", String.valueOf(scale));
			}

			Integer SRID = typeFacets.getSrid();
			if (SRID != null) {
				facets.put("SRID", String.valueOf(SRID));
			}

			// The default value is stored in its XScript toString form, not converted to an API
			// value.
			DataValue dv = typeFacets.getDefaultValue();
			if (dv != null) {
				facets.put("DefaultValue", dv.toString());
			}
		}
		return facets;
	}

	/**
	 * Walks all data methods of the container but keeps only those marked as imported. It produces
	 * one function import per method name, carrying return type, parameters, bound entity set,
	 * HTTP method and both annotation forms.
	 */
	private Map<String, ODataMetaFunctionImport> createFunctionImportMap(EntityContainer xContainer, StringMap xmlNamespaces) throws ODataParserException {
		try {
			Map<String, ODataMetaFunctionImport> functionImports = new HashMap<String, ODataMetaFunctionImport>();
			DataMethodMap xDataMethods = xContainer.getDataMethods();
			StringList fimKeys = xDataMethods.keys();
			for (int i = 0; i < fimKeys.length(); i++) {
				DataMethod xDataMethod = xDataMethods.get(fimKeys.get(i));
				if (xDataMethod.isImported()) {
					String functionImportReturnType = null;
					boolean returnCollection = false;
					// A method without a return type keeps a null return type name and a
					// returnCollection of false.
					if (xDataMethod.getReturnType() != null) {
						EDMType type = convertTypeFromXScript(xDataMethod.getReturnType());
						functionImportReturnType = type.getText();
						// When the EDM mapping is Complex, the generic EDM text is replaced by the
						// XScript type's own name, so complex returns carry their schema type
						// name.
						if (type.equals(EDMType.Complex)) {
							functionImportReturnType = xDataMethod.getReturnType().getName();
						}
						returnCollection = xDataMethod.getReturnType().isList();
						if (returnCollection) {
							functionImportReturnType = functionImportReturnType.substring(0, functionImportReturnType.length() - 1);
						}
					}
					Map<String, ODataMetaFunctionParameter> functionParameters = new HashMap<String, ODataMetaFunctionParameter>();
					ParameterList parameterList = xDataMethod.getParameters();
					for (int j = 0; j < parameterList.length(); j++) {
						Parameter parameter = parameterList.get(j);
						EDMType type = convertTypeFromXScript(parameter.getType());
						String xType = type.getText();
						if (type.equals(EDMType.Complex)) {
							xType = parameter.getType().getName();
						}
						// Any parameter mode other than in-out or out, including plain in, maps to
						// IN.
						ParameterMode mode = ParameterMode.IN;
						if (parameter.getMode() == Parameter.MODE_IN_OUT) {
							mode = ParameterMode.INOUT;
						} else if (parameter.getMode() == Parameter.MODE_OUT) {
							mode = ParameterMode.OUT;
						}
						AnnotationList xAnnoList = parameter.getAnnotationList();
						Map<AnnotationName, String> annoList = createAnnotationsFromXS(xAnnoList, xmlNamespaces);
						Map<String, String> facets = createFacetsFromXS(parameter.getTypeFacets());
						// The parameter's collection flag comes from its type's isList. Parameters
						// are keyed by name, so a repeated name keeps only the last one.
						ODataMetaFunctionParameter metaParam = new ODataMetaFunctionParameterDefaultImpl(parameter.getName(), xType, parameter.getType().isList(), mode, annoList, facets);
						functionParameters.put(metaParam.getName(), metaParam);
					}
					AnnotationList xAnnoList = xDataMethod.getAnnotationList();
					Map<AnnotationName, String> annoList = createAnnotationsFromXS(xAnnoList, xmlNamespaces);
					String fmName = xDataMethod.getName();
					// Only a method bound to an entity set reports that set's name; otherwise the
					// import's entity set name stays null.
					String entitySetName = null;
					if (xDataMethod.getEntitySet() != null) {
						entitySetName = xDataMethod.getEntitySet().getName();
					}
					Map<AnnotationName, ODataMetaAnnotation> v4AnnoList = createV4AnnotationsFromXS(xAnnoList);
					functionImports.put(fmName,
							new ODataMetaFunctionImportDefaultImpl(fmName, functionImportReturnType, returnCollection, entitySetName, xDataMethod.getHttpMethod(), functionParameters,
									annoList, v4AnnoList));

				}
			}
			return functionImports;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create FunctionImportMap.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Builds one entity type. The same property list is passed to two helpers that split it by
	 * isNavigation into structural and navigation properties, and the type's annotations are
	 * converted in both forms. The media flag is taken directly from the XScript type.
	 */
	private ODataMetaEntityType createMetaEntityType(String entityTypeName, EntityType xType, StringMap xmlNamespaces) throws ODataParserException {
		final PropertyInfoList propertyInfoList = xType.getPropertyList();
		final Map<String, ODataMetaProperty> odataMetaPropertyList = createODataMetaProperties(propertyInfoList, xmlNamespaces);
		final Map<String, ODataMetaNavigationProperty> odataMetaNavPropertyList = createODataMetaNavigationProperties(propertyInfoList);
		final AnnotationList xAnnoList = xType.getAnnotationList();
		final Map<AnnotationName, String> annoList = createAnnotationsFromXS(xAnnoList, xmlNamespaces);
		Map<AnnotationName, ODataMetaAnnotation> v4AnnoList = createV4AnnotationsFromXS(xAnnoList);
		return new ODataMetaEntityTypeDefaultImpl(odataMetaPropertyList, entityTypeName, xType.isMedia(), odataMetaNavPropertyList, annoList, v4AnnoList);
	}

	/**
	 * Wraps one annotation as its converted term, its converted value and its qualifier; a null
	 * annotation yields null.
	 */
	private ODataMetaAnnotation createODataAnnotationFromXS(Annotation xAnnotation) throws ODataParserException {
		if (xAnnotation == null) {
			return null;
		}
		return new ODataAnnotationDefaultImpl(createODataAnotationTermFromXS(xAnnotation.getTerm()), createAnotationValueFromXS(xAnnotation.getValue()), xAnnotation.getQualifier());
	}

	/**
	 * Converts an annotation term, memoized in globalAnnotationTerms by qualified name, so every
	 * reference to the same name shares one object; a null term yields null.
	 */
	private ODataMetaAnnotationTerm createODataAnotationTermFromXS(AnnotationTerm term) throws ODataParserException {
		ODataMetaAnnotationTerm xTerm = null;
		if (term == null) {
			xTerm = null;
		} else {
			String termQName = term.getQualifiedName();
			xTerm = globalAnnotationTerms.get(termQName);
			if (xTerm == null) {
				// The empty term is registered before init is called. If converting the base term,
				// or the term's own annotations, leads back to this same name, the lookup above
				// finds this instance and the recursion ends there. Such a back reference receives
				// the instance before its fields are filled in.
				xTerm = new ODataAnnotationTermDefaultImpl();
				globalAnnotationTerms.put(termQName, xTerm);
				EDMType type = null;
				String typeName = null;
				// Complex term types keep their schema name; other types use the EDM text from
				// convertTypeFromXScript.
				if (term.getType().isComplex()) {
					type = EDMType.Complex;
					typeName = term.getType().getName();
				} else {
					type = convertTypeFromXScript(term.getType());
					typeName = type.getText();
				}
				List<String> appliesTo = new ArrayList<String>();
				StringList xAppliesTo = term.getAppliesTo();
				// A null applies-to list leaves appliesTo empty rather than null.
				if (xAppliesTo != null) {
					for (int i = 0; i < xAppliesTo.length(); i++) {
						appliesTo.add(xAppliesTo.get(i));
					}
				}
				Map<AnnotationName, ODataMetaAnnotation> annotations = createV4AnnotationsFromXS(term.getAnnotationList());
				// The base term is converted recursively through the same cache, while the default
				// value and facets reuse the value and facet helpers.
				xTerm.init(term.getName(), term.getLocalName(), termQName, type, typeName, createODataAnotationTermFromXS(term.getBaseTerm()), createAnotationValueFromXS(term.getDefaultValue()),
						appliesTo, this.createFacetsFromXS(term.getFacets()), annotations);
			}
		}
		return xTerm;
	}

	/**
	 * Converts each entity set of the container, keyed by the set's own name, recording the name
	 * of its entity type and both annotation forms.
	 */
	private Map<String, ODataMetaEntitySet> createODataMetaEntitySetMap(EntityContainer xContainer, StringMap xmlNamespaces) throws ODataParserException {
		try {
			Map<String, ODataMetaEntitySet> entitySets = new HashMap<String, ODataMetaEntitySet>(xContainer.getEntitySets().entries().length());
			StringList esKeys = xContainer.getEntitySets().keys();

			for (int i = 0; i < esKeys.length(); i++) {
				String esKey = esKeys.get(i);
				EntitySet xEntitySet = xContainer.getEntitySets().get(esKey);
				AnnotationList annotations = xEntitySet.getAnnotationList();
				Map<AnnotationName, String> annoList = createAnnotationsFromXS(annotations, xmlNamespaces);
				Map<AnnotationName, ODataMetaAnnotation> v4AnnoList = createV4AnnotationsFromXS(annotations);

				entitySets.put(xEntitySet.getName(), new ODataMetaEntitySetDefaultImpl(xEntitySet.getName(), xEntitySet.getEntityType().getName(), annoList, v4AnnoList));
			}

			return entitySets;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create MetaEntitySetMap.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Picks out the navigation properties of a property list. For a collection-valued navigation
	 * the target is the item type's name; otherwise it is the type's own name. The collection flag
	 * is isEntityList, so a property typed as a list of Order entities gets target Order and flag
	 * true. Only the annotation-object form is kept for navigation properties.
	 */
	private Map<String, ODataMetaNavigationProperty> createODataMetaNavigationProperties(PropertyInfoList propertyList) throws ODataParserException {
		Map<String, ODataMetaNavigationProperty> odataMetaNavPropertyList = new HashMap<String, ODataMetaNavigationProperty>();

		try {
			for (int i = 0, leni = propertyList.length(); i < leni; i++) {
				PropertyInfo propInfo = propertyList.get(i);
				if (propInfo.isNavigation()) {
					// The target name comes from getItemType for entity lists because the list
					// type itself is not the related entity type.
					String targetType = propInfo.getType().isEntityList() ? propInfo.getType().getItemType().getName() : propInfo.getType().getName();
					Map<AnnotationName, ODataMetaAnnotation> annotations = createV4AnnotationsFromXS(propInfo.getAnnotationList());
					ODataMetaNavigationProperty metaNav = new ODataMetaNavigationPropertyDefaultImpl(propInfo.getName(), targetType, propInfo.getType().isEntityList(), annotations);
					odataMetaNavPropertyList.put(metaNav.getName(), metaNav);
				}
			}
			return odataMetaNavPropertyList;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create MetaNavigationProperties.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Converts the non-navigation properties of an entity or complex type. Complex-typed
	 * properties get EDMType.Complex and their schema type name; others get the EDM type from
	 * convertTypeFromXScript and its text as the name. Each entry carries the key flag, both
	 * annotation forms and the facets, keyed by property name.
	 */
	private Map<String, ODataMetaProperty> createODataMetaProperties(PropertyInfoList propertyList, StringMap xmlNamespaces) throws ODataParserException {
		try {
			Map<String, ODataMetaProperty> odataMetaPropertyList = new HashMap<String, ODataMetaProperty>();
			for (int i = 0, leni = propertyList.length(); i < leni; i++) {
				PropertyInfo propInfo = propertyList.get(i);
				if (!propInfo.isNavigation()) {
					EDMType edmType = null;
					String typeName = null;
					if (propInfo.getType().isComplex()) {
						edmType = EDMType.Complex;
						typeName = propInfo.getType().getName();
					} else {
						edmType = convertTypeFromXScript(propInfo.getType());
						typeName = edmType.getText();
					}
					Map<AnnotationName, String> annotations = createAnnotationsFromXS(propInfo.getAnnotationList(), xmlNamespaces);
					Map<String, String> facets = createFacetsFromXS(propInfo.getTypeFacets());
					Map<AnnotationName, ODataMetaAnnotation> v4Annotations = createV4AnnotationsFromXS(propInfo.getAnnotationList());
					ODataMetaPropertyDefaultImpl metaProp = new ODataMetaPropertyDefaultImpl(propInfo.getName(), edmType, typeName, propInfo.isKey(), annotations, facets, v4Annotations);
					odataMetaPropertyList.put(propInfo.getName(), metaProp);
				}
			}

			return odataMetaPropertyList;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create Metadata Properties.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Builds the annotation-object form. Each annotation is keyed by the part of its term's
	 * qualified name before the last dot, together with the term's local name, and the value is
	 * the fully converted annotation. For "A.B.C" the namespace is "A.B", whereas
	 * createAnnotationsFromXS splits at the first dot and resolves the prefix through the XML
	 * namespaces. A null list gives an empty map.
	 */
	private Map<AnnotationName, ODataMetaAnnotation> createV4AnnotationsFromXS(AnnotationList annotations) throws ODataParserException {
		Map<AnnotationName, ODataMetaAnnotation> annoList = new HashMap<AnnotationName, ODataMetaAnnotation>();
		if (annotations != null) {
			for (int i = 0; i < annotations.length(); ++i) {
				Annotation xAnnotation = annotations.get(i);
				AnnotationTerm xTerm = xAnnotation.getTerm();
				String termName = xTerm.getQualifiedName();
				String termNS = termName.substring(0, termName.lastIndexOf('.'));
				annoList.put(new AnnotationNameDefaultImpl(termNS, xTerm.getLocalName()), createODataAnnotationFromXS(xAnnotation));
			}
		}
		return annoList;
	}

	/**
	 * Reads a complex value into an ODataPropMap with one ODataProperty per structural property of
	 * the complex type. It recurses for nested complex properties and uses convertDataFromXScript
	 * for the rest. When the given type is not complex, the map comes back empty.
	 */
	private ODataPropMap handleComplexProperty(DataValue xComplx, DataType xPropertyType) throws ODataParserException {
		try {
			ODataPropMap complexPropMap = new ODataPropMapDefaultImpl();
			if (xPropertyType.isComplex()) {
				ComplexValue xCmplx = (ComplexValue) xComplx;
				ComplexType ct = (ComplexType) xPropertyType;
				PropertyInfoList pil = ct.getStructuralProperties();
				for (int i = 0; i < pil.length(); i++) {
					PropertyInfo pi = pil.get(i);

					DataValue dv = xCmplx.getValue(pi);
					// A nested complex property becomes a property whose value is itself an
					// ODataPropMap, so the result mirrors the nesting of the XScript value.
					if (pi.getDataType().isComplex()) {
						complexPropMap.put(pi.getName(), new ODataPropertyDefaultImpl(pi.getName(), (handleComplexProperty(dv, pi.getType()))));
					} else {
						complexPropMap.put(pi.getName(), new ODataPropertyDefaultImpl(pi.getName(), convertDataFromXScript(dv)));
					}
				}
			}
			return complexPropMap;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge  was unable to handle ComplexProperty.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/*****************************
	 * DATA CONVERSION PUBLIC API: (All objects in this API should throw ODataParserExceptions wrapped with the
	 * corresponding runtime exception that makes sense in the context of converting that object.
	 * 
	 */

	/**
	 * Checks whether an exception belongs to the XScript API, so that a fitting error code can be reported.
	 */
	public static boolean isXScriptException(RuntimeException e) {		
		// The test uses the package prefix of the exception's runtime class. Any exception class
		// under the com.sap.xscript packages counts, while JDK exceptions such as
		// NullPointerException or ClassCastException do not.
		return e.getClass().getName().startsWith("com.sap.xscript");
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions, including the ODataParserException thrown
	 * below, leave this method without a throws clause, so the compiler does not force callers to
	 * handle them.
	 */
	@SneakyThrows
	public Object convertDataFromXScript(DataValue value) {
		Object edmValue = null;
		// A null XScript value converts to null without entering the switch.
		if (value == null) {
			edmValue = null;
		} else {
			try {
				// the cases are XScript data type codes
				switch (value.getDataType().getCode()) {
				// The switch dispatches on the runtime data type code of the value itself, not on
				// a declared property type. Simple values map to the boxed Java value that the
				// XScript wrapper holds.
				case DataType.BOOLEAN:
					edmValue = ((BooleanValue) value).getValue();
					break;
				case DataType.INT:
					edmValue = ((IntValue) value).getValue();
					break;
				case DataType.DECIMAL:
					edmValue = ((DecimalValue) value).getValue();
					break;
				// Date-time values become a java.util.Calendar obtained from getInstance, that is,
				// in the default time zone and locale.
				case DataType.LOCAL_DATE_TIME:
					Calendar oDateTime = Calendar.getInstance();
					LocalDateTime oDT = (LocalDateTime) value;
					// clear removes the current time that getInstance filled in, so any field not
					// set below stays at its cleared default rather than at today's value.
					oDateTime.clear();
					oDateTime.set(Calendar.YEAR, oDT.getYear());
					// XScript months run from 1 to 12 while Calendar.MONTH is zero-based, so March
					// (3) is stored as 2.
					oDateTime.set(Calendar.MONTH, oDT.getMonth() - 1);
					oDateTime.set(Calendar.DAY_OF_MONTH, oDT.getDay());
					oDateTime.set(Calendar.DAY_OF_WEEK, oDT.getDayOfWeek());
					oDateTime.set(Calendar.DAY_OF_YEAR, oDT.getDayOfYear());
					oDateTime.set(Calendar.HOUR, oDT.getHour());
					oDateTime.set(Calendar.MINUTE, oDT.getMinute());
					oDateTime.set(Calendar.SECOND, oDT.getSecond());
					// Nanoseconds are reduced to milliseconds by integer division, dropping finer
					// precision: 123456789 ns becomes 123 ms.
					oDateTime.set(Calendar.MILLISECOND, oDT.getNano() / 1000000);
					edmValue = oDateTime;
					break;
				case DataType.STRING:
					edmValue = ((StringValue) value).getValue();
					break;
				case DataType.FLOAT:
					edmValue = ((FloatValue) value).getValue();
					break;
				case DataType.UNSIGNED_BYTE:
					edmValue = ((UnsignedByte) value).getValue();
					break;
				case DataType.BYTE:
					edmValue = ((ByteValue) value).getValue();
					break;
				case DataType.LONG:
					edmValue = ((LongValue) value).getValue();
					break;
				case DataType.SHORT:
					edmValue = ((ShortValue) value).getValue();
					break;
				case DataType.BINARY:
					edmValue = ((BinaryValue) value).getValue();
					break;
				// Global date-time values are copied field by field in the same way as local ones.
				case DataType.GLOBAL_DATE_TIME:
					GlobalDateTime gdt = (GlobalDateTime) value;
					Calendar oGT = Calendar.getInstance();
					oGT.clear();
					oGT.set(Calendar.YEAR, gdt.getYear());
					oGT.set(Calendar.MONTH, gdt.getMonth() - 1);
					oGT.set(Calendar.DAY_OF_MONTH, gdt.getDay());
					oGT.set(Calendar.DAY_OF_WEEK, gdt.getDayOfWeek());
					oGT.set(Calendar.DAY_OF_YEAR, gdt.getDayOfYear());
					oGT.set(Calendar.HOUR, gdt.getHour());
					oGT.set(Calendar.MINUTE, gdt.getMinute());
					oGT.set(Calendar.SECOND, gdt.getSecond());
					oGT.set(Calendar.MILLISECOND, gdt.getNano() / 1000000);
					edmValue = oGT;
					break;
				case DataType.LOCAL_TIME:
					LocalTime time = (LocalTime) value;
					Calendar oTime = Calendar.getInstance();
					oTime.clear();
					oTime.set(Calendar.HOUR_OF_DAY, time.getHour());
					oTime.set(Calendar.MINUTE, time.getMinute());
					oTime.set(Calendar.SECOND, time.getSecond());
					oTime.set(Calendar.MILLISECOND, time.getNano() / 1000);
					edmValue = oTime;
					break;
				// Dates set only year, month and day on a cleared Calendar, so the time fields
				// keep their cleared values.
				case DataType.LOCAL_DATE:
					LocalDate ld = (LocalDate) value;
					Calendar oDate = Calendar.getInstance();
					oDate.clear();
					oDate.set(Calendar.YEAR, ld.getYear());
					oDate.set(Calendar.MONTH, ld.getMonth() - 1);
					oDate.set(Calendar.DAY_OF_MONTH, ld.getDay());
					edmValue = oDate;
					break;
				// Day-time durations become an ODataDuration with days, hours and minutes copied,
				// and seconds carried as a BigDecimal. A negative XScript sign sets the negative
				// flag while the components keep the values XScript reports.
				case DataType.DAY_TIME_DURATION:
					DayTimeDuration xDayTimeDuration = (DayTimeDuration) value;
					ODataDurationDefaultImpl duration = new ODataDurationDefaultImpl();
					edmValue = duration;
					duration.setDays(xDayTimeDuration.getDays());
					duration.setHours(xDayTimeDuration.getHours());
					duration.setMinutes(xDayTimeDuration.getMinutes());
					BigDecimal seconds = BigDecimal.valueOf(((DayTimeDuration) value).getSeconds());
					duration.setSeconds(seconds);
					if (xDayTimeDuration.getSign() < 0) {
						duration.setNegative(true);
					}
					break;
				// Year-month durations carry only years and months, with the same sign handling.
				case DataType.YEAR_MONTH_DURATION:
					YearMonthDuration xYearMonthDuration = (YearMonthDuration) value;
					ODataDurationDefaultImpl ymDuration = new ODataDurationDefaultImpl();
					edmValue = ymDuration;
					ymDuration.setMonths(xYearMonthDuration.getMonths());
					ymDuration.setYears(xYearMonthDuration.getYears());
					if (xYearMonthDuration.getSign() < 0) {
						ymDuration.setNegative(true);
					}
					break;
				case DataType.DOUBLE:
					edmValue = ((DoubleValue) value).getValue();
					break;
				case DataType.CHAR:
					edmValue = ((CharValue) value).getValue();
					break;
				case DataType.INTEGER:
					edmValue = ((IntegerValue) value).getValue();
					break;
				// Complex values become an ODataPropMap through handleComplexProperty, using the
				// value's own complex type.
				case DataType.COMPLEX_VALUE:
					edmValue = handleComplexProperty((ComplexValue) value, ((ComplexValue) value).getDataType());

					break;
				// GUIDs travel through their binary form, so no string formatting is involved in
				// either direction.
				case DataType.GUID_VALUE:
					GuidValue guidValue = ((GuidValue) value);
					ODataGuidDefaultImpl oGuid = ODataGuidDefaultImpl.initWithBinary(guidValue.getValue().toBinary());
					edmValue = oGuid;
					break;
				// Enums become an object holding the type's local and qualified names, the chosen
				// member name, the names of all members in member-list order, and the flags
				// marker.
				case DataType.ENUM_VALUE:
					EnumValue enmVal = (EnumValue) value;
					EnumType enmType = (EnumType) enmVal.getDataType();

					List<String> names = new ArrayList<String>();
					EnumValueList values = enmType.getMemberList();
					for (int i = 0; i < values.length(); i++) {
						names.add(values.get(i).getName());
					}
					edmValue = new ODataEnumDefaultImpl(enmType.getLocalName(), enmType.getQualifiedName(), enmVal.getName(), names, enmType.isFlags());
					break;
				// Each element of a complex collection converts through the COMPLEX_VALUE branch
				// above, which returns an ODataPropMap, hence the cast.
				case DataType.COMPLEX_VALUE_LIST:
					ComplexValueList higherComplexValueList = (ComplexValueList) value;
					List<ODataPropMap> complexValueList = new ArrayList<ODataPropMap>();
					for (int i = 0; i < higherComplexValueList.length(); i++) {
						complexValueList.add((ODataPropMap) this.convertDataFromXScript(higherComplexValueList.get(i)));
					}
					edmValue = new ODataComplexValueCollectionDefaultImpl(complexValueList);
					break;
				// Primitive collections record the EDM type of their declared item type and
				// convert each element individually.
				case DataType.DATA_VALUE_LIST:
					DataValueList lowerValueList = (DataValueList) value;
					EDMType edmType = convertTypeFromXScript(lowerValueList.getDataType().getItemType());
					List<Object> valueList = new ArrayList<Object>();
					for (int i = 0; i < lowerValueList.length(); i++) {
						valueList.add(ODataAPIBridge.inst.convertDataFromXScript(lowerValueList.get(i)));
					}
					edmValue = new ODataValueCollectionDefaultImpl(valueList, edmType);
					break;
				// Property and navigation paths are kept only as their string form.
				case DataType.STRUCTURAL_PATH:
					edmValue = new ODataPropertyPathDefaultImpl(((DataPath) value).toString());
					break;
				case DataType.NAVIGATION_PATH:
					edmValue = new ODataNavigationPropertyPathDefaultImpl(((DataPath) value).toString());
					break;
				// Any other type code is reported as DataDeserializationError with the numeric
				// code in the message.
				default:
					ODataParserException oe = new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, "Unrecognized data type: " + value.getDataType().getCode());
					if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
						OnlineODataStore.getLogger().logError("Unrecognized data type: " + value.getDataType().getCode(), oe);
					}
					throw oe;
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge DataValue conversion error.", e);
				}
				// Runtime failures inside the switch, such as a cast that does not match the
				// reported type code, are rewrapped: XScript exceptions as
				// DataDeserializationError, all others as InternalError.
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return edmValue;
	}

	/**
	 * Works in the reverse direction of convertDataFromXScript and is driven by the target
	 * property's type code rather than the Java class of the value. The object must therefore
	 * already be the Java type the code expects: Boolean for BOOLEAN, BigDecimal for DECIMAL,
	 * Calendar for dates and times. Otherwise the cast fails and is reported as InternalError.
	 * SneakyThrows again lets the checked exception through undeclared.
	 */
	@SneakyThrows
	public DataValue convertDataToXScript(Object object, int typeCode) {
		DataValue apiValue = null;
		// Null converts to null for every type code, even an unsupported one.
		if (object == null) {
			apiValue = null;
		} else {
			try {
				// the cases are XScript data type codes
				switch (typeCode) {
				case DataType.BOOLEAN:
					apiValue = BooleanValue.of((Boolean) object);
					break;
				case DataType.INT:
					apiValue = IntValue.of((Integer) object);
					break;
				case DataType.DECIMAL:
					apiValue = DecimalValue.of((BigDecimal) object);
					break;
				// Calendar months are zero-based, so one is added: a Calendar with MONTH 0 yields
				// January, month 1.
				case DataType.LOCAL_DATE:
					Calendar oCal = (Calendar) object;
					apiValue = LocalDate.of(oCal.get(Calendar.YEAR), oCal.get(Calendar.MONTH) + 1, oCal.get(Calendar.DAY_OF_MONTH));
					break;
				case DataType.STRING:
					apiValue = StringValue.of((String) object);
					break;
				case DataType.FLOAT:
					apiValue = FloatValue.of((Float) object);
					break;
				case DataType.BYTE:
					apiValue = ByteValue.of((Byte) object);
					break;
				case DataType.LONG:
					apiValue = LongValue.of((Long) object);
					break;
				case DataType.SHORT:
					apiValue = ShortValue.of((Short) object);
					break;
				case DataType.BINARY:
					apiValue = BinaryValue.of((byte[]) object);
					break;
				// Fields are read from the Calendar in its own time zone, with HOUR_OF_DAY giving
				// the 0 to 23 hour. Milliseconds are widened to nanoseconds, so 250 ms becomes
				// 250000000 ns.
				case DataType.GLOBAL_DATE_TIME:
					Calendar gregCal2 = (Calendar) object;
					apiValue = GlobalDateTime.of(gregCal2.get(Calendar.YEAR), gregCal2.get(Calendar.MONTH) + 1, gregCal2.get(Calendar.DAY_OF_MONTH), gregCal2.get(Calendar.HOUR_OF_DAY),
							gregCal2.get(Calendar.MINUTE), gregCal2.get(Calendar.SECOND), gregCal2.get(Calendar.MILLISECOND) * 1000000, 0);
					break;
				case DataType.LOCAL_TIME:
					Calendar timeCal = (Calendar) object;
					apiValue = LocalTime.of(timeCal.get(Calendar.HOUR_OF_DAY), timeCal.get(Calendar.MINUTE), timeCal.get(Calendar.SECOND), timeCal.get(Calendar.MILLISECOND) * 1000);
					break;
				case DataType.LOCAL_DATE_TIME:
					Calendar gregCal3 = (Calendar) object;
					apiValue = LocalDateTime.of(gregCal3.get(Calendar.YEAR), gregCal3.get(Calendar.MONTH) + 1, gregCal3.get(Calendar.DAY_OF_MONTH), gregCal3.get(Calendar.HOUR_OF_DAY),
							gregCal3.get(Calendar.MINUTE), gregCal3.get(Calendar.SECOND), gregCal3.get(Calendar.MILLISECOND) * 1000000);
					break;
				// The duration's seconds are split into whole seconds and nanoseconds. For 12.345
				// seconds, intValue gives 12, and the fractional part 0.345 moved nine places
				// right gives 345000000. The negative flag becomes sign -1; otherwise the sign is
				// 1.
				case DataType.DAY_TIME_DURATION:
					ODataDuration oDuration = (ODataDuration) object;
					apiValue = DayTimeDuration.of(oDuration.isNegative() ? -1 : 1, oDuration.getDays(), oDuration.getHours(), oDuration.getMinutes(), oDuration.getSeconds().intValue(),
							oDuration.getSeconds().remainder(BigDecimal.ONE).movePointRight(9).intValue());
					break;
				case DataType.YEAR_MONTH_DURATION:
					ODataDuration oDurationYM = (ODataDuration) object;
					apiValue = YearMonthDuration.of(oDurationYM.isNegative() ? -1 : 1, oDurationYM.getYears(), oDurationYM.getMonths());
					break;
				case DataType.DOUBLE:
					apiValue = DoubleValue.of((Double) object);
					break;
				case 4:
					apiValue = CharValue.of((Character) object);
					break;
				case 9:
					apiValue = IntegerValue.of((BigInteger) object);
					break;
				case 18:
					ODataGuid oGuid = (ODataGuid) object;
					GUID guid = GUID.fromBinary((oGuid.guidAsBinary()));
					apiValue = GuidValue.of(guid);
					break;
				// An unsupported type code fails with DataSerializationError naming the code.
				default:
					ODataParserException oe = new ODataParserException(ODataParserException.ErrorCode.DataSerializationError, "Unrecognized XScript type code: " + typeCode);
					if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
						OnlineODataStore.getLogger().logError("Unrecognized XScript type code: " + typeCode, oe);
					}
					throw oe;
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge DataValue conversion error.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataSerializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return apiValue;

	}

	/**
	 * Converts one XScript entity into an API entity: structural properties first, then read, edit
	 * and media links, then navigation properties. Navigation recurses into this method for inline
	 * single entities and into createEntitySet for inline collections. The service URL is used
	 * only for media resource URLs, and serviceJSON chooses the format of the contexts built for
	 * inline entities. A null entity returns null.
	 */
	@SneakyThrows
	public ODataEntity createEntity(EntityValue xEntity, CsdlDocument metadataXML, DataContext serviceContext, URL serviceURLProduct, boolean serviceJSON) {
		ODataEntityDefaultImpl odataEntity = null;
		if (xEntity == null) {
			odataEntity = null;
		} else {
			try {
				EntityType type = xEntity.getEntityType();
				// The API entity is named after the XScript entity type and keeps that entity's
				// tag.
				odataEntity = new ODataEntityDefaultImpl(type.getName());
				odataEntity.setEtag(xEntity.getEntityTag());
				PropertyInfo propInfo = null;
				DataValue val = null;
				PropertyInfoList propInfoList = type.getStructuralProperties();
				for (int j = 0; j < propInfoList.length(); j++) {
					propInfo = propInfoList.get(j);
					// Complex properties are always added, while simple properties appear only
					// when their value is non-null, so an absent simple value leaves no entry in
					// the property map.
					if (propInfo.getType().isComplex()) {
						ODataPropMap cpm = handleComplexProperty(xEntity.getValue(propInfo), propInfo.getType());
						odataEntity.getProperties().put(propInfo.getName(), new ODataPropertyDefaultImpl(propInfo.getName(), cpm));
					} else {
						val = xEntity.getValue(propInfo);
						if (val != null) {
							Object oValue = convertDataFromXScript(val);
							ODataPropertyDefaultImpl prop = new ODataPropertyDefaultImpl(propInfo.getName(), oValue);
							odataEntity.getProperties().put(propInfo.getName(), prop);
						}
					}
				}
				String readPath = xEntity.getReadLink();
				String editPath = xEntity.getEditLink();
				// If only the edit link is known it also serves as the read link. If neither is
				// known, both are set to the canonical URL built from the entity and the service
				// context. A read link without an edit link leaves the edit path null.
				if (readPath == null && editPath != null) {
					readPath = editPath;

				} else if (readPath == null && editPath == null) {
					editPath = readPath = UrlConventions.formatCanonical(xEntity, serviceContext);
				}
				odataEntity.setResourcePath(readPath);
				odataEntity.setEditResourcePath(editPath);
				
				// Media entities get resource and edit URLs made of the service URL, the read or
				// edit path and "/$value". A slash is inserted only when the service URL lacks a
				// trailing one, so a service URL ending in "svc" with path "Photos(1)" gives
				// "svc/Photos(1)/$value" at the end.
				if (xEntity.getEntityType().isMedia()) {
					try {
						URL resourceURL = null;
						URL editResourceURL = null;
						String serviceURL = serviceURLProduct.toString();
						if (serviceURL.endsWith("/")) {
							resourceURL = new URL(serviceURL + readPath + "/$value");
							editResourceURL = new URL(serviceURL + editPath + "/$value");
						} else {
							resourceURL = new URL(serviceURL + "/" + readPath + "/$value");
							editResourceURL = new URL(serviceURL + "/" + editPath + "/$value");
						}
						odataEntity.setMediaLink(xEntity.getMediaType(), resourceURL, editResourceURL);
					} catch (MalformedURLException e) {
						// A malformed media URL stops the whole entity conversion with
						// DataDeserializationError.
						if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
							OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to convert media Entity.", e);
						}
						throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
					}
				}
				DataType xdt;
				PropertyInfoList PIL = type.getNavigationProperties();
				for (int j = 0; j < PIL.length(); j++) {
					ODataNavigationPropertyDefaultImpl prop;
					prop = new ODataNavigationPropertyDefaultImpl();
					PropertyInfo pi = PIL.get(j);
					val = xEntity.getValue(pi);
					// Navigation properties without a value are skipped entirely and are not
					// registered on the entity.
					if (val != null) {
						xdt = pi.getType();
						if (xdt.isEntity()) {
							EntityValue entity = (EntityValue) val;
							// A deferred single entity is stored as its read-link string. An
							// expanded one is converted recursively with a data context built for
							// the related entity's own entity set, in JSON or ATOM form according
							// to serviceJSON.
							if (entity.isDeferred()) {
								prop.setNavigationContent(entity.getReadLink());
							} else {
								DataContext ctx = serviceJSON ? ODataContext.forJSON(metadataXML, entity.getEntitySet()) : ODataContext.forATOM(metadataXML, entity.getEntitySet());
								ODataEntity processedEntity = createEntity((EntityValue) val, metadataXML, ctx, serviceURLProduct, serviceJSON);
								prop.setNavigationContent(processedEntity);
							}
						} else if (xdt.isEntityList()) {
							EntityValueList list = (EntityValueList) val;
							// Collections follow the same rule: a deferred one becomes its read
							// link, and an expanded one becomes a full ODataEntitySet.
							if (list.isDeferred()) {
								prop.setNavigationContent(list.getReadLink());
							} else {
								prop.setNavigationContent(this.createEntitySet(list, metadataXML, serviceURLProduct, serviceJSON));
							}
						} else {
							// Any navigation type other than entity or entity list is rejected
							// with ValidationError.
							ODataParserException oe = new ODataParserException(ODataParserException.ErrorCode.ValidationError, "Illegal Navigation PropertyType: " + pi.getName() + ", type: "
									+ xdt);
							if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
								OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to handle Illegal Navigation PropertyType", oe);
							}
							throw oe;
						}
						odataEntity.setNavigationProperty(pi.getName(), prop);
					}
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge.createEntity was unable to convert Entity.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return odataEntity;
	}

	/**
	 * Converts a feed. Deleted entries are collected by entity ID, and the rest are converted
	 * through createEntity, each with a new data context for its own entity set. The result
	 * carries the delta link, the read and next links and the deleted IDs. A null list gives null.
	 */
	public ODataEntitySet createEntitySet(EntityValueList xEntityList, CsdlDocument metadataXML, URL serviceURLProduct, boolean serviceJSON) throws ODataParserException {
		ODataEntitySetDefaultImpl entitySetImpl = null;
		if (xEntityList == null) {
			entitySetImpl = null;
		} else {
			try {
				List<ODataEntity> entities = new ArrayList<ODataEntity>();
				DataContext dc = null;
				Set<String> deletedEntities = new HashSet<String>();
				for (int i = 0; i < xEntityList.length(); i++) {
					EntityValue xEnValue = xEntityList.get(i);
					if (xEnValue.isDeleted()) {
						deletedEntities.add(xEnValue.getEntityId());
					} else {
						dc = serviceJSON ? ODataContext.forJSON(metadataXML, xEnValue.getEntitySet()) : ODataContext.forATOM(metadataXML, xEnValue.getEntitySet());
						entities.add(createEntity(xEnValue, metadataXML, dc, serviceURLProduct, serviceJSON));
					}
				}
				// The count is the raw length of the XScript list, so deleted entries are
				// included: a list of 5 entries with 2 deletions reports 5 while holding 3
				// entities.
				int count = xEntityList.length();
				// The delta link is passed to the constructor together with the count and the
				// deleted IDs.
				String key = xEntityList.getDeltaLink();
				entitySetImpl = new ODataEntitySetDefaultImpl(count, key, deletedEntities);
				entitySetImpl.setEntities(entities);

				entitySetImpl.setResourcePath(xEntityList.getReadLink());
				entitySetImpl.setNextResourcePath(xEntityList.getNextLink());
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create EntitySet.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return entitySetImpl;
	}

	/**
	 * Works in the reverse direction of createEntitySet: builds an XScript list from the API
	 * entity set. It copies the read and next links when they are set and converts each entity
	 * with createXScriptEntity using one shared context. A null entity list in the set produces an
	 * empty feed, while a null set returns null.
	 */
	public EntityValueList createFeed(ODataEntitySet entitySet, CsdlDocument metadata, DataContext context) throws ODataParserException {
		EntityValueList feed = null;
		if (entitySet == null) {
			feed = null;
		} else {
			try {
				feed = new EntityValueList();

				String resourcePath = entitySet.getResourcePath();
				if (resourcePath != null) {
					feed.setReadLink(resourcePath);
				}

				String nextResourcePath = entitySet.getNextResourcePath();
				if (nextResourcePath != null) {
					feed.setNextLink(nextResourcePath);
				}

				List<ODataEntity> entities = entitySet.getEntities();
				if (entities != null) {

					for (ODataEntity entity : entities) {
						feed.add(createXScriptEntity(entity, metadata, context));
					}
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create Feed.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataSerializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return feed;
	}

	/**
	 * Reads an entity reference. A deferred reference yields a link to its read link. Otherwise a
	 * link is made only when the value's data type code is STRING, using its converted string. Any
	 * other case, and a null reference, returns null.
	 */
	public ODataLink createLink(EntityValue xReference) throws ODataParserException {
		ODataLinkDefaultImpl link = null;
		if (xReference != null) {
			try {
				if (xReference.isDeferred()) {
					link = new ODataLinkDefaultImpl(xReference.getReadLink());
				} else {
					DataType dt = xReference.getDataType();
					if (dt.getCode() == DataType.STRING) {
						String value = (String) convertDataFromXScript(xReference);
						link = new ODataLinkDefaultImpl(value);
					}
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create Link.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return link;

	}

	/**
	 * Converts each reference with createLink, keeping list order; entries for which createLink
	 * returns null are added as null.
	 */
	public ODataLinkList createLinkList(EntityValueList xReferenceList) throws ODataParserException {
		try {
			List<ODataLink> list = new ArrayList<ODataLink>();
			for (int i = 0; i < xReferenceList.length(); i++) {
				EntityValue ev = xReferenceList.get(i);
				ODataLink link = createLink(ev);
				list.add(link);
			}
			return new ODataLinkListDefaultImpl(list);
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create LinkList.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Builds the metadata model from a parsed CSDL document. It collects the schema names,
	 * converts entity types, then complex types, then entity containers, and stores the raw
	 * metadata string alongside. A null document, or one with no data schemas, yields null rather
	 * than an empty model.
	 */
	public ODataMetadata createMetadata(CsdlDocument xDocument, String metadataString) throws ODataParserException {
		ODataMetadataDefaultImpl metadata = null;
		if (xDocument != null) {
			try {
				Set<String> dataSchemas = new HashSet<String>();

				DataSchemaMap dataSchemasMap = xDocument.getDataSchemas();
				// An empty schema map skips all conversion and leaves metadata null.
				if (dataSchemasMap.entries().length() != 0) {
					Map<String, ODataMetaEntityType> metaEntityTypes = new HashMap<String, ODataMetaEntityType>();
					Map<String, ODataMetaComplexType> complexTypes = new HashMap<String, ODataMetaComplexType>();

					StringList dataSchemaMapKeys = dataSchemasMap.keys();

					for (int i = 0; i < dataSchemaMapKeys.length(); i++) {
						dataSchemas.add(dataSchemaMapKeys.get(i));
					}

					EntityTypeMap entityTypeMap = xDocument.getEntityTypes();
					StringList keys = entityTypeMap.keys();

					ODataMetaEntityType metaEntityType = null;

					for (int i = 0; i < keys.length(); i++) {
						// Entity types are keyed by the name the converted type reports, which is
						// the entity type map key passed in.
						metaEntityType = createMetaEntityType(keys.get(i), entityTypeMap.get(keys.get(i)), xDocument.getXmlNamespaces());
						metaEntityTypes.put(metaEntityType.getName(), metaEntityType);
					}
					ComplexTypeMap xCplxTypes = xDocument.getComplexTypes();
					StringList complexKeys = xCplxTypes.keys();
					for (int i = 0; i < complexKeys.length(); i++) {
						String complexKey = complexKeys.get(i);
						ComplexType xcomplexType = xCplxTypes.get(complexKey);
						PropertyInfoList propertyList = xcomplexType.getPropertyList();
						List<String> propertyNames = new ArrayList<String>(propertyList.length());
						for (int j = 0; j < propertyList.length(); j++) {
							propertyNames.add(propertyList.get(j).getName());
						}
						// Complex types reuse the property conversion used for entity types, so
						// only their non-navigation properties are converted; the type itself
						// keeps only the annotation-object form.
						Map<String, ODataMetaProperty> odmProperties = createODataMetaProperties(propertyList, xDocument.getXmlNamespaces());

						Map<AnnotationName, ODataMetaAnnotation> v4AnnoList = createV4AnnotationsFromXS(xcomplexType.getAnnotationList());
						complexTypes.put(complexKey, new ODataMetaComplexTypeDefaultImpl(odmProperties, v4AnnoList));
					}
					// Containers are converted after all types, from the same document's XML
					// namespace map.
					Map<String, ODataMetaEntityContainer> entityContainerMap = createEntityContainerMap(xDocument.getEntityContainers(), xDocument.getXmlNamespaces());
					metadata = new ODataMetadataDefaultImpl(dataSchemas, metaEntityTypes, complexTypes, entityContainerMap, metadataString);
				}
			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create Metadata.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.MetadataDeserializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return metadata;
	}

	/**
	 * Copies the error code and message of an XScript error response; XScript failures here are
	 * reported as ODataErrorDeserializationError.
	 */
	public ODataError createODataError(ErrorResponse response) throws ODataParserException {
		try {
			return new ODataErrorDefaultImpl(response.getCode(), response.getMessage());
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create ODataError.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.ODataErrorDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}
	}

	/**
	 * Wraps one XScript value as a named property: complex values become an ODataPropMap through
	 * handleComplexProperty, others go through convertDataFromXScript. The value's data type is
	 * read first, so a null value throws NullPointerException, which is reported as InternalError.
	 */
	public ODataProperty createProperty(String propertyName, DataValue datavalue) throws ODataParserException {
		try {
			ODataProperty property = new ODataPropertyDefaultImpl(propertyName);
			if (datavalue.getDataType().isComplex()) {
				ODataPropMap cpm = handleComplexProperty(datavalue, datavalue.getDataType());
				property.setValue(cpm);
			} else {
				property.setValue(convertDataFromXScript(datavalue));
			}
			return property;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to create Property.", e);
			}
			if (isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, e);
			} else {
				throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
			}
		}

	}

	/**
	 * Converts an API entity back into an XScript entity, using the entity type looked up by name
	 * in the metadata document. Links and media type are copied when present and inline navigation
	 * content is converted recursively. Then the entity tag and the non-null properties are set. A
	 * null entity returns null.
	 */
	public EntityValue createXScriptEntity(ODataEntity entity, CsdlDocument metadataXML, DataContext context) throws ODataParserException {
		EntityValue xEntity = null;
		if (entity == null) {
			xEntity = null;
		} else {
			EntityType xType = null;
			try {
				xType = metadataXML.getEntityType(entity.getEntityType());

				xEntity = EntityValue.ofType(xType);
				xEntity.setEntityId("unknown:");
				
				// Read link, edit link and media type are set only when non-null, so otherwise the
				// XScript entity keeps whatever ofType gave it.
				if (entity.getResourcePath() != null) {
					xEntity.setReadLink(entity.getResourcePath());
				}

				if (entity.getEditResourcePath() != null) {
					xEntity.setEditLink(entity.getEditResourcePath());
				}
				
				if (entity.getMediaContentType() != null) {
					xEntity.setMediaType(entity.getMediaContentType());
				}

				if (!entity.getNavigationPropertyNames().isEmpty()) {

					for (String navPropertyName : entity.getNavigationPropertyNames()) {
						ODataNavigationProperty navProperty = entity.getNavigationProperty(navPropertyName);
						// Only inline navigation content is written. A navigation property that is
						// not inline, or whose name matches no navigation property of the XScript
						// type, is skipped without error.
						if (navProperty.hasNavigationInline()) {
							switch (navProperty.getNavigationType()) {
							case Entity:

								Object navigationPropertyContent = navProperty.getNavigationContent();
								if (navigationPropertyContent != null) {
									if (navigationPropertyContent instanceof ODataEntity) {
										PropertyInfo pi = null;
										// Linear search by name for the matching XScript
										// navigation property; the first match wins.
										PropertyInfoList xNavList = xType.getNavigationProperties();
										for (int i = 0; i < xNavList.length(); i++) {
											if (xNavList.get(i).getName().equals(navPropertyName)) {
												pi = xNavList.get(i);
												break;
											}
										}
										if (pi != null) {
											xEntity.setEntity(pi, createXScriptEntity((ODataEntity) navigationPropertyContent, metadataXML, context));
										}
									}
								}
								break;
							case EntitySet:
								Object navigationPropertyContent2 = navProperty.getNavigationContent();
								if (navigationPropertyContent2 != null) {
									if (navigationPropertyContent2 instanceof ODataEntitySet) {
										PropertyInfo pi = null;
										PropertyInfoList xNavList = xType.getNavigationProperties();
										for (int i = 0; i < xNavList.length(); i++) {
											if (xNavList.get(i).getName().equals(navPropertyName)) {
												pi = xNavList.get(i);
												break;
											}

										}
										if (pi != null) {
											// Inline collections go through createFeed, and
											// withType attaches the navigation property's declared
											// list type to the resulting list.
											xEntity.setEntityList(pi, createFeed((ODataEntitySet) navigationPropertyContent2, metadataXML, context).withType(pi.getType()));
										}
									}
								}
								break;
							default:
								break;
							}
						}
					}

				}
				// The entity tag is copied unconditionally, including when it is null.
				xEntity.setEntityTag(entity.getEtag());

				String propertyName;
				Object propertyObject;
				// Properties with a null value are left unset. Complex values use
				// convertComplexPropToXScript, and simple ones use convertDataToXScript with the
				// XScript property's type code, so the Java value must match that code's expected
				// class.
				Map<String, ODataProperty> propertyMap = entity.getProperties();
				for (Map.Entry<String, ODataProperty> entry : propertyMap.entrySet()) {
					propertyName = entry.getKey();
					propertyObject = entry.getValue().getValue();
					if (propertyObject != null) {
						PropertyInfo propInfo = xType.getProperty(propertyName);
						if (propInfo.getType().isComplex()) {
							xEntity.setComplex(propInfo, convertComplexPropToXScript(propertyObject, propInfo.getType()));
						} else {
							xEntity.setValue(propInfo, convertDataToXScript(propertyObject, propInfo.getType().getCode()));
						}
					}
				}

			} catch (RuntimeException e) {
				if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logError("ODataAPIBridge was unable to convert Entity.", e);
				}
				if (isXScriptException(e)) {
					throw new ODataParserException(ODataParserException.ErrorCode.DataSerializationError, e);
				} else {
					throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
				}
			}
		}
		return xEntity;
	}

}
