package money;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;

import org.javamoney.moneta.Money;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneySerializerTest {

    public static class Price {
        public Money price;
    }

    private static ParserConfig reader() {
        ParserConfig in = new ParserConfig();
        in.putDeserializer(Money.class, MoneySerializer.INSTANCE);
        return in;
    }

    @Test
    public void wholeAmountReadsBackWhatWasWritten() {
        SerializeConfig out = new SerializeConfig();
        out.put(Money.class, MoneySerializer.INSTANCE);
        Money money = Money.of(5, "CNY");

        Money read = JSON.parseObject(JSON.toJSONString(money, out), Money.class, reader());

        assertTrue(money.isEqualTo(read));
    }

    @Test
    public void nullAmountReadsAsNull() {
        Price read = JSON.parseObject("{\"price\":null}", Price.class, reader());

        assertNull(read.price);
    }
}
