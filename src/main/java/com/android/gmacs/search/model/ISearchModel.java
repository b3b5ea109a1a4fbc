package com.android.gmacs.search.model;

/** One row of the search result list: a section title, a hit, or a "more" entry. */
public interface ISearchModel {
}
