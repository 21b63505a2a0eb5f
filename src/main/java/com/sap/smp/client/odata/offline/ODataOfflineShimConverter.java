/*
 * Converts data between the shim OData client model (ODataEntity, ODataProperty, ODataMetadata)
 * and the lodata offline store model (EntityTypeInstance, Value, Edm), in both directions, through
 * static methods only. Inbound, convertToLODataEntity copies links and ETag, then fillLODataEntity
 * walks the entity type's complex and simple properties and writes arena-allocated Values, and
 * fillLODataNavProps turns nested entities into deep entities and resource paths into bindings,
 * recursing back into convertToLODataEntity for each child. Outbound, convertToShimEntity builds
 * an ODataEntity with offline-vocabulary annotations, media links, properties and navigation
 * content, recursing for inline entities. convertToShimMetadata builds the metadata model from an
 * Edm. Both directions pick the target end of a relationship from getFromRole() in the same way.
 */
package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.ODataDuration;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataGuid;
import com.sap.smp.client.odata.ODataNavigationProperty;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.ODataProperty;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataDurationDefaultImpl;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataEntitySetDefaultImpl;
import com.sap.smp.client.odata.impl.ODataGuidDefaultImpl;
import com.sap.smp.client.odata.impl.ODataNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropMapDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaComplexType;
import com.sap.smp.client.odata.metadata.ODataMetaEntityContainer;
import com.sap.smp.client.odata.metadata.ODataMetaEntitySet;
import com.sap.smp.client.odata.metadata.ODataMetaEntityType;
import com.sap.smp.client.odata.metadata.ODataMetaNavigationProperty;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.odata.metadata.impl.AnnotationNameDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaComplexTypeDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntityContainerDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntitySetDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaEntityTypeDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetaPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.impl.ODataMetadataDefaultImpl;
import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.AssociationSet;
import com.sap.smp.client.odata.offline.lodata.ComplexType;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeInstance;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.Edm;
import com.sap.smp.client.odata.offline.lodata.EdmType;
import com.sap.smp.client.odata.offline.lodata.EntityContainer;
import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.EntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.InlineEntities;
import com.sap.smp.client.odata.offline.lodata.ModifiedEntityTypeInstance;
import com.sap.smp.client.odata.offline.lodata.Multiplicity;
import com.sap.smp.client.odata.offline.lodata.Namespace;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;
import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.StructuralType;
import com.sap.smp.client.odata.offline.lodata.TypeInstance;
import com.sap.smp.client.odata.offline.lodata.Value;
import com.sap.smp.client.odata.offline.lodata.ValueType;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

//-----------------------------------------------------------------------------

class ODataOfflineShimConverter
{
//-----------------------------------------------------------------------------

    public static void convertToLODataEntity(final ODataEntity odataEntity,
                                             final ModifiedEntityTypeInstance entityInstance,
                                             final ArenaAllocator arena) throws ODataException
    {
        // Each of the three header fields is copied only when it is non-null, so a null in the
        // shim entity leaves whatever the instance already holds for that field.
        if( odataEntity.getEditResourcePath() != null )
        {
            entityInstance.setEditLink( odataEntity.getEditResourcePath() );
        }

        if( odataEntity.getResourcePath() != null )
        {
            entityInstance.setEntityID( odataEntity.getResourcePath() );
        }

        if( odataEntity.getEtag() != null )
        {
            entityInstance.setETag( odataEntity.getEtag() );
        }

        // Only properties declared on the instance's own entity type are looked up in the property
        // map, so extra keys in the shim map are ignored rather than rejected.
        fillLODataEntity( entityInstance, entityInstance.getEntityType(), odataEntity.getProperties(), arena );
        // Navigation properties are handled after the plain properties, and for nested entities
        // this recurses into convertToLODataEntity; any type-check exception from the children
        // propagates out of this call.
        fillLODataNavProps( odataEntity, entityInstance, arena );
    }

    /**
     * Recursively turns a stored complex instance into an ODataProperty whose value is an
     * ODataPropMap of its nested members. It returns null when the instance is null, so callers
     * skip the property. An instance flagged as null yields a property with a null value rather
     * than a null result.
     */
    public static ODataProperty convertToShimComplexProperty(final ComplexTypeProperty complexProperty,
                                                             final ComplexTypeInstance complexPropertyInstance)
    {
        ODataProperty odataProperty = null;

        // The type is read before the null check, so complexProperty itself must be non-null even
        // when the instance is absent.
        final ComplexType type = complexProperty.getComplexType();

        if( complexPropertyInstance != null )
        {
            final String name = complexProperty.getName();

            odataProperty = new ODataPropertyDefaultImpl( name );

            if( complexPropertyInstance.isNull() )
            {
                odataProperty.setValue( null );
            }
            else
            {
                final ODataPropMap odataPropMap = new ODataPropMapDefaultImpl();
                odataProperty.setValue( odataPropMap );

                // Nested complex members are converted first, then simple ones, and both go into
                // the same map by name, so a simple member sharing a complex member's name would
                // replace it.
                for( ComplexTypeProperty childComplexTypeProperty : type.getComplexTypeProperties() )
                {
                    final ODataProperty subProperty =
                            convertToShimComplexProperty( childComplexTypeProperty,
                                                          complexPropertyInstance.getComplexProperty( childComplexTypeProperty ) );

                    // Members with no stored instance come back as null and are left out of the
                    // map entirely rather than stored with a null value.
                    if( subProperty != null )
                    {
                        odataPropMap.put( subProperty.getName(), subProperty );
                    }
                }

                for( Property childProperty : type.getProperties() )
                {
                    final ODataProperty subProperty =
                            convertToShimSimpleProperty( childProperty,
                                                         complexPropertyInstance.getProperty( childProperty ) );

                    if( subProperty != null )
                    {
                        odataPropMap.put( subProperty.getName(), subProperty );
                    }
                }
            }
        }

        return odataProperty;
    }

