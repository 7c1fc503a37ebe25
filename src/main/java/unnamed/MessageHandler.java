package unnamed;

/**
 * The interface that can be implemented by any given object to process messages
 * that have been retrieved from the network layer
 *
 */
public interface MessageHandler {
	/**
	 * Called when a message has been retrieved from the network layer
	 */
	void handle(Packet message);
}
