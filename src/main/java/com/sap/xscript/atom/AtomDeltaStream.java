/*
 * Reads an Atom feed of OData delta changes one item at a time. fromStream checks that the root
 * element is "feed" and builds the stream. Each next call takes the next child of the root and
 * hands it to parseItem. A delta, next or self link only records its URL and reading goes on; an
 * entity or a changed link becomes the current delta item and next returns true. parseItem
 * resolves entity sets through the shared DataContext, pushing an entity set before each nested
 * read and popping it right after. close closes the underlying character stream once and clears
 * the current item.
 */
package com.sap.xscript.atom;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;
import com.sap.xscript.core.UndefinedException;
import com.sap.xscript.data.ChangedLink;
import com.sap.xscript.data.CharStream;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DeltaStream;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.UrlConventions;
import com.sap.xscript.xml.XmlElement;
import com.sap.xscript.xml.XmlParser;

public class AtomDeltaStream extends DeltaStream
{
	private AtomDeltaStream() { }
	
	private static AtomDeltaStream create(CharStream _charStream, XmlParser _atomStream, boolean _firstItem, DataContext _dataContext)
	{
		AtomDeltaStream result = new AtomDeltaStream();
		result.setCharStream(_charStream);
		result.setAtomStream(_atomStream);
		result.setFirstItem(_firstItem);
		result.setDataContext(_dataContext);
		return result;
	}
	
	/**
	 * Pairs one of the DELTA_LINK, NEXT_LINK or READ_LINK codes with a URL so that next can tell
	 * which link setter to call.
	 */
	private static AtomLink createLink(int _type, String _url)
	{
		AtomLink result = new AtomLink();
		result.setType(_type);
		result.setUrl(_url);
		return result;
	}
	
	public static AtomDeltaStream fromStream(CharStream _charStream, DataContext _dataContext)
	{
		XmlParser atomStream = XmlParser.startDocument(_charStream, false);
		// Any root other than "feed" fails at once, so next can treat every child of the root as a
		// feed item.
		if (StringOperator.notEqual(atomStream.getRootElement().getLocalName(), "feed"))
	      throw AtomException.withMessage("expected \"feed\" element");
		return AtomDeltaStream.create(_charStream, atomStream, true, _dataContext);
	}
	
	private XmlParser getAtomStream() { return atomStream; }
	private CharStream getCharStream() { return charStream; }
	private DataContext getDataContext() { return dataContext; }
	private boolean getEndElement() { return endElement; }
	private boolean getFirstItem() { return firstItem; }
	
	@Override
	public void abort()
	{
		// Aborting is the same as closing: the character stream is released and the current item
		// is cleared.
		close();
	}
	