    /**
     * Maps the store's EdmType to the shim metadata enum. The store-specific byte variants
     * SBYTE_POSITIVE, SBYTE_NEGATIVE and BOOLEAN_BYTE are reported as Byte here, alongside BYTE.
     */
    private static ODataMetaProperty.EDMType convertToShimEdmType(final EdmType edmType)
    {
        ODataMetaProperty.EDMType odataMetaEdmType = null;
        switch( edmType )
        {
            case BOOLEAN:
                odataMetaEdmType = ODataMetaProperty.EDMType.Boolean;
                break;

            case SBYTE:
                odataMetaEdmType = ODataMetaProperty.EDMType.SByte;
                break;

            case BYTE:
            case SBYTE_POSITIVE:
            case SBYTE_NEGATIVE:
            case BOOLEAN_BYTE:
                odataMetaEdmType = ODataMetaProperty.EDMType.Byte;
                break;

            case INT16:
                odataMetaEdmType = ODataMetaProperty.EDMType.Int16;
                break;

            case INT32:
                odataMetaEdmType = ODataMetaProperty.EDMType.Int32;
                break;

            case INT64:
                odataMetaEdmType = ODataMetaProperty.EDMType.Int64;
                break;

            case SINGLE:
                odataMetaEdmType = ODataMetaProperty.EDMType.Single;
                break;

            case DOUBLE:
                odataMetaEdmType = ODataMetaProperty.EDMType.Double;
                break;

            case DECIMAL:
                odataMetaEdmType = ODataMetaProperty.EDMType.Decimal;
                break;

            case BINARY:
                odataMetaEdmType = ODataMetaProperty.EDMType.Binary;
                break;

            case STRING:
                odataMetaEdmType = ODataMetaProperty.EDMType.String;
                break;

            case DATETIME:
                odataMetaEdmType = ODataMetaProperty.EDMType.DateTime;
                break;

            case DATETIME_OFFSET:
                odataMetaEdmType = ODataMetaProperty.EDMType.DateTimeOffset;
                break;

            case TIME:
                odataMetaEdmType = ODataMetaProperty.EDMType.Time;
                break;

            case GUID:
                odataMetaEdmType = ODataMetaProperty.EDMType.Guid;
                break;
            // EDM_NULL and any value not listed both map to Null, so a non-null input always
            // produces a non-null result.
            case EDM_NULL:
                odataMetaEdmType = ODataMetaProperty.EDMType.Null;
                break;

            default:
                odataMetaEdmType = ODataMetaProperty.EDMType.Null;
                break;
        }

        return odataMetaEdmType;
    }

    /**
     * Gives the qualified type-name string that accompanies the enum from convertToShimEdmType,
     * using the same grouping of byte variants.
     */
    private static String convertToShimEdmTypeString(EdmType edmType)
    {
        String type = null;
        switch( edmType )
        {
            case BOOLEAN:
                type = "Edm.Boolean";
                break;
            case SBYTE:
                type = "Edm.SByte";
                break;
            case BYTE:
            case SBYTE_POSITIVE:
            case SBYTE_NEGATIVE:
            case BOOLEAN_BYTE:
                type = "Edm.Byte";
                break;
            case INT16:
                type = "Edm.Int16";
                break;
            case INT32:
                type = "Edm.Int32";
                break;
            case INT64:
                type = "Edm.Int64";
                break;
            case SINGLE:
                type = "Edm.Single";
                break;
            case DOUBLE:
                type = "Edm.Double";
                break;
            case DECIMAL:
                type = "Edm.Decimal";
                break;
            case BINARY:
                type = "Edm.Binary";
                break;
            case STRING:
                type = "Edm.String";
                break;
            case DATETIME:
                type = "Edm.DateTime";
                break;
            case DATETIME_OFFSET:
                type = "Edm.DateTimeOffset";
                break;
            case TIME:
                type = "Edm.Time";
                break;
            case GUID:
                type = "Edm.Guid";
                break;
            // EDM_NULL and any unlisted type fall through with no match, so the metadata property
            // gets a null type string for them.
            default:
                break;
        }
        return type;
    }

