/*
 * Mutable record of one changed link from a source entity, through a source property, to a target
 * entity, with separate created, deleted and updated flags. The getters and setters only store and
 * return fields; nothing keeps the flags exclusive, so a link can carry several flags or none.
 * Entities and property start null and the flags start false until set.
 */
package com.sap.xscript.data;

public class ChangedLink
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	public ChangedLink()
	{
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public EntityValue getSource()
	{
		return this.source_;
	}
	
	public PropertyInfo getSourceProperty()
	{
		return this.sourceProperty_;
	}
	
	public EntityValue getTarget()
	{
		return this.target_;
	}
	
	public boolean isCreated()
	{
		return this.isCreated_;
	}
	
	public boolean isDeleted()
	{
		return this.isDeleted_;
	}
	
	public boolean isUpdated()
	{
		return this.isUpdated_;
	}
	
	public void setCreated(boolean value)
	{
		this.isCreated_ = value;
	}
	
	public void setDeleted(boolean value)
	{
		this.isDeleted_ = value;
	}
	
	public void setSource(EntityValue value)
	{
		this.source_ = value;
	}
	
	public void setSourceProperty(PropertyInfo value)
	{
		this.sourceProperty_ = value;
	}
	
	public void setTarget(EntityValue value)
	{
		this.target_ = value;
	}
	
	public void setUpdated(boolean value)
	{
		this.isUpdated_ = value;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// member
	////////////////////////////////////////////////////////////////////////////
	protected boolean isCreated_;
	protected boolean isDeleted_;
	protected boolean isUpdated_;
	/**
	 * source_ and sourceProperty_ together name the navigation whose changed target_ this record
	 * describes.
	 */
	protected EntityValue source_;
	protected PropertyInfo sourceProperty_;
	protected EntityValue target_;
}
