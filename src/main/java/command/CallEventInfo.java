package command;

/**
 * A call event sent to the other party as an IM event command: its type and info, between
 * sender and receiver.
 */
public class CallEventInfo extends BaseCommand {
    public boolean initiator;
    public String senderId;
    public int senderSource;
    public String receiverId;
    public int receiverSource;
    public String eventType;
    public String eventInfo;
}
