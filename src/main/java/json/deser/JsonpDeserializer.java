package json.deser;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.JSONToken;

import java.lang.reflect.Type;

public class JsonpDeserializer implements Deserializer {
    public final static JsonpDeserializer INSTANCE = new JsonpDeserializer();

    public int getFastMatchToken() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexerBase lexer = (JSONLexerBase) parser.getLexer();

        // The first symbol is the function name. If a DOT token follows, one second symbol is
        // joined with a dot, e.g. "a" and "b" give "a.b".
        String key = lexer.scanSymbol(parser.getSymbolTable());

        lexer.nextToken();
        int tok = lexer.token();
        if (tok == JSONToken.DOT) {
            String key1 = lexer.scanSymbol(parser.getSymbolTable());
            key += "." + key1;

            lexer.nextToken();
            tok = lexer.token();
        }

        com.alibaba.fastjson.JSONPObject func = new com.alibaba.fastjson.JSONPObject(key);
        if (tok != JSONToken.LPAREN) {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }
        lexer.nextToken();

        // parse runs at least once. Parameters are separated by COMMA tokens, and the list must
        // end with RPAREN.
        for (;;) {
            Object param = parser.parse();
            func.addParameter(param);
            
            tok = lexer.token();
            if (tok == JSONToken.COMMA) {
                lexer.nextToken();
                continue;
            }
            break;
        }

        if (tok != JSONToken.RPAREN) {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }

        lexer.nextToken();
        // A single trailing SEMI token is consumed if present.
        if (lexer.token() == JSONToken.SEMI) {
            lexer.nextToken();
        }

        return (T) func;
    }
}
