package com.zenravel.connector.model.pojo.response;

/**
 * Classe Permettant de créer un réponse pour un Make <br/>
 */
public class MakeResponse {

    private boolean isMock;

    /**
     * Untyped holder; readers must know the real type to cast it back. Null until set.
     */
    private Object extras = null;

    public boolean isMock() {
        return isMock;
    }

    public void setMock(boolean isMock) {
        this.isMock = isMock;
    }

    public Object getExtras() {
        return extras;
    }

    public void setExtras(Object extras) {
        this.extras = extras;
    }
}