    /**
     * Builds a shim entity from a stored instance, recursing for expanded navigation data. The
     * parameter complexTypes is iterated as the simple Property list and properties as the
     * ComplexTypeProperty list, matching how the recursive calls below pass getProperties() and
     * getComplexTypeProperties(). rootPath is used only to resolve relative media links.
     */
    public static ODataEntity convertToShimEntity(final EntityTypeInstance entityTypeInstance,
            final EntityContainer entityContainer, final EntityType entityType, final EntitySet entitySet,
            final List<Property> complexTypes, final List<ComplexTypeProperty> properties,
            final List<NavigationProperty> navigationProperties, final String rootPath)
    {
        // The annotation map is handed to the entity constructor empty, and the offline
        // annotations below are added to it afterwards.
        HashMap<AnnotationName, String> entityAnnotations = new HashMap<AnnotationName, String>();
        // These asserts only run when assertions are enabled; without them a null entity ID or
        // edit link passes straight into setResourcePath.
        assert (entityTypeInstance.getEntityID() != null);
        assert (entityTypeInstance.getEditLink() != null);
        // The type name is namespace-qualified, for example namespace "NS" and type "Order" give
        // "NS.Order".
        final String typeName = entityType.getNamespace().getName() + "." + entityType.getName();
        final ODataEntity odataEntity = new ODataEntityDefaultImpl( typeName, entityAnnotations );
        odataEntity.setEtag( entityTypeInstance.getETag() );
        String entityID = entityTypeInstance.getEntityID();
        odataEntity.setResourcePath( entityID, entityTypeInstance.getEditLink() );

        // Both flags are stored as offline-vocabulary annotations with the literal value "yes",
        // and each is added only when its flag is set.
        if( entityTypeInstance.isLocal() )
        {
            entityAnnotations.put( new AnnotationNameDefaultImpl( OFFLINE_VOCABULARY_NAMESPACE, IS_LOCAL_ANNOTATION ), "yes" );
        }
        if (entityTypeInstance.isFromLocalRelationship())
        {
            entityAnnotations.put( new AnnotationNameDefaultImpl( OFFLINE_VOCABULARY_NAMESPACE, FROM_LOCAL_RELATIONSHIP_ANNOTATION ), "yes" );
        }

        // Media links, media ETag and the media annotations are produced only for media entity
        // types.
        if( entityType.isMediaEntity() )
        {
            URL editLink = null;

            try
            {
                String editLinkAsString = entityTypeInstance.getMediaEditLink();
                // A null edit link leaves editLink null, which is passed on as is, while the read
                // link below is always built.
                if ( editLinkAsString != null ) {
                    editLink = new URL( prependServiceRoot( rootPath, editLinkAsString ) );
                }

                // If either link fails to form a URL, the catch below skips setMediaLink entirely,
                // so the entity gets neither link. The media ETag and annotations that follow are
                // still set.
                URL readLink = new URL( prependServiceRoot( rootPath, entityTypeInstance.getMediaReadLink() ) );
                odataEntity.setMediaLink( entityTypeInstance.getMediaContentType(), readLink, editLink );
            }
            catch( MalformedURLException ex )
            {
                // Invalid media links are ignored
            }

            odataEntity.setMediaEtag( entityTypeInstance.getMediaETag() );

            if( entityTypeInstance.isMediaStreamOffline() )
            {
                entityAnnotations.put( new AnnotationNameDefaultImpl( OFFLINE_VOCABULARY_NAMESPACE, MEDIA_STREAM_IS_OFFLINE_ANNOTATION ), "true" );
            }
            
            String serverMediaEditLink = entityTypeInstance.getServerMediaEditLink();
            // An empty server link is treated like a missing one and produces no annotation, and
            // the read link below follows the same rule.
            if (serverMediaEditLink != null && !"".equals(serverMediaEditLink))
            {
                entityAnnotations.put( new AnnotationNameDefaultImpl( OFFLINE_VOCABULARY_NAMESPACE, SERVER_MEDIA_EDIT_LINK_ANNOTATION ), serverMediaEditLink );
            }
            
            String serverMediaReadLink = entityTypeInstance.getServerMediaReadLink();
            if (serverMediaReadLink != null && !"".equals(serverMediaReadLink))
            {
                entityAnnotations.put( new AnnotationNameDefaultImpl( OFFLINE_VOCABULARY_NAMESPACE, SERVER_MEDIA_READ_LINK_ANNOTATION ), serverMediaReadLink );
            }
        }

        // Complex properties are added before simple ones under their names. Null results, meaning
        // no stored instance or value, are not added to the entity's property map.
        for( final ComplexTypeProperty complexProperty : properties )
        {
            final ODataProperty shimProperty = convertToShimComplexProperty( complexProperty,
                            entityTypeInstance.getComplexProperty( complexProperty ) );

            if( shimProperty != null )
            {
                odataEntity.getProperties().put( shimProperty.getName(), shimProperty );
            }
        }

        for( final Property simpleProperty : complexTypes )
        {
            final ODataProperty shimProperty = convertToShimSimpleProperty( simpleProperty,
                            entityTypeInstance.getProperty( simpleProperty ) );

            if( shimProperty != null )
            {
                odataEntity.getProperties().put( shimProperty.getName(), shimProperty );
            }
        }

        // Every navigation property gets an association path of the form resourcePath + "/$links/"
        // + name, for example "Orders(1)/$links/Items", whether or not it was expanded.
        for( NavigationProperty navigationProperty : navigationProperties )
        {
            final ODataNavigationProperty odataNavigationProperty = new ODataNavigationPropertyDefaultImpl();
            final String name = navigationProperty.getName();
            odataNavigationProperty.setAssociationResourcePath( odataEntity.getResourcePath() + "/$links/" + name );
            odataEntity.setNavigationProperty( name, odataNavigationProperty );
            // Non-null inline entities mean the navigation was expanded and its content is built
            // here; otherwise the content becomes a deferred path in the else branch.
            final InlineEntities inlineEntities = entityTypeInstance.getInlineEntities( navigationProperty );
            if( inlineEntities != null )
            {
                final AssociationSet associationSet = entityContainer.getAssociationSet( entitySet, navigationProperty );
                assert( associationSet != null );

                final Multiplicity childMultiplicity = inlineEntities.getMultiplicity();
                // A fromRole of 1 means this entity sits at end 1, so the child set is end 2, and
                // any other value picks end 1. fillLODataNavProps and the metadata conversion use
                // the same rule.
                final EntitySet childEntitySet = ( navigationProperty.getFromRole() == 1 ) ?
                                                     associationSet.getEnd2EntitySet() :
                                                     associationSet.getEnd1EntitySet();

                // A collection end may hold any number of children, while a single-valued end is
                // expected to hold at most one.
                assert( ( childMultiplicity == Multiplicity.MANY ) || ( inlineEntities.getNumberOfEntityTypeInstances() <= 1 ) );
                if( childMultiplicity == Multiplicity.MANY )
                {
                    // The child set is created with a zero count and null arguments, and its
                    // resource path is just the child entity set's name.
                    final ODataEntitySetDefaultImpl odataChildEntitySet = new ODataEntitySetDefaultImpl( 0, null, null );
                    odataNavigationProperty.setNavigationContent( odataChildEntitySet );
                    odataChildEntitySet.setResourcePath( childEntitySet.getName() );
                    // The list is given to the set before it is filled, and children are appended
                    // to it in the loop below.
                    final List<ODataEntity> children = new ArrayList<ODataEntity>();
                    odataChildEntitySet.setEntities( children );

                    // The child type's property and navigation lists are looked up once per
                    // navigation property and reused for every child instance.
                    final EntityType childEntityType = childEntitySet.getEntityType();
                    final List<Property> childComplexTypes = childEntityType.getProperties();
                    final List<ComplexTypeProperty> childProperties = childEntityType.getComplexTypeProperties();
                    final List<NavigationProperty> childNavigationProperties = childEntityType.getNavigationProperties();

                    for( final EntityTypeInstance childEntityInstance : inlineEntities.getEntityTypeInstances() )
                    {
                        // Recursion depth follows the nesting of the inline data, since each
                        // child's own inline entities are converted the same way.
                        final ODataEntity childOdataEntity = ODataOfflineShimConverter.convertToShimEntity( childEntityInstance,
                                entityContainer, childEntityType, childEntitySet, childComplexTypes, childProperties,
                                childNavigationProperties, rootPath );
                        assert( odataChildEntitySet != null );
                        children.add( childOdataEntity );
                    }
                }
                else
                {
                    // When a single-valued expansion holds no instance, no navigation content is
                    // set at all for this property.
                    final EntityTypeInstance singletonChildEntityInstance = inlineEntities.getEntityTypeInstance();
                    if( singletonChildEntityInstance != null )
                    {
                        final EntityType childEntityType = childEntitySet.getEntityType();
                        final List<Property> childComplexTypes = childEntityType.getProperties();
                        final List<ComplexTypeProperty> childProperties = childEntityType.getComplexTypeProperties();
                        final List<NavigationProperty> childNavigationProperties =
                                childEntityType.getNavigationProperties();
                        final ODataEntity singletonChildOdataEntity =
                                ODataOfflineShimConverter.convertToShimEntity( singletonChildEntityInstance,
                                        entityContainer, childEntityType, childEntitySet, childComplexTypes,
                                        childProperties, childNavigationProperties, rootPath );
                        odataNavigationProperty.setNavigationContent( singletonChildOdataEntity );
                    }
                }
            }
            else
            {
                // A deferred navigation gets entityID + "/" + name, for example
                // "Customers('A')/Orders". fillLODataNavProps skips exactly this shape when the
                // entity is written back.
                odataNavigationProperty.setNavigationContent( entityID + "/" + navigationProperty.getName() );
            }
        }

        return odataEntity;
    }