	/**
	 * Turns one feed child into a result. An entry or deleted-entry becomes an EntityValue. A link
	 * whose rel is delta, next or self becomes an AtomLink. Any other link or deleted-link that
	 * has a source attribute becomes a ChangedLink. Anything else yields null, which next skips.
	 */
	static Object parseItem(XmlElement _item, DataContext _dataContext)
	{
		boolean isEntry, isLink;
		boolean isDeleted, isDeletedLink;
		boolean isEntity;
		
		XmlElement element = _item;
		EntitySet entitySet = null;
		Object result = null;
		
		// Entries without a "/$entity" context are read with the type of the entity currently on
		// top of the data context.
		EntityType topEntryType = _dataContext.topEntity().getEntityType();
		
	    isEntry = StringOperator.equal(element.getLocalName(), "entry");
	    isDeleted = !isEntry && StringOperator.equal(element.getLocalName(), "deleted-entry");
	    if (isEntry || isDeleted)
	    {
	      String entryType = element.getAttribute("context");

	      isEntity = (entryType != null)
	        && StringFunction.endsWith(entryType, "/$entity");
	      if (isEntity)
	      {
	        // Removes the 8-character "/$entity" suffix and everything up to and including "#".
	        // For example "$metadata#Customers/$entity" becomes "Customers", which is then looked
	        // up as an entity set name.
	        entryType = StringFunction.substring(entryType, 0, entryType.length() - 8);
	        int position = StringFunction.indexOf(entryType, "#");
	        if (position != -1)
	          entryType = StringFunction.substring(entryType, position+1);

	        entitySet = _dataContext.getEntitySet(entryType);
	        result = entitySet;
	      }

	      if (isDeleted)
	      {
	        // A deleted-entry carries only a ref attribute, so an id child holding the ref and an
	        // empty content/properties pair are added; AtomValue.getEntity can then read it like a
	        // normal entry.
	        String removed = element.getAttribute("ref");

	        element.addElement(XmlElement.withName("id")
	          .addText(NullableString.getValue(removed)));

	        element.addElement(XmlElement.withName("content")
	          .addElement(XmlElement.withName("properties")));
	      }

	      EntityValue entry;
	      if (result != null)
	      {
	        _dataContext.pushEntity(entitySet);
	        entry = AtomValue.getEntity(element, entitySet.getEntityType(), _dataContext);
	        _dataContext.popEntity();
	      }
	      else
	        entry = AtomValue.getEntity(element, topEntryType, _dataContext);
	      entry = (EntityValue) NullableObject.getValue(entry);
	      result = entry;

	      if (isDeleted)
	      {
	        entry.setDeleted(true);
	        // A deletion whose reason is "changed" is also flagged as updated, not only deleted.
	        if (NullableString.hasValue(element.getAttribute("reason"), "changed"))
	          entry.setUpdated(true);
	      }

	      // When the entry has no key, the key is recovered by parsing its entity id as a
	      // canonical URL against the entry's own set. If that parse returns null, the entry stays
	      // without a key.
	      if (!entry.hasKey())
	      {
	        String entityId = entry.getEntityId();
	        if (entityId != null)
	        {
	          _dataContext.pushEntity(entry.getEntitySet());
	          EntityValue tmp = UrlConventions.parseCanonical(entityId, _dataContext);
	          _dataContext.popEntity();
	          if (tmp != null)
	          {
	            entry.copyKey(tmp);
	          }
	        }
	      }
	    }
	    else
	    {
	      isLink = StringOperator.equal(element.getLocalName(), "link");
	      isDeletedLink = !isLink && StringOperator.equal(element.getLocalName(), "deleted-link");
	      if (isLink || isDeletedLink)
	      {
	        String linkType = element.getAttribute("rel");
	        // The delta relation is accepted both as the short name and as the full namespace URI.
	        if (NullableString.hasValue(linkType, "delta") || NullableString.hasValue(linkType, "http://docs.oasis-open.org/odata/ns/delta"))
	        {
	          // Each link URL is made relative through the data context before it is stored.
	          result = createLink(AtomLink.DELTA_LINK, NullableString.getValue(_dataContext.makeRelative( AtomValue.getRequiredAttribute(element, "href"))));
	        }
	        else if (NullableString.hasValue(linkType, "next"))
	        {
	        	result = createLink(AtomLink.NEXT_LINK, NullableString.getValue( _dataContext.makeRelative(AtomValue.getRequiredAttribute(element, "href"))));
	        }
	        else if (NullableString.hasValue(linkType, "self"))
	        {
	        	result = createLink(AtomLink.READ_LINK, NullableString.getValue(_dataContext.makeRelative(AtomValue.getRequiredAttribute(element, "href"))));
	        }
	        else
	        {
	          // A link with another rel value and no source attribute leaves result null, so next
	          // skips it.
	          String source = element.getAttribute("source");
	          if (source != null)
	          {
	            String sourceId = NullableString.getValue(source);
	            ChangedLink link = new ChangedLink();

	            String contextUrl = element.getAttribute("context");
	            // Without a context attribute, the name of the entity on top of the data context
	            // is used as the path.
	            String target = NullableString.getValue(contextUrl != null ? contextUrl : _dataContext.topEntity().getName());

	            /*
	             * strip the link suffix from the context URL; a deleted-link
	             * suffix marks the link as deleted
	             */
	            if (StringFunction.endsWith(target, "/$link"))
	            {
	              // "/$link" is 6 characters, so "#Customers/$link" becomes "#Customers"; the "#"
	              // prefix is removed just below.
	              target = StringFunction.substring(target, 0, target.length() - 6);
	            }
	            else if (StringFunction.endsWith(target, "/$deleted-link"))
	            {
	              target = StringFunction.substring(target, 0, target.length() - 14);
	              link.setDeleted(true);
	            }

	            int position = StringFunction.indexOf(target, "#");
	            if (position != -1)
	              target = StringFunction.substring(target, position+1);

	            // After stripping, target names the entity set of the link's source end.
	            EntitySet sourceSet = _dataContext.getEntitySet(target);
	            EntityType sourceType = sourceSet.getEntityType();

	            String relationship = AtomValue.getRequiredAttribute(element, "relationship");
	            String targetId = AtomValue.getRequiredAttribute(element, "target");

	            /*
	             * parse the source entry
	             */
	            _dataContext.pushEntity(sourceSet);
	            EntityValue sourceEntry = UrlConventions.parseCanonical(sourceId, _dataContext);
	            _dataContext.popEntity();
	            // If the source id does not parse, a fresh entity of the source type in the source
	            // set is used instead.
	            if (sourceEntry == null)
	              sourceEntry = EntityValue.ofType(sourceType).inSet(sourceSet);
	            sourceEntry.setNew(false);

	            PropertyInfo sourceProperty = sourceType.getProperty(relationship);
	            // For a live link, a collection-valued navigation property means a link was added
	            // (created), and a single-valued one means it was replaced (updated). Deleted
	            // links keep only the deleted flag.
	            if (!link.isDeleted())
	            {
	              if (sourceProperty.getType().isEntityList() )
	                link.setCreated(true);
	              else
	                link.setUpdated(true);
	            }

	            // The target set comes from the source set's navigation path binding for the
	            // relationship. A missing binding is an error that names both the relationship and
	            // the context URL.
	            EntitySet boundSet = sourceSet.getPathBindings().get(relationship);
	            if (boundSet == null)
	              throw AtomException.withMessage(CharBuffer.append4("Cannot determine target entity set for relationship '", relationship, "' with Context URL: ", contextUrl));
	            EntitySet targetSet = (EntitySet)NullableObject.getValue(boundSet);
	            EntityType targetType = targetSet.getEntityType();

	            /*
	             * parse the target entry
	             */
	            _dataContext.pushEntity(targetSet);
	            EntityValue targetEntry = UrlConventions.parseCanonical(targetId, _dataContext);
	            _dataContext.popEntity();
	            if (targetEntry == null)
	              targetEntry = EntityValue.ofType(targetType).inSet(targetSet);
	            targetEntry.setNew(false);

	            sourceEntry.setEntityId(sourceId);
	            targetEntry.setEntityId(targetId);

	            // Both ends are marked partial because the link supplies only their ids and keys.
	            sourceEntry.setPartial(true);
	            targetEntry.setPartial(true);

	            link.setSource(sourceEntry);
	            link.setSourceProperty(sourceProperty);
	            link.setTarget(targetEntry);

	            result = link;
	          }
	        }
	      }
	    }		

		return result;
	}
	
