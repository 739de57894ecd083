/*
 * Adds one collect string to the base make response; it stays null until setCollect is called.
 */
package com.zenravel.connector.model.pojo.response;

/**
 * La class MakeCollectReponse<br>
 */
public class MakeCollectReponse extends MakeResponse {

    private String collect = null;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }
}