    /**
     * Builds the shim metadata from every namespace of the Edm, keying entity and complex types by
     * namespace-qualified name and adding the entity containers separately. Repeated qualified
     * names overwrite earlier entries in the hash maps. Every annotation map passed to the
     * metadata objects here is empty.
     */
    public static ODataMetadata convertToShimMetadata( final Edm edm, final String rootPath )
    {
        final Set<String> namespaceNames = new HashSet<String>();
        final Map<String, ODataMetaEntityType> entityTypes = new HashMap<String, ODataMetaEntityType>();
        final Map<String, ODataMetaComplexType> complexTypes = new HashMap<String, ODataMetaComplexType>();

        for( final Namespace namespace : edm.getNamespaces() )
        {
            final String namespaceName = namespace.getName();
            namespaceNames.add( namespaceName );

            for( final EntityType entityType : namespace.getEntityTypes() )
            {
                final String qualifiedName = namespaceName + "." + entityType.getName();
                final Map<String, ODataMetaProperty> properties = new HashMap<String, ODataMetaProperty>();
                // Key property names are collected in the order getProperties() returns them.
                final List<String> keyPropertyNames = new LinkedList<String>();
                final Map<String, ODataMetaNavigationProperty> navigationProperties =
                        new HashMap<String, ODataMetaNavigationProperty>();

                ODataOfflineShimConverter.convertToShimMetadataProperties( entityType, properties, keyPropertyNames );
                ODataOfflineShimConverter.convertToShimMetadataNavigationProperties( entityType, navigationProperties );

                // The entity type records its media-entity flag and its properties and navigation
                // properties, with an empty annotation map.
                entityTypes.put( qualifiedName,
                        new ODataMetaEntityTypeDefaultImpl( properties, qualifiedName, entityType.isMediaEntity(), navigationProperties, Collections.emptyMap() ) );
            }
            for( final ComplexType complexType : namespace.getComplexTypes() )
            {
                final String qualifiedName = namespaceName + "." + complexType.getName();
                final Map<String, ODataMetaProperty> properties = new HashMap<String, ODataMetaProperty>();

                // Complex types pass a null key list, so this relies on no complex type property
                // reporting isKeyProperty(), because adding to the null list would throw.
                ODataOfflineShimConverter.convertToShimMetadataProperties( complexType, properties, null );
                complexTypes.put( qualifiedName, new ODataMetaComplexTypeDefaultImpl( properties ) );
            }
        }

        // Containers are converted after all types and refer to entity types only by qualified
        // name strings.
        final Map<String, ODataMetaEntityContainer> entityContainers = convertToShimMetadataEntityContainers( edm );

        return new ODataMetadataDefaultImpl( namespaceNames, entityTypes, complexTypes, entityContainers, rootPath );
    }

    /**
     * Builds one container entry per Edm container, keyed by container name, each mapping entity
     * set names to the set's namespace-qualified entity type name. The other two maps passed to
     * each container are empty.
     */
    private static Map<String, ODataMetaEntityContainer> convertToShimMetadataEntityContainers( final Edm edm )
    {
        final Map<String, ODataMetaEntityContainer> entityContainers = new HashMap<String, ODataMetaEntityContainer>();
        for( final EntityContainer entityContainer : edm.getEntityContainers() )
        {
            final String containerName = entityContainer.getName();
            final Map<String, ODataMetaEntitySet> entitySets = new HashMap<String, ODataMetaEntitySet>();

            for( final EntitySet entitySet : entityContainer.getEntitySets() )
            {
                final String entitySetName = entitySet.getName();
                final String entityTypeName = entitySet.getEntityType().getNamespace().getName() + "."
                        + entitySet.getEntityType().getName();
                entitySets.put( entitySetName,
                        new ODataMetaEntitySetDefaultImpl( entitySetName, entityTypeName, Collections.emptyMap() ) );
            }

            entityContainers.put( containerName,
                    new ODataMetaEntityContainerDefaultImpl( Collections.emptyMap(),
                            entitySets, Collections.emptyMap() ) );
        }
        return entityContainers;
    }

