// Stand-in for Baidu Map SDK search (com.baidu.mapapi.search.core): the base of every search
// result, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
