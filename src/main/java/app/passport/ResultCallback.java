/*
 * Async result callback: success and error must be implemented, and cancel does nothing by
 * default.
 */
package app.passport;

public abstract class ResultCallback<R> {

    public abstract void onSuccess(R result);

    public abstract void onError(Exception error);

    public void onCancel(){
        // default implementation
    }
}
