/*
 * Splits JSON text read from a CharStream into JsonToken values, one per call to read. read skips
 * characters at or below 0x20, checks keywords letter by letter, and passes strings and numbers to
 * readString and readNumber. Both of those reuse the one CharBuffer, clearing it first and copying
 * it out with toString before returning. A single pushback slot, nextToken, lets peek, nextIs,
 * endArray, endObject and undoRead return a token to the stream, so the next read yields it again.
 * Syntax errors are thrown as JsonException from the reading methods.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.ObjectFunction;
import com.sap.xscript.data.CharStream;

public class JsonTokenStream
{
    /**
     * Scratch space shared by readNumber and readString; it only ever holds the token currently
     * being built.
     */
    private CharBuffer buffer;
    private CharStream inputStream;
    /**
     * One-token pushback slot. Null means read must go to the input, and storing a token while one
     * is already held replaces the older one.
     */
    private JsonToken nextToken;
    
    /**
     * Marks end of input: readChar results are cast to char, so an int result of -1 would become
     * this value.
     */
    private static final char END_STREAM = (char)0xFFFF;
    
    public JsonTokenStream()
    {
        this.buffer = new CharBuffer();
    }
    
    private static JsonTokenStream create(CharStream inputStream)
    {
        JsonTokenStream obj = new JsonTokenStream();
        obj.setInputStream(inputStream);
        return obj;
    }
    
    /**
     * Always throws, so callers never continue past it. The message shows the characters accepted
     * so far followed by the bad one, e.g. "-" then 'x' gives "expected number, found -x".
     */
    private void badNumber(CharBuffer sb, char c)
    {
        throw JsonException.withMessage(CharBuffer.append3("expected number, found ", ObjectFunction.toString(sb), CharFunction.toString(c)));
    }
    
    /**
     * Rebuilds the text seen for a failed keyword and drops any END_STREAM characters, so input
     * ending after "nu" reports "nu" with no padding characters.
     */
    private String badToken4(char c1, char c2, char c3, char c4)
    {
        String str = CharFunction.toString(c1);
        if (c2 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c2));
        if (c3 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c3));
        if (c4 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c4));
        return str;
    }
    
    /**
     * Same as badToken4, for the five characters read when checking for false.
     */
    private String badToken5(char c1, char c2, char c3, char c4, char c5)
    {
        String str = CharFunction.toString(c1);
        if (c2 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c2));
        if (c3 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c3));
        if (c4 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c4));
        if (c5 != END_STREAM)
            str = CharBuffer.append2(str, CharFunction.toString(c5));
        return str;
    }
    
    public static JsonTokenStream fromStream(CharStream stream)
    {
        return create(stream);
    }
    public static JsonTokenStream fromString(String text)
    {
        return create(CharStream.fromString(text));
    }

    private CharBuffer getBuffer()
    {
        return this.buffer;
    }
    private CharStream getInputStream()
    {
        return this.inputStream;
    }
    private JsonToken getNextToken()
    {
        return this.nextToken;
    }
    
    /**
     * Maps one hex digit of either case to 0 to 15, e.g. 'c' and 'C' both give 12; any other
     * character throws.
     */
    private int parseHex1(char c)
    {
        int result;
        if (c >= '0' && c <= '9')
            result = c - '0';
        else if (c >= 'a' && c <= 'f')
            result = c + 10 - 'a';
        else if (c >= 'A' && c <= 'F')
            result = c + 10 - 'A';
        else
            throw JsonException.withMessage(CharBuffer.append2("invalid hexadecimal digit: ", CharFunction.unicodePlus(c)));
        return result;
    }
    
    /**
     * Combines four hex digits, most significant first, e.g. 0, 0, e, 9 gives 14*16 + 9 = 233.
     * Each digit is validated before the sum, so any bad digit throws.
     */
    private int parseHex4(char c1, char c2, char c3, char c4)
    {
        int i1 = parseHex1(c1);
        int i2 = parseHex1(c2);
        int i3 = parseHex1(c3);
        int i4 = parseHex1(c4);
        return i1 * 0x1000 + i2 * 0x0100 + i3 * 0x0010 + i4;
    }
    
    /**
     * Reads a number whose first character, a minus or a digit, read has already consumed, and
     * returns its text as a JsonNumberValue. Leading zeros of the integer part are dropped: "007"
     * becomes "7", "000" becomes "0", "-00.5" becomes "-0.5". A fraction needs at least one digit
     * after the dot, and an exponent needs at least one digit after its optional sign, or
     * badNumber throws.
     */
    private JsonNumberValue readNumber(char first) 
    {
        CharStream istr = getInputStream();
        CharBuffer sb = getBuffer();

        sb.clear();
        
        char c = first;
        if (c == '-')
        {
            sb.add(c);
            c = (char)istr.readChar();
        }
        
        if (c == '0')
        {
            c = (char)istr.readChar();
            while (c == '0')
                c = (char)istr.readChar();
            int countDigits = 0;
            while (c >= '0' && c <= '9')
            {
                sb.add(c);
                countDigits++;
                c = (char)istr.readChar();
            }
            // Only zeros were seen, so a single zero is kept to leave the integer part non-empty.
            if (countDigits == 0)
            {
                sb.add('0');
            }
        }
        else if (c >= '1' && c <= '9')
        {
            sb.add(c);
            c = (char)istr.readChar();
            while (c >= '0' && c <= '9')
            {
                sb.add(c);
                c = (char)istr.readChar();
            }
        }
        else
        {
            badNumber(sb, c);
        }

        if (c == '.')
        {
            sb.add(c);
            c = (char)istr.readChar();
            if (c >= '0' && c <= '9')
            {
                while (c >= '0' && c <= '9')
                {
                    sb.add(c);
                    c = (char)istr.readChar();
                }
            }
            else
            {
                badNumber(sb, c);
            }
        }

        if (c == 'e' || c == 'E')
        {
            sb.add(c);
            c = (char)istr.readChar();
            if (c == '+' || c == '-')
            {
                sb.add(c);
                c = (char)istr.readChar();
            }
            if (c >= '0' && c <= '9')
            {
                while (c >= '0' && c <= '9')
                {
                    sb.add(c);
                    c = (char)istr.readChar();
                }
            }
            else
            {
                badNumber(sb, c);
            }
        }
        
        // The first character after the number belongs to the next token, so it goes back to the
        // stream; END_STREAM is not pushed back.
        if (c != END_STREAM)
            istr.undoRead(c);
            
        String result = sb.toString();
        // The one-character results 0 to 5 return shared constants instead of new values. A lone
        // minus never gets here because badNumber throws for it.
        if (result.length() == 1)
        {
            switch (result.charAt(0))
            {
                case '0':
                    return JsonNumberValue.TOKEN_ZERO();
                case '1':
                    return JsonNumberValue.TOKEN_ONE();
                case '2':
                    return JsonNumberValue.TOKEN_TWO();
                case '3':
                    return JsonNumberValue.TOKEN_THREE();
                case '4':
                    return JsonNumberValue.TOKEN_FOUR();
                case '5':
                    return JsonNumberValue.TOKEN_FIVE();
            }
        }
        return JsonNumberValue.of(result);
    }
    
    /**
     * Reads from just after the opening quote, which read has consumed, up to the closing quote,
     * decoding escapes into the shared buffer. Reaching END_STREAM anywhere inside, including in
     * the middle of an escape, throws.
     */
    private JsonStringValue readString()
    {
        CharStream istr = getInputStream();
        CharBuffer sb = getBuffer();
        
        sb.clear();
        
        while (true)
        {
            char c = (char)istr.readChar();
            if (c == END_STREAM)
            {
                throw JsonException.withMessage("unterminated string");
            }

            if (c == '"')
            {
                String result = sb.toString();
                // An empty string returns the shared TOKEN_EMPTY constant.
                if (result.length() == 0)
                    return JsonStringValue.TOKEN_EMPTY();
                else
                    return JsonStringValue.of(result);
            }               
            
            if (c == '\\')
            {
                char c2 = (char)istr.readChar();
                if (c2 == END_STREAM)
                {
                    throw JsonException.withMessage("unterminated string escape sequence");
                }
            
                switch (c2)
                {
                    // unescape reverse solidus and solidus
                    case '\\':
                    case '/':
                        sb.add(c2);
                        break;
                    
                    // unescape quoted double quote
                    case '"':
                        sb.add('"');
                        break;

                    // unescape standard sequences
                    case 'b':
                        sb.add('\b');
                        break;
                    case 'f':
                        sb.add('\f');
                        break;
                    case 'n':
                        sb.add('\n');
                        break;
                    case 'r':
                        sb.add('\r');
                        break;
                    case 't':
                        sb.add('\t');
                        break;

                    // parse and unescape unicode sequence
                    case 'u':
                        char u1 = (char)istr.readChar();
                        char u2 = (char)istr.readChar();
                        char u3 = (char)istr.readChar();
                        char u4 = (char)istr.readChar();
                        if (u1 == END_STREAM || u2 == END_STREAM || u3 == END_STREAM || u4 == END_STREAM)
                        {
                            throw JsonException.withMessage("unterminated unicode escape sequence");
                        }
                        int uni = parseHex4(u1, u2, u3, u4);
                        sb.add((char)uni);
                        break;
                        
                    default:
                        throw JsonException.withMessage(CharBuffer.append2("invalid string escape character: ", CharFunction.unicodePlus(c2)));
                }               
            }
            else
            {
                // Raw characters below U+0020 must be escaped inside JSON strings, so they are
                // rejected here.
                if (c < 0x0020)
                {
                    throw JsonException.withMessage(CharBuffer.append2("invalid string character: ", CharFunction.unicodePlus(c)));
                }
                sb.add(c);
            }
        }
    }
    
    private void setBuffer(CharBuffer buffer)
    {
        this.buffer = buffer;
    }
    private void setInputStream(CharStream inputStream)
    {
        this.inputStream = inputStream;
    }
    private void setNextToken(JsonToken nextToken)
    {
        this.nextToken = nextToken;
    }
    
    
    /**
     * Consumes the next token and returns true if it ends an array. Otherwise it pushes the token
     * back, so the caller can still read it, and returns false.
     */
    public boolean endArray()
    {
        JsonToken token = read();
        if (token.getType() == JsonToken.END_ARRAY)
        {
            return true;
        }
        else
        {
            setNextToken(token);
            return false;
        }
    }
    
    /**
     * Same as endArray, for the end of an object.
     */
    public boolean endObject()
    {
        JsonToken token = read();
        if (token.getType() == JsonToken.END_OBJECT)
        {
            return true;
        }
        else
        {
            setNextToken(token);
            return false;
        }
    }
    
    public boolean nextIs(int token)
    {
        return peek().getType() == token;
    }
    
    /**
     * Reads a token and stores it in the pushback slot, so repeated peeks return the same token
     * and the next read returns it.
     */
    public JsonToken peek()
    {
        JsonToken token = read();
        setNextToken(token);
        return token;
    }
    
    /**
     * Returns the pushed-back token first if there is one, clearing the slot. Otherwise it reads
     * characters until one starts a token.
     */
    public JsonToken read()
    {
        JsonToken nextToken = getNextToken();
        if (nextToken != null)
        {
            setNextToken(null);
            return nextToken;
        }
        
        CharStream istr = getInputStream();
        for (; ; )
        {
            char c0 = (char)istr.readChar();

            if (c0 == '"')
            {
                return readString();
            }

            // Keywords read exactly their remaining letters with no pushback, and a mismatch
            // throws with the characters read, e.g. "nulx". Nothing checks the character that
            // follows, so "nullx" returns null and the next read throws on 'x'.
            if (c0 == 'n')
            {
                char c1 = (char)istr.readChar();
                char c2 = (char)istr.readChar();
                char c3 = (char)istr.readChar();
                if (c1 == 'u' && c2 == 'l' && c3 == 'l')
                {
                    return JsonNullValue.TOKEN_NULL();
                }
                else
                {
                    throw JsonException.withMessage(CharBuffer.append3("expected 'null', found '", badToken4(c0, c1, c2, c3), "'"));
                }
            }

            if (c0 == 't')
            {
                char c1 = (char)istr.readChar();
                char c2 = (char)istr.readChar();
                char c3 = (char)istr.readChar();
                if (c1 == 'r' && c2 == 'u' && c3 == 'e')
                {
                    return JsonBooleanValue.TOKEN_TRUE();
                }
                else
                {
                    throw JsonException.withMessage(CharBuffer.append3("expected 'true', found '", badToken4(c0, c1, c2, c3), "'"));
                }
            }

            if (c0 == 'f')
            {
                char c1 = (char)istr.readChar();
                char c2 = (char)istr.readChar();
                char c3 = (char)istr.readChar();
                char c4 = (char)istr.readChar();
                if (c1 == 'a' && c2 == 'l' && c3 == 's' && c4 == 'e')
                {
                    return JsonBooleanValue.TOKEN_FALSE();
                }
                else
                {
                    throw JsonException.withMessage(CharBuffer.append3("expected 'false', found '", badToken5(c0, c1, c2, c3, c4), "'"));
                }
            }

            if (c0 == '-' || c0 >= '0' && c0 <= '9')
            {
                return readNumber(c0);
            }

            if (c0 == ':')
                return JsonColonChar.TOKEN();
            if (c0 == ',')
                return JsonCommaChar.TOKEN();
            if (c0 == '[')
                return JsonBeginArray.TOKEN();
            if (c0 == ']')
                return JsonEndArray.TOKEN();
            if (c0 == '{')
                return JsonBeginObject.TOKEN();
            if (c0 == '}')
                return JsonEndObject.TOKEN();
            // END_STREAM is tested before the range check below, because 0xFFFF is above 0x20 and
            // would otherwise be reported as a bad character.
            if (c0 == END_STREAM)
                return JsonEndStream.TOKEN();

            // Any other character at or below 0x20 is skipped. This covers space, tab, CR and LF
            // as well as other control characters.
            if (c0 > 0x0020)
            {
                throw JsonException.withMessage(CharBuffer.append3("expected token start character, found '", CharFunction.toString(c0), "'"));
            }
            
            // skip white space
        }
    }
    
    /**
     * Puts a token back so the next read returns it. Only one token is held, so a second call
     * before read replaces the first.
     */
    public void undoRead(JsonToken tok)
    {
        setNextToken(tok);
    }
}
