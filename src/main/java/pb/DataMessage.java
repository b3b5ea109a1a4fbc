package pb;

/**
 * Room data sink of the WRTC signalling client: told the room and client ids once the room is
 * joined.
 */
public abstract class DataMessage {

    public abstract void onRoomInfoCallback(String roomId, String clientId);

    public void onConnectedToRoom(String sessionName, String roomId) {
        onRoomInfoCallback(roomId, sessionName);
    }
}
