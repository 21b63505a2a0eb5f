/*
 * Carries a link kind and its URL from parseItem to next. The three constants are the only kinds
 * that next accepts.
 */
package com.sap.xscript.atom;

class AtomLink
{
	public static final int DELTA_LINK = 1;
	public static final int NEXT_LINK = 2;
	public static final int READ_LINK = 3;
	
	public AtomLink() { }
	
	public int getType() { return type_; }
	public String getUrl() { return url_; }
	
	public void setType(int _type) { type_ = _type; }
	public void setUrl(String _url) { url_ = _url; }
	
	protected int type_;
	protected String url_;
}
