/*
 * Static accessor that returns the Firebase-backed IDatabaseManager instance.
 */
package com.zenravel.old_foodmarket.foodmarket.service.database;

public class DatabaseManager {

    public static IDatabaseManager getInstance() {
        return FirebaseDatabaseManager.getInstance();
    }
}
