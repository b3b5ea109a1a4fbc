/*
 * Request whose task is a StringTask built in its constructor; getTask returns it unchanged.
 */
package app.download;

/**
 * 接口返回是字符串
 */
public class StringRequest extends BaseRequest {

    public StringRequest(String url) {
        super(url);
        task = new StringTask(this);
    }

    @Override
    public HttpConnectionTask getTask() {
        return task;
    }
}
