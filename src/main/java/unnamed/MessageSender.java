package unnamed;

/**
 * Where a finished message goes: MessageBuilder hands each message it has built to its sender,
 * which ServerConnection fills by queueing the message for the writer thread.
 */
public interface MessageSender {
	void send(Packet message);
}
