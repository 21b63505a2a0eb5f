/*
 * Number token that keeps its literal text instead of a parsed value, leaving conversion to the
 * caller. Six shared tokens for the digits 0 through 5 are built once and handed out by
 * package-level accessors, while of creates a new token on every call.
 */
package com.sap.xscript.json;

public class JsonNumberValue extends JsonToken
{
    private static JsonNumberValue TOKEN_ZERO_ = create("0");
    private static JsonNumberValue TOKEN_ONE_ = create("1");
    private static JsonNumberValue TOKEN_TWO_ = create("2");
    private static JsonNumberValue TOKEN_THREE_ = create("3");
    private static JsonNumberValue TOKEN_FOUR_ = create("4");
    private static JsonNumberValue TOKEN_FIVE_ = create("5");
    protected String value_;
    private JsonNumberValue()
    {
    }
    static JsonNumberValue TOKEN_FIVE()
    {
        return TOKEN_FIVE_;
    }
    static JsonNumberValue TOKEN_FOUR()
    {
        return TOKEN_FOUR_;
    }
    static JsonNumberValue TOKEN_ONE()
    {
        return TOKEN_ONE_;
    }
    static JsonNumberValue TOKEN_THREE()
    {
        return TOKEN_THREE_;
    }
    static JsonNumberValue TOKEN_TWO()
    {
        return TOKEN_TWO_;
    }
    static JsonNumberValue TOKEN_ZERO()
    {
        return TOKEN_ZERO_;
    }
    private static JsonNumberValue create(String value)
    {
        JsonNumberValue token = new JsonNumberValue();
        token.value_ = value;
        return token;
    }
    public static JsonNumberValue of(String value)
    {
        return create(value);
    }
    public int getType()
    {
        return JsonToken.NUMBER_VALUE;
    }
    public String getValue()
    {
        return value_;
    }
    /**
     * Returns the literal text, so printing the token shows the number exactly as it was given.
     */
    public String toString()
    {
        return getValue();
    }
}
