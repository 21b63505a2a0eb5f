package com.sap.mobile.lib.parser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One XML element in the flat form that {@link ParserHandler} records. routes holds, in
 * document order, a name id for each start, the negated id for each end, 1 for a text value and
 * 2 for an attribute value (an attribute is id, 2, -id right after its element's start); values
 * holds the texts and attribute values in the order of those markers. Name ids start at 3.
 */
@Deprecated
public class ParserDocument implements IParserDocument, Serializable {

	private static final long serialVersionUID = 6309316406185386311L;

	/** Namespace URI to prefix; the first prefix seen for a URI is kept. */
	public static final Map<String, String> prefixMapping = new ConcurrentHashMap<String, String>();

	static {
		prefixMapping.put("http://www.w3.org/2005/Atom", "atom");
		prefixMapping.put("http://www.w3.org/2007/app", "app");
		prefixMapping.put("http://schemas.microsoft.com/ado/2007/08/dataservices", "d");
		prefixMapping.put("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "m");
		prefixMapping.put("http://www.sap.com/Protocols/SAPData", "sap");
		prefixMapping.put("http://www.w3.org/XML/1998/namespace", "xml");
	}

	private static final List<String> names = new ArrayList<String>(Arrays.asList("", "", ""));
	private static final Map<String, Integer> nameIds = new HashMap<String, Integer>();

	protected int[] routes;
	protected String[] values;

	/**
	 * The id of a name; 0 when it has none and create is false.
	 */
	public static synchronized int getNameId(String name, boolean lowerCase, boolean create) {
		String key = lowerCase ? name.toLowerCase(Locale.ENGLISH) : name;
		Integer id = nameIds.get(key);
		if (id == null) {
			if (!create) {
				return 0;
			}
			id = names.size();
			names.add(key);
			nameIds.put(key, id);
		}
		return id;
	}

	static synchronized String getName(int id) {
		return names.get(id);
	}

	public ParserDocument(int[] routes, String[] values) {
		this.routes = routes;
		this.values = values;
	}

	public ParserDocument(ParserDocument document) {
		this(document.routes.clone(), document.values.clone());
	}

	/** An empty element of that name. */
	public ParserDocument(String elementName) {
		int id = getNameId(elementName, false, true);
		this.routes = new int[] { id, -id };
		this.values = new String[0];
	}

	/** Index in routes just past the element or attribute starting at start. */
	private int endOf(int start) {
		int depth = 0;
		int i = start;
		do {
			if (routes[i] > 2) {
				depth++;
			} else if (routes[i] < 0) {
				depth--;
			}
			i++;
		} while (depth > 0);
		return i;
	}

	private static boolean isMarker(int route) {
		return route == 1 || route == 2;
	}

	private int valuesBefore(int index) {
		int count = 0;
		for (int i = 0; i < index; i++) {
			if (isMarker(routes[i])) {
				count++;
			}
		}
		return count;
	}

	private boolean isAttribute(int index) {
		return routes[index + 1] == 2;
	}

	/** Start indexes of the direct children (attributes included) named id. */
	private List<Integer> children(int id) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 1; i < routes.length - 1;) {
			if (routes[i] > 2) {
				if (routes[i] == id) {
					result.add(i);
				}
				i = endOf(i);
			} else {
				i++;
			}
		}
		return result;
	}

	@Override
	public List<IParserDocument> getDocuments(String name) {
		List<IParserDocument> result = new ArrayList<IParserDocument>();
		for (int start : children(getNameId(name, false, false))) {
			if (!isAttribute(start)) {
				int end = endOf(start);
				int first = valuesBefore(start);
				result.add(new ParserDocument(Arrays.copyOfRange(routes, start, end),
						Arrays.copyOfRange(values, first, first + valuesBefore(end) - valuesBefore(start))));
			}
		}
		return result;
	}

	@Override
	public String getValue(String name) {
		for (int start : children(getNameId(name, false, false))) {
			if (!isAttribute(start) && routes[start + 1] == 1) {
				return values[valuesBefore(start)];
			}
		}
		return null;
	}

	@Override
	public String getAttribute(String name) {
		for (int start : children(getNameId(name, false, false))) {
			if (isAttribute(start)) {
				return values[valuesBefore(start)];
			}
		}
		return null;
	}

	@Override
	public ParserDocument clone() {
		try {
			ParserDocument copy = (ParserDocument) super.clone();
			copy.routes = routes.clone();
			copy.values = values.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Name ids differ between processes, so routes are written with their names. */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		String[] routeNames = new String[routes.length];
		for (int i = 0; i < routes.length; i++) {
			routeNames[i] = isMarker(routes[i]) ? null : getName(Math.abs(routes[i]));
		}
		out.writeObject(routeNames);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String[] routeNames = (String[]) in.readObject();
		for (int i = 0; i < routes.length; i++) {
			if (routeNames[i] != null) {
				routes[i] = Integer.signum(routes[i]) * getNameId(routeNames[i], false, true);
			}
		}
	}
}
