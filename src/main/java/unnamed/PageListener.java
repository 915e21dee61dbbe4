/*
 * Callbacks through which a page reports status codes, start, success, error or cancel.
 */
package unnamed;

public interface PageListener {
    void onStatus(int i);

    void onStart();

    void onSuccess();

    void onError();

    void onCancel();
}
