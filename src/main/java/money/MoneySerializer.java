/*
 * Converts a Money value to and from JSON for fastjson. write emits {"numberStripped": n,
 * "currency": "CODE"}, so 12.50 EUR becomes {"numberStripped":12.5,"currency":"EUR"}. deserialze
 * accepts that form and also a currency given as a nested object with a "currencyCode" field.
 */
package money;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

import java.io.IOException;
import java.lang.reflect.Type;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

public class MoneySerializer implements ObjectSerializer, ObjectDeserializer {

    /**
     * A single shared instance, since the class keeps no state between calls.
     */
    public static final MoneySerializer INSTANCE = new MoneySerializer();

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject obj = parser.parseObject();
        // A JSON null reads back as null.
        if (obj == null) {
            return null;
        }
        Object curCode = obj.get("currency");
        String currencyCode = null;
        // A currency that is neither a string nor an object leaves currencyCode null when it is
        // looked up.
        if (curCode instanceof JSONObject) {
            currencyCode = ((JSONObject) curCode).getString("currencyCode");
        } else if (curCode instanceof String) {
            currencyCode = (String) curCode;
        }
        Object numberStripped = obj.get("numberStripped");
        // numberStripped must be a JSON number; a missing value or a quoted string ends in
        // UnsupportedOperationException.
        if (numberStripped instanceof Number) {
            return (T) Money.of((Number) numberStripped, Monetary.getCurrency(currencyCode));
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        Money money = (Money) object;
        // A null Money is written as JSON null, which deserialze turns back into null.
        if (money == null) {
            serializer.writeNull();
            return;
        }
        SerializeWriter out = serializer.out;
        out.writeFieldValue('{', "numberStripped", money.getNumberStripped());
        out.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
        out.write('}');
    }
}
