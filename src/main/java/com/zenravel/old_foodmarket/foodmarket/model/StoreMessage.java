/*
 * Builds a store message holder from a map of parsed values. The home entry, when present, is
 * itself a map turned into a Message with a title and a text. Missing keys leave fields null, and
 * setters let callers replace them afterwards.
 */
package com.zenravel.old_foodmarket.foodmarket.model;

import java.util.HashMap;

public class StoreMessage {

    Message mHome;


    public StoreMessage(HashMap<String, Object> map) {

        if (map.containsKey("home")) {
            // A home value that is not a HashMap makes this cast throw ClassCastException, failing
            // construction.
            mHome = new Message((HashMap<String, Object>)map.get("home"));
        }
        else {
            mHome = null;
        }
    }

    public Message getHome() {
        return mHome;
    }

    public void setHome(Message mHome) {
        this.mHome = mHome;
    }

    public static class Message {
        String mTitle;
        String mMessage;

        public Message(HashMap<String, Object> map) {

            // Each key is checked separately, so a map with only one of the two keys still yields
            // a Message with the other field null.
            if (map.containsKey("title")){
                mTitle = (String) map.get("title");
            }
            else {
                mTitle = null;
            }

            if (map.containsKey("message")){
                mMessage = (String) map.get("message");
            }
            else {
                mMessage = null;
            }
        }

        public String getMessage() {
            return mMessage;
        }

        public void setMessage(String mMessage) {
            this.mMessage = mMessage;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }
    }

}
