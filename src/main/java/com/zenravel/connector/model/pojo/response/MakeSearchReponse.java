/*
 * Holds search results on top of the base make response: the result list, a result count, a start
 * offset, and next and previous tokens for paging. All fields are plain mutable state with no
 * checks. The list starts empty rather than null, the count and offset start at zero, and both
 * tokens stay null until they are set.
 */
package com.zenravel.connector.model.pojo.response;

import java.util.ArrayList;
import java.util.List;

public class MakeSearchReponse extends MakeResponse {

    private String nextToken;
    private String previousToken;

    private List<?> mobyts = new ArrayList<>();

    private long numberResults = 0;

    private long start = 0;

    public List<?> getMobyts() {
        return mobyts;
    }

    public void setMobyts(List<?> mobyts) {
        this.mobyts = mobyts;
    }

    public long getNumberResults() {
        return numberResults;
    }

    public void setNumberResults(long numberResults) {
        this.numberResults = numberResults;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setPreviousToken(String previousToken) {
        this.previousToken = previousToken;
    }

    public String getNextToken() {
        return nextToken;
    }

    public String getPreviousToken() {
        return previousToken;
    }
}
