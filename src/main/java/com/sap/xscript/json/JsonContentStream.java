/*
 * Reads JSON content from a token stream one piece at a time, so a caller can either walk arrays
 * and objects step by step or pull a whole value at once. The begin and end methods push and pop
 * frames on a JsonContentStack, which lets each closing call check that it matches the innermost
 * open array or object. The end methods also consume the comma that separates the closed container
 * from a following sibling. readValue instead builds complete JsonArray and JsonObject trees by
 * recursion and never touches the stack. The static factories set the token stream, which every
 * read needs.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.UndefinedException;
import com.sap.xscript.data.CharStream;

public class JsonContentStream
{
    private JsonTokenStream tokenStream;
    /**
     * Holds the open arrays and objects, innermost last; beginArray and beginObject push onto it,
     * and endArray and endObject pop from it.
     */
    private JsonContentStack stack = new JsonContentStack();
    private static JsonContentFrame createArrayFrame(JsonArray array)
    {
        JsonContentFrame frame = new JsonContentFrame();
        frame.setTheArray(array);
        return frame;
    }
    private static JsonContentFrame createObjectFrame(JsonObject object)
    {
        JsonContentFrame frame = new JsonContentFrame();
        frame.setTheObject(object);
        return frame;
    }
    private static JsonContentStream createStream(JsonTokenStream tokenStream)
    {
        JsonContentStream stream = new JsonContentStream();
        stream.setTokenStream(tokenStream);
        return stream;
    }
    public static JsonContentStream fromStream(CharStream stream)
    {
        return createStream(JsonTokenStream.fromStream(stream));
    }
    public static JsonContentStream fromString(String str)
    {
        return createStream(JsonTokenStream.fromString(str));
    }
    public static JsonContentStream fromTokens(JsonTokenStream tokens)
    {
        return createStream(tokens);
    }
    private JsonContentStack getStack()
    {
        return stack;
    }
    private JsonTokenStream getTokenStream()
    {
        return tokenStream;
    }
    /**
     * Fails with a JsonException instead of popping an empty stack, so a stray end call is
     * reported with a message.
     */
    private JsonContentFrame popStackFrame()
    {
        JsonContentStack stack = getStack();
        if (stack.length() == 0)
        {
            throw JsonException.withMessage("pop: stack is empty");
        }
        return stack.pop();
    }
    private void setStack(JsonContentStack stack)
    {
        this.stack = stack;
    }
    private void setTokenStream(JsonTokenStream tokenStream)
    {
        this.tokenStream = tokenStream;
    }
    /**
     * Returns the innermost open frame without removing it, and fails the same way when nothing is
     * open.
     */
    private JsonContentFrame topStackFrame()
    {
        JsonContentStack stack = getStack();
        if (stack.length() == 0)
        {
            throw JsonException.withMessage("top: stack is empty");
        }
        return stack.last();
    }
    /**
     * Consumes the next token. On '[' it pushes a new array frame and returns the new array. On
     * ']' or '}' it puts the token back and returns null, telling the caller that a container is
     * closing rather than a new array starting. That is allowed only when something is open and
     * the top frame is of the matching kind; for example, a ']' while an object is innermost
     * raises "top: expected array, found object".
     */
    public JsonArray beginArray()
    {
        JsonArray result = null;
        JsonContentStack stack = getStack();
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        int tokenType = token.getType();
        switch (tokenType)
        {
            case JsonToken.BEGIN_ARRAY:
            {
                JsonArray array = new JsonArray();
                stack.add(createArrayFrame(array));
                result = array;
                break;
            }
            case JsonToken.END_ARRAY:
            {
                tokenStream.undoRead(token);
                if (stack.length() == 0)
                {
                    token.throwExpected("[");
                }
                else if (topStackFrame().getTheArray() == null)
                {
                    throw JsonException.withMessage("top: expected array, found object");
                }
                break;
            }
            case JsonToken.END_OBJECT:
            {
                tokenStream.undoRead(token);
                if (stack.length() == 0)
                {
                    token.throwExpected("[");
                }
                else if (topStackFrame().getTheObject() == null)
                {
                    throw JsonException.withMessage("top: expected object, found array");
                }
                break;
            }
            default:
            {
                // The throw after throwExpected lets the compiler treat this branch as never
                // falling out of the switch.
                token.throwExpected("[");
                throw new UndefinedException();
            }
        }
        return result;
    }
    /**
     * Mirrors beginArray for '{': it pushes an object frame and returns the new object, or puts
     * back a closing bracket and returns null after the same top-frame checks.
     */
    public JsonObject beginObject()
    {
        JsonObject result = null;
        JsonContentStack stack = getStack();
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        int tokenType = token.getType();
        switch (tokenType)
        {
            case JsonToken.END_ARRAY:
            {
                tokenStream.undoRead(token);
                if (stack.length() == 0)
                {
                    token.throwExpected("{");
                }
                else if (topStackFrame().getTheArray() == null)
                {
                    throw JsonException.withMessage("top: expected array, found object");
                }
                break;
            }
            case JsonToken.BEGIN_OBJECT:
            {
                JsonObject object = new JsonObject();
                stack.add(createObjectFrame(object));
                result = object;
                break;
            }
            case JsonToken.END_OBJECT:
            {
                tokenStream.undoRead(token);
                if (stack.length() == 0)
                {
                    token.throwExpected("{");
                }
                else if (topStackFrame().getTheObject() == null)
                {
                    throw JsonException.withMessage("top: expected object, found array");
                }
                break;
            }
            default:
            {
                token.throwExpected("{");
                throw new UndefinedException();
            }
        }
        return result;
    }
    /**
     * Checks that an array is innermost and pops it before reading the ']' token itself. If a
     * container is still open afterward, it peeks at one token and, unless another closing bracket
     * follows, requires and consumes a comma, so the caller's next read starts at the following
     * entry. With nothing left open, no token after the ']' is read.
     */
    public void endArray()
    {
        JsonContentStack stack = getStack();
        if (topStackFrame().getTheArray() == null)
        {
            throw JsonException.withMessage("top: expected array, found object");
        }
        popStackFrame();
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.END_ARRAY)
        {
            token.throwExpected("]");
        }
        if (stack.length() != 0)
        {
            JsonToken preview = tokenStream.read();
            int previewType = preview.getType();
            tokenStream.undoRead(preview);
            if ((previewType != JsonToken.END_ARRAY) && (previewType != JsonToken.END_OBJECT))
            {
                expectComma();
            }
        }
    }
    /**
     * Follows the same sequence as endArray, for an object: top check, pop, read '}', then the
     * conditional comma.
     */
    public void endObject()
    {
        JsonContentStack stack = getStack();
        if (topStackFrame().getTheObject() == null)
        {
            throw JsonException.withMessage("top: expected object, found array");
        }
        popStackFrame();
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.END_OBJECT)
        {
            token.throwExpected("}");
        }
        if (stack.length() != 0)
        {
            JsonToken preview = tokenStream.read();
            int previewType = preview.getType();
            tokenStream.undoRead(preview);
            if ((previewType != JsonToken.END_ARRAY) && (previewType != JsonToken.END_OBJECT))
            {
                expectComma();
            }
        }
    }
    public void expectColon()
    {
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.COLON_CHAR)
        {
            token.throwExpected(":");
        }
    }
    public void expectComma()
    {
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.COMMA_CHAR)
        {
            token.throwExpected(",");
        }
    }
    public JsonNumberValue expectNumber()
    {
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.NUMBER_VALUE)
        {
            token.throwExpected("number");
        }
        // The cast relies on NUMBER_VALUE tokens being JsonNumberValue instances.
        return (JsonNumberValue)token;
    }
    public JsonStringValue expectString()
    {
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        if (token.getType() != JsonToken.STRING_VALUE)
        {
            token.throwExpected("string");
        }
        return (JsonStringValue)token;
    }
    /**
     * Reports whether ']' is the next token by asking the token stream; isEndObject does the same
     * for '}', and lookingAt compares the peeked token's type with any given type.
     */
    public boolean isEndArray()
    {
        return getTokenStream().nextIs(JsonToken.END_ARRAY);
    }
    public boolean isEndObject()
    {
        return getTokenStream().nextIs(JsonToken.END_OBJECT);
    }
    public boolean lookingAt(int type)
    {
        return getTokenStream().peek().getType() == type;
    }
    /**
     * Reads one full value and converts it with JsonValue.getObject; readString does the same with
     * getString.
     */
    public JsonObject readObject()
    {
        Object object = readValue();
        return JsonValue.getObject(object);
    }
    public String readString()
    {
        Object string = readValue();
        return JsonValue.getString(string);
    }
    /**
     * Reads one complete value, recursing into nested arrays and objects, so the recursion depth
     * follows the nesting depth. Scalars come back as the token itself, and NULL_VALUE comes back as
     * null.
     */
    public Object readValue()
    {
        Object result;
        JsonTokenStream tokenStream = getTokenStream();
        JsonToken token = tokenStream.read();
        int tokenType = token.getType();
        switch (tokenType)
        {
            case JsonToken.BEGIN_ARRAY:
            {
                JsonArray resultArray = new JsonArray();
                result = resultArray;
                // The end check runs before the first entry, so '[]' yields an empty array. It
                // runs again after each entry to choose between stopping and requiring a comma:
                // '[1,2]' reads 1, then the comma, then 2, and stops.
                while (!tokenStream.endArray())
                {
                    Object entryValue = readValue();
                    resultArray.add(entryValue);
                    if (tokenStream.endArray())
                    {
                        break;
                    }
                    else
                    {
                        expectComma();
                    }
                }
                break;
            }
            case JsonToken.BEGIN_OBJECT:
            {
                JsonObject resultObject = new JsonObject();
                result = resultObject;
                while (!tokenStream.endObject())
                {
                    // Each member must be a string key, then a colon, then any value, which is
                    // read recursively.
                    String entryKey = expectString().getValue();
                    expectColon();
                    Object entryValue = readValue();
                    resultObject.set(entryKey, entryValue);
                    if (tokenStream.endObject())
                    {
                        break;
                    }
                    else
                    {
                        expectComma();
                    }
                }
                break;
            }
            case JsonToken.BOOLEAN_VALUE:
            case JsonToken.NUMBER_VALUE:
            case JsonToken.STRING_VALUE:
            {
                result = token;
                break;
            }
            case JsonToken.NULL_VALUE:
            {
                result = null;
                break;
            }
            default:
            {
                token.throwExpected("value");
                throw new UndefinedException();
            }
        }
        return result;
    }
}
