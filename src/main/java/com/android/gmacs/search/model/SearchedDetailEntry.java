/*
 * Row that offers more results for one search type, with its label text chosen from the type code.
 */
package com.android.gmacs.search.model;

public class SearchedDetailEntry implements ISearchModel {
    private int searchType;
    private  String text;

    public SearchedDetailEntry(int searchType) {
        this.searchType = searchType;
        // Only codes 4, 1 and 2 get a label; any other code leaves text null.
        switch (searchType){
            case 4:
                text = "查看更多聊天记录";
                break;
            case 1:
                text = "查看更多联系人";
                break;
            case 2:
                text = "查看更多群聊";
                break;
        }
    }

    public int getSearchType() {
        return searchType;
    }

    public String getText() {
        return text;
    }
}
