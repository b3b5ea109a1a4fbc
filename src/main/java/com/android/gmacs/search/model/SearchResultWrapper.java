/*
 * Holds the search results for one keyword, split into matched group members, groups, contacts and
 * conversations; each list starts empty.
 */
package com.android.gmacs.search.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResultWrapper{
    public List<SearchBean> searchedGroupMembers = new ArrayList<>();
    public List<SearchBean> groups = new ArrayList<>();
    public List<SearchBean> contacts = new ArrayList<>();
    public List<SearchBean> searchedTalks = new ArrayList<>();
    public String keyWords;

    public SearchResultWrapper(String keyWords) {
        this.keyWords = keyWords;
    }
}