	/**
	 * Returns false once the stream is closed or the end has been reached. Otherwise it reads
	 * children of the root in a loop, storing link URLs as it goes, until it finds an entity or
	 * changed link to return as the current delta item.
	 */
	@Override
	public boolean next()
	{
		if (getClosed())
			return false;
		
	    if (getEndElement())
	    {
	      return false;
	    }
	    else
	    {
	    	XmlParser parser = getAtomStream();
		    while (true)
		    {
		      XmlElement item = parser.nextChildElement((XmlElement) NullableObject.getValue(parser.getRootElement()), true);

		      if (item == null)
		      {
		        // Remembering the end lets later calls return false without asking the parser
		        // again; the current item is cleared so nothing stale remains.
		        setEndElement(true);
		        setMyDeltaItem(null);
		        return false;
		      }

		      Object result = parseItem(item, getDataContext());
		      if (result != null)
		      {
		        if (result instanceof AtomLink)
		        {
		          AtomLink link = (AtomLink) result;
		          
		          switch (link.getType())
		          {
		          case AtomLink.DELTA_LINK:
		            setMyDeltaLink(link.getUrl());
		            break;
		            
		          case AtomLink.NEXT_LINK:
		            setMyNextLink(link.getUrl());
		            break;
		            
		          case AtomLink.READ_LINK:
		            setMyReadLink(link.getUrl());
		            break;
		            
		          default:
		          	// parseItem only creates links with these three codes, so no other type
		          	// reaches this switch from the shown code.
		          	throw new UndefinedException();
		          }
		        }
		        else
		        {
		          setMyDeltaItem(result);
		          return true;
		        }
		      }
		    }
	    }
	}
	
	private void setAtomStream(XmlParser _atomStream) { atomStream = _atomStream; }
	private void setCharStream(CharStream _charStream) { charStream = _charStream; }
	private void setDataContext(DataContext _dataContext) { dataContext = _dataContext; }
	private void setEndElement(boolean _endElement) { endElement = _endElement; }
	private void setFirstItem(boolean _firstItem) { firstItem = _firstItem; }

	private XmlParser atomStream;
	private CharStream charStream;
	private DataContext dataContext;
	/**
	 * Set once the root has no more children.
	 */
	private boolean endElement;
	private boolean firstItem;
	
	/**
	 * The closed check makes sure the character stream is closed only once, even when abort and
	 * close are both called.
	 */
	@Override public void close() { if (!getClosed()) { CharStream _charStream = getCharStream(); _charStream.close(); setMyDeltaItem(null); setClosed(true); } }
}
