// Stands in for the shop server the app calls: a handler's refusal, sent as the envelope's message.
package shopserver;

/**
 * Thrown by a handler to answer {"error":error,"message":message}. The error is "1" unless given.
 */
public class Fail extends RuntimeException {
    public final String error;

    public Fail(String message) {
        this("1", message);
    }

    public Fail(String error, String message) {
        super(message);
        this.error = error;
    }
}
