/*
 * Mutable description of a callable service operation. It holds names, action, function, bound,
 * composable and imported flags, an HTTP method, parameters, return type, target entity set,
 * annotations and three metric slots. Fields are changed only through plain setters, which do no
 * cross-checks. DataMethodCall.apply reads the parameter list to validate calls.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;

public class DataMethod {
    protected AnnotationList annotationList_;

    protected AnnotationMap annotationMap_;

    protected EntitySet entitySet_;

    protected String httpMethod_;

    protected String importedName_;

    protected boolean isAction_;

    protected boolean isComposable_;

    protected boolean isFunction_;

    protected boolean isBound_;

    protected boolean isImported_;

    protected String localName_;

    protected DataMetric onlineExecuteQueryTime_;

    protected DataMetric onlineQueryResultBytes_;

    protected DataMetric onlineQueryResultBytes_gzip_;

    protected ParameterList parameters_;

    protected String qualifiedName_;

    protected DataType returnType_;

    /**
     * Only the annotation list and map are created here. Every other reference field starts null
     * and every flag false, so getParameters returns null until setParameters is called.
     */
    public DataMethod() {
        annotationList_ = new AnnotationList();
        annotationMap_ = new AnnotationMap();
    }

    /**
     * Reads only the annotation map, keyed by qualified name.
     */
    public Annotation getAnnotation(String qualifiedName) {
        return getAnnotationMap().get(qualifiedName);
    }

    public AnnotationList getAnnotationList() {
        return annotationList_;
    }

    public AnnotationMap getAnnotationMap() {
        return annotationMap_;
    }

    public EntitySet getEntitySet() {
        return entitySet_;
    }

    public String getHttpMethod() {
        return httpMethod_;
    }

    public String getImportedName() {
        return importedName_;
    }

    public String getLocalName() {
        return localName_;
    }

    /**
     * Picks the imported name when the imported flag is set, and the qualified name otherwise.
     * With the flag set but no imported name stored, the result is null.
     */
    public String getName() {
        return isImported() ? getImportedName() : getQualifiedName();
    }

    public DataMetric getOnlineExecuteQueryTime() {
        return onlineExecuteQueryTime_;
    }

    public DataMetric getOnlineQueryResultBytes() {
        return onlineQueryResultBytes_;
    }

    public DataMetric getOnlineQueryResultBytes_gzip() {
        return onlineQueryResultBytes_gzip_;
    }

    public ParameterList getParameters() {
        return parameters_;
    }

    public String getQualifiedName() {
        return qualifiedName_;
    }

    public DataType getReturnType() {
        return returnType_;
    }

    public boolean isAction() {
        return isAction_;
    }

    public boolean isBound() {
        return isBound_;
    }

    public boolean isComposable() {
        return isComposable_;
    }

    public boolean isFunction() {
        return isFunction_;
    }

    public boolean isImported() {
        return isImported_;
    }

    public void setAction(boolean value) {
        isAction_ = value;
    }

    public void setBound(boolean value) {
        isBound_ = value;
    }

    public void setComposable(boolean value) {
        isComposable_ = value;
    }

    public void setEntitySet(EntitySet entitySet) {
        entitySet_ = entitySet;
    }

    public void setFunction(boolean value) {
        isFunction_ = value;
    }

    public void setHttpMethod(String value) {
        httpMethod_ = value;
    }

    public void setImported(boolean value) {
        isImported_ = value;
    }

    public void setImportedName(String value) {
        importedName_ = value;
    }

    public void setLocalName(String value) {
        localName_ = value;
    }

    public void setOnlineExecuteQueryTime(DataMetric value) {
        onlineExecuteQueryTime_ = value;
    }

    public void setOnlineQueryResultBytes(DataMetric value) {
        onlineQueryResultBytes_ = value;
    }

    public void setOnlineQueryResultBytes_gzip(DataMetric value) {
        onlineQueryResultBytes_gzip_ = value;
    }

    public void setParameters(ParameterList value) {
        parameters_ = value;
    }

    public void setQualifiedName(String value) {
        qualifiedName_ = value;
    }

    public void setReturnType(DataType value) {
        returnType_ = value;
    }

    /**
     * Built from getName, so for an imported method named X this prints "method(X)".
     */
    @Override
    public java.lang.String toString() {
        return CharBuffer.append3("method(", getName(), ")");
    }
}
