package com.rentafen.android.decorate.common.source;

import static org.junit.Assert.assertEquals;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.http3.BackendHost;

/** The chat's marketing lists (activities, goods, meals) load the next page on load-more. */
@RunWith(RobolectricTestRunner.class)
public class MarketingActivitiesDataSourceTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
        // 25 items of one shop, one item a page here: each page's item is named by the page asked for.
        server = BackendHost.serve(address -> {
            String query = String.valueOf(address.getQuery());
            String page = query.replaceAll(".*(?:^|&)page=(\\d+).*", "$1");
            String name = page.equals(query) ? "?" : page;
            return "{\"status\":\"ok\",\"data\":{\"count\":25,\"list\":[{\"id\":\"" + name + "\",\"title\":\""
                    + name + "\",\"name\":\"" + name + "\"}]}}";
        });
    }

    @After
    public void tearDown() {
        BackendHost.stop(server);
    }

    private static <T> List<String> firstTwoPages(MarketingActivitiesDataSource<T> source, Function<T, String> id) throws Exception {
        source.refresh();
        await(source, 1);
        source.loadMore();
        await(source, 2);
        List<String> ids = new ArrayList<>();
        for (T item : source.getData()) {
            ids.add(id.apply(item));
        }
        return ids;
    }

    private static void await(MarketingActivitiesDataSource<?> source, int size) throws Exception {
        for (int i = 0; i < 250 && source.getData().size() < size; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void loadMoreOfActivitiesBringsTheSecondPage() throws Exception {
        assertEquals(List.of("1", "2"), firstTwoPages(new DoingsDataSource(), item -> item.getId()));
    }

    @Test
    public void loadMoreOfGoodsBringsTheSecondPage() throws Exception {
        assertEquals(List.of("1", "2"), firstTwoPages(new GoodsDataSource(), item -> item.getId()));
    }

    @Test
    public void loadMoreOfMealsBringsTheSecondPage() throws Exception {
        assertEquals(List.of("1", "2"), firstTwoPages(new MealDataSource(), item -> item.getId()));
    }
}
