package unnamed;

/**
 * Callbacks for a connection's lifecycle: a failed connect (or a close within half a second of
 * it), each received packet, a later close, and a connect that succeeded.
 */
public interface NetworkListener {
    void onConnectFailed();

    void onMessage(Packet packet);

    void onClose();

    void onConnected();
}
