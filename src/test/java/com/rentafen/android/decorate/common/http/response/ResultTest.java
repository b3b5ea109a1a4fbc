package com.rentafen.android.decorate.common.http.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentafen.android.decorate.common.http.exception.ApiDataNullException;
import com.rentafen.android.decorate.common.http.exception.ApiNotSuccessException;
import com.rentafen.android.decorate.common.http.exception.ApiWspChallengeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;

/** The reply envelope {status, errorCode, msg, data, errorData} and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private static final Type PAGE = new TypeToken<Result<Page<QuickReply>>>() {}.getType();

    private static Result<Page<QuickReply>> parse(String json) {
        return new Gson().fromJson(json, PAGE);
    }

    @Test
    public void aSuccessfulReplyHandsOnItsData() throws Exception {
        Result<Page<QuickReply>> result = parse("{\"status\":\"ok\",\"data\":{\"count\":3,\"list\":[{\"id\":\"1\",\"word\":\"hi\"}]}}");
        result.assertSuccess();
        result.assertDataNonNull();
        assertEquals(3, result.getData().getCount());
        assertEquals("hi", result.getData().getList().get(0).getWord());
    }

    @Test
    public void failuresRaiseTheirOwnErrors() {
        Result<Page<QuickReply>> failed = parse("{\"status\":\"error\",\"errorCode\":\"500\",\"msg\":\"busy\"}");
        ApiNotSuccessException notSuccess = assertThrows(ApiNotSuccessException.class, failed::assertSuccess);
        assertEquals("busy", notSuccess.getMessage());

        Result<Page<QuickReply>> challenge = parse("{\"status\":\"error\",\"errorCode\":\"101\",\"msg\":\"verify\","
                + "\"errorData\":{\"resultCode\":1,\"serialID\":\"s\",\"namespace\":\"n\"}}");
        assertThrows(ApiWspChallengeException.class, challenge::assertSuccess);
        assertEquals("s", challenge.getErrorData().getAsJsonObject().get("serialID").getAsString());

        Result<Page<QuickReply>> empty = parse("{\"status\":\"ok\"}");
        assertThrows(ApiDataNullException.class, empty::assertDataNonNull);
        assertThrows(ApiNotSuccessException.class, parse("{\"status\":\"OK\",\"data\":{}}")::assertSuccess);
    }
}
