/*
 * Turns objects into text: toJSON hands DataValue instances to their own toJSON and falls back to
 * toString for everything else. toString renders a Throwable as its class name, then ": message"
 * when a message exists, then "; Caused by: " with the cause rendered recursively. Any other
 * object uses its own toString.
 */
package com.sap.xscript.core;

import com.sap.xscript.data.DataValue;

public abstract class ObjectFunction {

	public static String toJSON(Object obj) {
		if (obj instanceof DataValue) {
			DataValue dataValue = (DataValue)obj;
			return dataValue.toJSON();
		}
		return ObjectFunction.toString(obj);
	}

	public static String toString(Object obj) {
		String str;
		if (obj instanceof Throwable) {
			Throwable t = (Throwable)obj;
			String msg = t.getMessage();
			Throwable cause = t.getCause();
			CharBuffer sb = new CharBuffer();
			sb.append(t.getClass().getName());
			if (msg != null) {
				sb.append(": ");
				sb.append(msg);
			}
			if (cause != null) {
				sb.append("; Caused by: ");
				sb.append(ObjectFunction.toString(cause));
			}
			str = sb.toString();
		} else {
			str = obj.toString();
		}
		return str;
	}

}
