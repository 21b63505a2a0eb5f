/*
 * Validates actual arguments against a DataMethod's formal parameters and, when they fit, pairs
 * them into a call object. apply is the checking entry point; the setters and the no-arg
 * constructor build a call with no checks.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.StringOperator;

public class DataMethodCall {
    public DataMethodCall() {
    }

    /**
     * Checks in this order: equal counts, then an actual parameter with the same name for each
     * formal, then identical DataType objects. The order of the actuals does not matter, so
     * formals (a:Int, b:String) accept actuals (b, a). An actual whose value is null takes the
     * formal type and always passes the type check. The method must already have a parameter list,
     * or length() throws a NullPointerException.
     */
    public static DataMethodCall apply(DataMethod method, ParameterList actualParameters) {
        int expectedNumParameters = method.getParameters().length();
        int actualNumParameters = actualParameters.length();
        if (actualNumParameters != expectedNumParameters) {
            throw DataException.withMessage(CharBuffer.append7("Incorrect parameter count for method '", method.getName(), "': # formal parameters = ", IntFunction.toString(expectedNumParameters), ", # actual parameters = ", IntFunction.toString(actualNumParameters), "."));
        }
        for (int i = 0; i < expectedNumParameters; ++i) {
            Parameter expected = method.getParameters().get(i);
            Parameter actual = null;
            // Linear search by name where the first match wins. A duplicate name uses up a slot,
            // so with equal counts a formal can be left unmatched and the missing-value error is
            // raised.
            for (int j = 0; j < actualNumParameters; ++j) {
                if (StringOperator.equal(actualParameters.get(j).getName(), expected.getName())) {
                    actual = actualParameters.get(j);
                    break;
                }
            }
            if (actual == null) {
                throw DataException.withMessage(CharBuffer.append3("Missing value for parameter '", expected.getName(), "'."));
            }
            DataType expectedType = expected.getType();
            DataType actualType = (actual.getValue() == null) ? expected.getType() : actual.getValue().getDataType();
            if (actualType != expectedType) {
                throw DataException.withMessage(CharBuffer.append9("Incorrect parameter type for method '", method.getName(), "' parameter '", expected.getName(), "': formal type = ", expectedType.getName(), ", actual type = ", actualType.getName(), "."));
            }
        }
        // The actual list is stored as given, in the caller's order, not rearranged to match the
        // formals.
        return _new1(actualParameters, method);
    }

    public DataMethod getMethod() {
        return method_;
    }

    public ParameterList getParameters() {
        return parameters_;
    }

    public void setMethod(DataMethod value) {
        method_ = value;
    }

    public void setParameters(ParameterList value) {
        parameters_ = value;
    }

    private static DataMethodCall _new1(ParameterList actualParameters, DataMethod method) {
        DataMethodCall instance = new DataMethodCall();
        instance.setParameters(actualParameters);
        instance.setMethod(method);
        return (instance);
    }

    protected DataMethod method_;

    protected ParameterList parameters_;
}
