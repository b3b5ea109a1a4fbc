/*
 * Reads a java.sql.Time through fastjson in two ways. If the lexer is already on a COMMA, it
 * consumes the rest of an object by hand. Otherwise it parses one value and converts it by its
 * runtime type, trying a string as ISO-8601, then as all-digit millis, then through Time.valueOf.
 * Null and empty strings give null, and unsupported types throw.
 */
package json.deser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.JSONToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;
import java.util.Calendar;

/**
 * Reads a java.sql.Time from a JSON value, from a single-field object holding epoch millis, or
 * from whatever parse returns.
 */
public class SqlTimeDeserializer implements Deserializer {

    public static final SqlTimeDeserializer INSTANCE = new SqlTimeDeserializer();

    public int getFastMatchToken() {
        return JSONToken.LITERAL_INT;
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(DefaultJSONParser parser, Type clazz, Object fieldName) {
        JSONLexer lexer = parser.lexer;
        
        // A COMMA token takes a fixed path: LITERAL_STRING, LITERAL_INT (the long) and RBRACE
        // must follow in that order, or "syntax error" is thrown.
        if (lexer.token() == JSONToken.COMMA) {
            lexer.nextToken(JSONToken.LITERAL_STRING);
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }
            
            lexer.nextTokenWithColon(JSONToken.LITERAL_INT);
            if (lexer.token() != JSONToken.LITERAL_INT) {
                throw new JSONException("syntax error");
            }
            long longValue = lexer.longValue();

            lexer.nextToken(JSONToken.RBRACE);
            if (lexer.token() != JSONToken.RBRACE) {
                throw new JSONException("syntax error");
            }

            // Moves past the closing brace and expects a comma next, so the enclosing parser
            // resumes after this object.
            lexer.nextToken(JSONToken.COMMA);
            return (T) new Time(longValue);
        }
        
        Object value = parser.parse();

        if (value == null) {
            return null;
        }

        if (value instanceof Time) {
            return (T) value;
        }

        if (value instanceof BigDecimal) {
            // BigDecimal is checked before the general Number case so that TypeUtils.longValue
            // does this conversion.
            return (T) new Time(com.alibaba.fastjson.util.TypeUtils.longValue((BigDecimal) value));
        }

        if (value instanceof Number) {
            return (T) new Time(((Number) value).longValue());
        }

        if (value instanceof String) {
            String strVal = (String) value;
            if (strVal.length() == 0) {
                return null;
            }
            
            JSONScanner scanner = new JSONScanner(strVal);
            
            long millis;
            // A string in ISO-8601 form takes its millis from the scanner's calendar.
            if (scanner.scanISO8601DateIfMatch()) {
                Calendar calendar = scanner.getCalendar();
                millis = calendar.getTimeInMillis();
            } else {
                
                boolean isMillis = true;
                // Example: "1500" is all digits and becomes new Time(1500). A string containing a
                // colon fails this loop and goes to Time.valueOf, which throws
                // IllegalArgumentException for text outside hh:mm:ss. A digit string beyond the
                // long range makes parseLong throw.
                for (int i = 0; i < strVal.length(); ++i) {
                    char ch = strVal.charAt(i);
                    if (ch < '0' || ch > '9') {
                        isMillis = false;
                        break;
                    }
                }
                
                if (isMillis) {
                    millis = Long.parseLong(strVal);
                } else {
                    // The scanner is closed on both return paths before the Time is built.
                    scanner.close();
                    
                    return (T) Time.valueOf(strVal);
                }
            }
            scanner.close();
            return (T) new Time(millis);
        }
        
        // Types such as booleans, lists or maps reach this throw.
        throw new JSONException("parse error");
    }

}
