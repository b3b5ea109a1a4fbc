package app.chat.model;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.response.StructureResponseInfo;

import java.util.List;

public class ChatStructureBundle {
    private WChatClient client;
    private List<StructureResponseInfo.StructureInfo> structures;


    public ChatStructureBundle(@NonNull WChatClient simpleCard, List<StructureResponseInfo.StructureInfo> structureInfos) {
        this.client = simpleCard;
        this.structures = structureInfos;
    }

    public WChatClient getClient() {
        return client;
    }

    public List<StructureResponseInfo.StructureInfo> getStructures() {
        return structures;
    }
}