    /**
     * Fills the map with one entry per navigation property, choosing the target end from
     * getFromRole() as in convertToShimEntity. The collection flag is true only when the target
     * end's multiplicity is MANY. For example, fromRole 1 with end 2 typed "NS.Item" and
     * multiplicity MANY gives a collection of "NS.Item".
     */
    private static void convertToShimMetadataNavigationProperties(
            final EntityType entityType,
            final Map<String, ODataMetaNavigationProperty> navigationProperties )
    {
        final Multiplicity MANY = Multiplicity.MANY;
        for( final NavigationProperty navigationProperty : entityType.getNavigationProperties() )
        {
            final String name = navigationProperty.getName();
            final EntityType targetEntityType;
            final Multiplicity multiplicity;
            if( navigationProperty.getFromRole() == 1 )
            {
                targetEntityType = navigationProperty.getRelationship().getEnd2EntityType();
                multiplicity = navigationProperty.getRelationship().getEnd2Multiplicity();
            }
            else
            {
                targetEntityType = navigationProperty.getRelationship().getEnd1EntityType();
                multiplicity = navigationProperty.getRelationship().getEnd1Multiplicity();
            }
            final String targetEntityTypeName = targetEntityType.getNamespace().getName() + "."
                    + targetEntityType.getName();
            navigationProperties.put( name,
                    new ODataMetaNavigationPropertyDefaultImpl( name, targetEntityTypeName,
                            multiplicity == MANY ) );
        }
    }

    /**
     * Fills the property map from a structural type. Simple properties get the converted EDM enum,
     * type string and key flag, and key names are also appended to keyPropertyNames. Complex
     * properties get type Complex, the complex type's qualified name and a false key flag.
     */
    private static void convertToShimMetadataProperties(
            final StructuralType structuralType,
            final Map<String, ODataMetaProperty> properties,
            final List<String> keyPropertyNames )
    {
        for( final Property property : structuralType.getProperties() )
        {
            final String name = property.getName();
            properties.put( name,
                    new ODataMetaPropertyDefaultImpl( name, ODataOfflineShimConverter.convertToShimEdmType( property.getType() ),
                            ODataOfflineShimConverter.convertToShimEdmTypeString( property.getType() ), property.isKeyProperty(),
                            Collections.emptyMap(), Collections.emptyMap() ) );
            if( property.isKeyProperty() )
            {
                keyPropertyNames.add( name );
            }
        }

        // Complex properties are put after the simple ones, so a complex property replaces a
        // simple one with the same name.
        for( final ComplexTypeProperty complexTypeProperty : structuralType.getComplexTypeProperties() )
        {
            final String name = complexTypeProperty.getName();
            final String namespacedName =
                    complexTypeProperty.getComplexType().getNamespace().getName() + "." + complexTypeProperty.getComplexType().getName();
            properties.put( name,
                    new ODataMetaPropertyDefaultImpl( name, ODataMetaProperty.EDMType.Complex, namespacedName, false, Collections.emptyMap(), Collections.emptyMap() ) );
        }
    }

