package unnamed;

/**
 * Callbacks for a connection's lifecycle: open, each received packet, close and error.
 */
public interface NetworkListener {
    void onOpen();

    void onMessage(Packet packet);

    void onClose();

    void onError();
}
