/*
 * Holds an Atom element name, an optional child name below it, a keep-in-content flag and an
 * owning PropertyInfo. fromTarget is the factory. It maps a syndication target name to an Atom
 * path, splits that path at its slash, and fills the element and child through the private
 * helpers. fromTarget leaves the flag and the property at their defaults; only their setters
 * change them.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;

public class CustomPath {
    private static CustomPath withElementAndChild(String atomElement, String atomChild) {
        CustomPath result = new CustomPath();
        result.setAtomElement(atomElement);
        result.setAtomChild(atomChild);
        return result;
    }

    private static CustomPath withElement(String atomElement) {
        CustomPath result = new CustomPath();
        result.setAtomElement(atomElement);
        return result;
    }

    /**
     * Exactly twelve target names are recognised, and any other string returns null. For example,
     * "SyndicationAuthorEmail" maps to "author/email", giving element "author" and child "email".
     * "SyndicationTitle" maps to "title", giving element "title" and no child.
     */
    public static CustomPath fromTarget(String targetPointer) {
        String atomPath;
        if (StringOperator.equal(targetPointer, "SyndicationAuthorEmail"))
            atomPath = "author/email";
        else if (StringOperator.equal(targetPointer, "SyndicationAuthorName"))
            atomPath = "author/name";
        else if (StringOperator.equal(targetPointer, "SyndicationAuthorUri"))
            atomPath = "author/uri";
        else if (StringOperator.equal(targetPointer, "SyndicationContributorEmail"))
            atomPath = "contributor/email";
        else if (StringOperator.equal(targetPointer, "SyndicationContributorName"))
            atomPath = "contributor/name";
        else if (StringOperator.equal(targetPointer, "SyndicationContributorUri"))
            atomPath = "contributor/uri";
        else if (StringOperator.equal(targetPointer, "SyndicationPublished"))
            atomPath = "published";
        else if (StringOperator.equal(targetPointer, "SyndicationRights"))
            atomPath = "rights";
        else if (StringOperator.equal(targetPointer, "SyndicationSubtitle"))
            atomPath = "subtitle";
        else if (StringOperator.equal(targetPointer, "SyndicationSummary"))
            atomPath = "summary";
        else if (StringOperator.equal(targetPointer, "SyndicationTitle"))
            atomPath = "title";
        else if (StringOperator.equal(targetPointer, "SyndicationUpdated"))
            atomPath = "updated";
        else
            return null;

        String path = NullableString.getValue(atomPath);
        // Only the first slash counts; the child is everything after it.
        int slash = StringFunction.indexOf(path, "/");
        CustomPath result;
        if (slash != -1) {
            String atomElement = StringFunction.substring(path, 0, slash);
            String atomChild = StringFunction.substring(path, slash + 1);
            result = withElementAndChild(atomElement, atomChild);
        } else
            result = withElement(path);

        return result;
    }

    public String getAtomChild() {
        return atomChild_;
    }

    public String getAtomElement() {
        return atomElement_;
    }

    public boolean getKeepInContent() {
        return keepInContent_;
    }

    public PropertyInfo getMyProperty() {
        return myProperty_;
    }

    public void setAtomChild(String atomChild) {
        atomChild_ = atomChild;
    }

    public void setAtomElement(String atomElement) {
        atomElement_ = atomElement;
    }

    public void setKeepInContent(boolean keepInContent) {
        keepInContent_ = keepInContent;
    }

    public void setMyProperty(PropertyInfo myProperty) {
        myProperty_ = myProperty;
    }

    // Part of the Atom path after the slash, if any (e.g. "email" in "author/email").
    protected String atomChild_;

    // Part of the Atom path before the slash, or the whole path when it has none.
    protected String atomElement_;
    /**
     * Stays false unless setKeepInContent is called, because fromTarget never sets it.
     */
    protected boolean keepInContent_;
    /**
     * Stays null until setMyProperty is called.
     */
    protected PropertyInfo myProperty_;
}