    /**
     * Converts one stored Value into a shim property. A null Value gives a null result, so callers
     * omit the property. A NULL_TYPE value gives a property on which setValue is never called.
     * Otherwise the property's declared EdmType, not the Value's own type, decides which getter is
     * used and which Java type results.
     */
    public static ODataProperty convertToShimSimpleProperty(
            final Property simpleProperty,
            final Value value )
    {
        ODataProperty odataProperty = null;

        if( value != null )
        {
            odataProperty = new ODataPropertyDefaultImpl( simpleProperty.getName() );

            if( value.getType() != ValueType.NULL_TYPE )
            {
                switch( simpleProperty.getType() )
                {
                    case BOOLEAN:
                        // Each assert states which ValueType the store is expected to hold for the
                        // declared EdmType; with assertions disabled a mismatch goes straight to
                        // the getter.
                        assert( value.getType() == ValueType.BOOLEAN_TYPE );
                        odataProperty.setValue( new Boolean( value.getBoolean() ) );
                        break;

                    case SBYTE:
                    case SBYTE_POSITIVE:
                    case SBYTE_NEGATIVE:
                    case BOOLEAN_BYTE:
                        assert( value.getType() == ValueType.INT8_TYPE );
                        // The signed-byte variants become a Java Byte, while plain BYTE below
                        // becomes a Short.
                        odataProperty.setValue( new Byte( value.getInt8() ) );
                        break;

                    case BYTE:
                        assert( value.getType() == ValueType.BYTE_TYPE );
                        odataProperty.setValue( new Short( value.getByte() ) );
                        break;

                    case INT16:
                        assert( value.getType() == ValueType.INT16_TYPE );
                        odataProperty.setValue( new Short( value.getInt16() ) );
                        break;

                    case INT32:
                        assert( value.getType() == ValueType.INT32_TYPE );
                        odataProperty.setValue( new Integer( value.getInt32() ) );
                        break;

                    case INT64:
                        assert( value.getType() == ValueType.INT64_TYPE );
                        odataProperty.setValue( new Long( value.getInt64() ) );
                        break;

                    case SINGLE:
                        assert( value.getType() == ValueType.FLOAT_TYPE );
                        odataProperty.setValue( new Float( value.getFloat() ) );
                        break;

                    case DOUBLE:
                        assert( value.getType() == ValueType.DOUBLE_TYPE );
                        odataProperty.setValue( new Double( value.getDouble() ) );
                        break;

                    case DECIMAL:
                    {
                        // Decimals are stored as strings, and an empty string reads as zero; for
                        // example "" gives BigDecimal 0.0 and "12.50" gives 12.50.
                        assert( value.getType() == ValueType.STRING_TYPE );
                        final String s = value.getString();
                        final String ds = ( s.length() == 0 ) ? "0.0" : s;
                        odataProperty.setValue( new BigDecimal( ds ) );
                        break;
                    }
                    case GUID:
                        assert( value.getType() == ValueType.GUID_TYPE );
                        // GUIDs are stored in their 36-character string form and parsed back into
                        // an ODataGuid.
                        odataProperty.setValue( ODataGuidDefaultImpl.initWithString36( value.getGuid() ) );
                        break;

                    case BINARY:
                        assert( value.getType() == ValueType.BINARY_TYPE );
                        odataProperty.setValue( value.getBinary() );
                        break;

                    case STRING:
                    {
                        assert( value.getType() == ValueType.STRING_TYPE );
                        odataProperty.setValue( value.getString() );
                        break;
                    }
                    case DATETIME:
                        assert( value.getType() == ValueType.DATETIME_TYPE );
                        odataProperty.setValue( value.getDatetime() );
                        break;

                    case DATETIME_OFFSET:
                        assert( value.getType() == ValueType.STRING_TYPE );
                        odataProperty.setValue( value.getDatetimeOffset() );
                        break;

                    // TIME is stored as an ISO 8601 duration string and parsed one character at a
                    // time. Digits and '.' accumulate until a designator letter stores them, and
                    // other characters such as 'P' are skipped. For example, "-P1Y2M3DT4H5M6.5S"
                    // gives negative, 1 year, 2 months, 3 days, 4 hours, 5 minutes and 6.5
                    // seconds. An empty string gives a freshly constructed duration.
                    case TIME: {
                        assert (value.getType() == ValueType.STRING_TYPE);
                        final String s = value.getString();

                        final ODataDuration d = new ODataDurationDefaultImpl();
                        final StringBuilder strBldr = new StringBuilder();
                        if (s.length() > 0) {
                            boolean inTime = false;

                            for (int i = 0; i < s.length(); i++) {
                                final char c = s.charAt(i);

                                switch (c) {
                                    // A '-' anywhere in the string marks the whole duration
                                    // negative.
                                    case '-':
                                        d.setNegative(true);
                                        break;

                                    // After 'T', a following 'M' means minutes rather than months.
                                    case 'T':
                                        inTime = true;
                                        break;

                                    case 'Y':
                                        // A designator with no digits before it passes an empty
                                        // string to Integer.parseInt, which throws
                                        // NumberFormatException; nothing here catches it.
                                        d.setYears(Integer.parseInt(strBldr.toString()));
                                        strBldr.setLength(0);
                                        break;

                                    case 'D':
                                        d.setDays(Integer.parseInt(strBldr.toString()));
                                        strBldr.setLength(0);
                                        break;

                                    case 'H':
                                        d.setHours(Integer.parseInt(strBldr.toString()));
                                        strBldr.setLength(0);
                                        break;

                                    case 'M':
                                        if (inTime) {
                                            d.setMinutes(Integer.parseInt(strBldr.toString()));
                                        } else {
                                            d.setMonths(Integer.parseInt(strBldr.toString()));
                                        }
                                        strBldr.setLength(0);
                                        break;

                                    case 'S':
                                        // Seconds are the only component parsed as a BigDecimal,
                                        // so they keep a fractional part such as 6.5.
                                        d.setSeconds(new BigDecimal(strBldr.toString()));
                                        strBldr.setLength(0);
                                        break;

                                    case '0':
                                    case '1':
                                    case '2':
                                    case '3':
                                    case '4':
                                    case '5':
                                    case '6':
                                    case '7':
                                    case '8':
                                    case '9':
                                    case '.':
                                        strBldr.append(c);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        odataProperty.setValue(d);
                        break;
                    }

                    // EDM_NULL sets an explicit null value, and any other unlisted type leaves the
                    // property without a set value.
                    case EDM_NULL: {
                        odataProperty.setValue(null);
                        break;
                    }
                }
            }
        }

        return( odataProperty );
    }

    /**
     * Writes one simple property into the instance. A missing shim property, null here, writes
     * nothing, so the instance keeps what it had. A property with a null value stores an explicit
     * null Value. Otherwise the Java value is type-checked and then converted into an
     * arena-allocated Value.
     */
    private static void fillLODataEntity(TypeInstance entityInstance,
                                         Property simpleProperty,
                                         ODataProperty odataProperty,
                                         ArenaAllocator arena) throws ODataException
    {
        Value value = null;

        if ( odataProperty != null )
        {
            if ( odataProperty.getValue() == null )
            {
                entityInstance.setProperty( simpleProperty, Value.nullValue( arena ) );
            }
            else
            {
                String erroneousType = null;

                // perform the checks during runtime switch-statement as they are not performed during compile time.
                switch( simpleProperty.getType() ) {
                    case BOOLEAN:
                        if (!(odataProperty.getValue() instanceof Boolean)) { erroneousType = "java.lang.Boolean"; }
                        break;
                    case BYTE:
                    case SBYTE:
                    case SBYTE_POSITIVE:
                    case SBYTE_NEGATIVE:
                    case BOOLEAN_BYTE:
                    case INT16:
                    case INT32:
                    case INT64:
                    case SINGLE:
                    case DOUBLE:
                        // Any Number is accepted for the integral and floating types; fitting it
                        // to the declared width is left to the Value factories.
                        if (!(odataProperty.getValue() instanceof Number)) { erroneousType = "java.lang.Number"; }
                        break;
                    case BINARY:
                        if (!(odataProperty.getValue() instanceof byte[])) { erroneousType = "byte[]"; }
                        break;
                    case DECIMAL:
                        if (!(odataProperty.getValue() instanceof BigDecimal)) { erroneousType = "java.math.BigDecimal"; }
                        break;
                    case STRING:
                        if (!(odataProperty.getValue() instanceof String)) { erroneousType = "java.lang.String"; }
                        break;
                    case DATETIME:
                    case DATETIME_OFFSET:
                        if (!(odataProperty.getValue() instanceof Calendar)) { erroneousType = "java.lang.Calendar"; }
                        break;
                    case TIME:
                        if (!(odataProperty.getValue() instanceof ODataDuration)) { erroneousType = "com.sap.smp.client.odata.ODataDuration"; }
                        break;
                    case GUID:
                        // A GUID may arrive either as a String or as an ODataGuid, and the
                        // conversion below handles both.
                        if (!(odataProperty.getValue() instanceof String) && !(odataProperty.getValue() instanceof ODataGuid)) { erroneousType = "com.sap.smp.client.odata.ODataGuid"; }
                        break;
                    default:
                        break;
                }

                // Only a failed check throws, and types with no check, such as EDM_NULL, continue
                // to conversion.
                if (erroneousType != null)
                {
                    throw ODataOfflineException.createWithCode( MessageCode.INVALID_PROPERTY_VALUE_TYPE, simpleProperty.getName(), erroneousType );
                }

                switch( simpleProperty.getType() ) {
                    case BOOLEAN:
                        value = Value.boolValue(arena, (Boolean) odataProperty.getValue());
                        break;
                    case BYTE:
                        value = Value.byteValue(arena, (Number) odataProperty.getValue());
                        break;
                    case SBYTE:
                    case SBYTE_POSITIVE:
                    case SBYTE_NEGATIVE:
                    case BOOLEAN_BYTE:
                        value = Value.int8Value(arena, (Number) odataProperty.getValue());
                        break;
                    case INT16:
                        value = Value.int16Value(arena, (Number) odataProperty.getValue());
                        break;
                    case INT32:
                        value = Value.int32Value(arena, (Number) odataProperty.getValue());
                        break;
                    case INT64:
                        value = Value.int64Value(arena, (Number) odataProperty.getValue());
                        break;
                    case SINGLE:
                        value = Value.floatValue(arena, (Number) odataProperty.getValue());
                        break;
                    case DOUBLE:
                        value = Value.doubleValue(arena, (Number) odataProperty.getValue());
                        break;
                    case DECIMAL:
                        // Decimals are stored as plain strings, for example 1E+3 becomes "1000",
                        // which convertToShimSimpleProperty parses back with BigDecimal.
                        value = Value.stringValue(arena, ((BigDecimal) (odataProperty.getValue())).toPlainString());
                        break;
                    case STRING:
                        value = Value.stringValue(arena, (String) odataProperty.getValue());
                        break;
                    case DATETIME:
                        value = Value.datetimeValue(arena, (Calendar) odataProperty.getValue());
                        break;
                    case DATETIME_OFFSET:
                        value = Value.datetimeOffsetValue(arena, (Calendar) odataProperty.getValue());
                        break;
                    case BINARY:
                        value = Value.binaryValue(arena, (byte[]) odataProperty.getValue());
                        break;
                    case GUID:
                        if (odataProperty.getValue() instanceof String) {
                            value = Value.guidValue( arena, (String) odataProperty.getValue() );
                        }
                        else {
                            value = Value.guidValue( arena, ((ODataGuid) (odataProperty.getValue())).guidAsString36() );
                        }
                        break;
                    case TIME:
                        // TIME is written with every component present, in the order the parser in
                        // convertToShimSimpleProperty reads. For example, 1 hour 30 minutes with
                        // zero elsewhere gives "P0Y0M0DT1H30M0S", and a negative duration gets a
                        // leading "-". getSeconds() must return non-null for toPlainString.
                        final ODataDuration d = (ODataDuration) odataProperty.getValue();
                        String s = "";

                        // negative
                        if (d.isNegative()) {
                            s += "-";
                        }

                        // duration
                        s += "P";
                        s += d.getYears() + "Y";
                        s += d.getMonths() + "M";
                        s += d.getDays() + "D";
                        s += "T";
                        s += d.getHours() + "H";
                        s += d.getMinutes() + "M";
                        s += d.getSeconds().toPlainString() + "S";

                        value = Value.stringValue(arena, s);
                        break;
                    // EDM_NULL stores a null Value, and a type with no case here leaves value null
                    // when it reaches setProperty.
                    case EDM_NULL:
                        value = Value.nullValue( arena );
                        break;
                }

                entityInstance.setProperty( simpleProperty, value );
            }
        }
    }

    /**
     * Fills an instance from a property map according to a structural type, recursing into complex
     * types. Each declared complex property that appears in the map is stored, either as a
     * null-flagged instance or filled recursively; those missing from the map are not stored.
     * Simple properties are then handled one by one by the overload above.
     */
    private static void fillLODataEntity(TypeInstance entityInstance,
                                         StructuralType entityType,
                                         ODataPropMap odataPropMap,
                                         ArenaAllocator arena) throws ODataException
    {
        for ( final ComplexTypeProperty complexTypeProperty : entityType.getComplexTypeProperties() )
        {
            // A new complex instance is allocated in the arena for every declared complex
            // property, even when the map has no entry and the instance is never stored.
            final ComplexTypeInstance complexTypeInstance = new ComplexTypeInstance( complexTypeProperty.getComplexType(), arena );
            final ODataProperty odataProperty = odataPropMap.get( complexTypeProperty.getName() );
            if ( odataProperty != null )
            {
                if ( odataProperty.getValue() == null )
                {
                    complexTypeInstance.setNull( true );
                    entityInstance.setComplexProperty( complexTypeProperty, complexTypeInstance );
                }
                else
                {
                    // A non-null complex value must be an ODataPropMap; any other type fails this
                    // cast with ClassCastException rather than an ODataOfflineException.
                    fillLODataEntity( complexTypeInstance, complexTypeProperty.getComplexType(),
                                      (ODataPropMap) odataProperty.getValue(), arena );
                    entityInstance.setComplexProperty( complexTypeProperty, complexTypeInstance );
                }
            }
            // else: complex properties missing from the map are ignored
        }

        // handle simple properties
        for ( final Property property : entityType.getProperties() )
            fillLODataEntity( entityInstance, property, odataPropMap.get( property.getName() ), arena );
    }

    /**
     * Translates each navigation property declared on the entity type that the shim entity also
     * carries. EntitySet content is rejected with DEEP_INSERT_TO_ENTITY_SET. A single nested
     * entity becomes a deep child of the relationship's target type. A resource path becomes an
     * entity binding. Navigation properties missing on the shim entity, or with other content
     * types, are skipped.
     */
    private static void fillLODataNavProps(final ODataEntity odataEntity,
                                           final ModifiedEntityTypeInstance entityInstance,
                                           final ArenaAllocator arena) throws ODataException
    {
        for( final NavigationProperty navProperty : entityInstance.getEntityType().getNavigationProperties() )
        {
            final String navName = navProperty.getName();
            final ODataNavigationProperty odataNavProperty = odataEntity.getNavigationProperty( navProperty.getName() );
            if( odataNavProperty != null )
            {
                if( odataNavProperty.getNavigationType() == ODataNavigationProperty.Type.EntitySet )
                    throw ODataOfflineException.createWithCode( MessageCode.DEEP_INSERT_TO_ENTITY_SET );
                else if( odataNavProperty.getNavigationType() == ODataNavigationProperty.Type.Entity )
                {
                    final ODataEntity child = (ODataEntity) odataNavProperty.getNavigationContent();
                    final EntityType type;
                    // The child's type is the relationship end opposite fromRole, using the same
                    // rule as convertToShimEntity.
                    if( navProperty.getFromRole() == 1 )
                        type = navProperty.getRelationship().getEnd2EntityType();
                    else
                        type = navProperty.getRelationship().getEnd1EntityType();
                    final ModifiedEntityTypeInstance childInstance = new ModifiedEntityTypeInstance( type, arena );
                    // The child is attached to the parent before it is filled, so if filling
                    // throws, the parent already holds a partly filled child.
                    entityInstance.addDeepEntity( navProperty, childInstance );
                    convertToLODataEntity( child, childInstance, arena );
                }
                else if( odataNavProperty.getNavigationType() == ODataNavigationProperty.Type.ResourcePath )
                {
                    final String navPropVal = (String) odataNavProperty.getNavigationContent();
                    // A binding that ends with the navigation property's own name is ignored.
                    if( navPropVal != null && !navPropVal.endsWith( "/" + navName ) )
                    {
                        entityInstance.addEntityBinding( navProperty, (String) odataNavProperty.getNavigationContent() );
                    }
                }
            }
        }
    }

//-----------------------------------------------------------------------------

    public static ODataEntity getDeepInsertChild( final ODataEntity parent, final String navPropName )
    {
        // No null check is made here, so callers should first confirm through hasDeepInsertChild,
        // which returns 1, that this property holds a single entity.
        final ODataNavigationProperty navProp = parent.getNavigationProperty( navPropName );
        return (ODataEntity) navProp.getNavigationContent();
    }

    /**
     * Returns 1 for a single nested entity, -1 for an entity set, and 0 when the property is
     * absent or holds other content such as a resource path.
     */
    public static int hasDeepInsertChild( final ODataEntity parent, final String navPropName )
    {
        final ODataNavigationProperty navProp = parent.getNavigationProperty(navPropName);

        if ( navProp != null )
        {
            if ( navProp.getNavigationType() == ODataNavigationProperty.Type.Entity )
                return 1;
            else if ( navProp.getNavigationType() == ODataNavigationProperty.Type.EntitySet )
                return -1;
        }

        return 0;
    }

    /**
     * Prepends service root to a path if path need to be relative to service URL.
     */
    private static String prependServiceRoot(final String serviceRoot, final String path)
    {
        // Absolute http or https links are returned unchanged, and only relative paths get the
        // service root.
        if ( path.startsWith("http://") || path.startsWith("https://") ) {
            return path;
        }

        String resultPath = path;

        // Exactly one slash is kept at the join; for example, root "svc/" with path "/Media(1)"
        // gives "svc/Media(1)", and root "svc" with "Media(1)" gives the same result.
        if ( serviceRoot.endsWith("/") && path.startsWith("/") )
        {
            resultPath = path.substring(1);
        }
        else if ( ! serviceRoot.endsWith("/") && ! path.startsWith("/") )
        {
            resultPath = "/" + path;
        }

        return serviceRoot + resultPath;
    }

    /**
     * This and the following names are local annotation names, always qualified with
     * OFFLINE_VOCABULARY_NAMESPACE when they are added in convertToShimEntity.
     */
    private static final String IS_LOCAL_ANNOTATION = "islocal";

    private static final String FROM_LOCAL_RELATIONSHIP_ANNOTATION = "fromlocalrelationship";

    private static final String MEDIA_STREAM_IS_OFFLINE_ANNOTATION = "mediaIsOffline";
            
    /**
     * Edit link of a media entity server-side counter-part is available using this annotation.
     */
    private static final String SERVER_MEDIA_EDIT_LINK_ANNOTATION = "serverMediaEditLink";
    
    /**
     * Read link of a media entity server-side counter-part is available using this annotation.
     */
    private static final String SERVER_MEDIA_READ_LINK_ANNOTATION = "serverMediaReadLink";

    /**
     * The single vocabulary namespace shared by every offline annotation that convertToShimEntity
     * adds.
     */
    private static final String OFFLINE_VOCABULARY_NAMESPACE = "com.sap.vocabularies.Offline.v1";
}
