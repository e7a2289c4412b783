package interfaces;

/**
 * Callbacks of a background POST request.
 */

public interface PostDataExecute {
    /**
     * requestId lets one listener tell apart several requests in flight.
     */
    void onPostRequestSuccess(int requestId, String data);
    void onPostRequestFailed(int requestId, String Message);
}
