package app.chat.model;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.response.StructureResponseInfo;

import java.util.List;

public class ChatStructureResult {
    private WChatClient client;
    private List<StructureResponseInfo.StructureInfo> structures;
    private String title;

    public ChatStructureResult(@NonNull WChatClient client, List<StructureResponseInfo.StructureInfo> structures, String title) {
        this.structures = structures;
        this.title = title;
        this.client = client;
    }

    public WChatClient getClient() {
        return client;
    }

    public String getTitle() {
        return title;
    }

    public List<StructureResponseInfo.StructureInfo> getStructures() {
        return structures;
    }
}
