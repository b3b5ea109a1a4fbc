/*
 * Section heading for one search type, with its heading text chosen from the type code.
 */
package com.android.gmacs.search.model;

public class SearchedTitle implements ISearchModel {
    private int searchType;
    private String text;

    public SearchedTitle(int searchType) {
        this.searchType = searchType;
        // Codes 4, 1 and 2 match those in SearchedDetailEntry; any other code leaves text null.
        switch (searchType){
            case 4:
                text = "聊天记录";
                break;
            case 1:
                text = "联系人";
                break;
            case 2:
                text="群聊";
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
