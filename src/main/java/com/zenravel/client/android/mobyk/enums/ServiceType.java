package com.zenravel.client.android.mobyk.enums;

/**
 * Liste des services API 
 * 
 */
public enum ServiceType {
    /**
     * API service names with no attached code; only the name or ordinal identifies them.
     */
    SHARE, MOBYT, COLLECT, MUR, BEACON, MEDIA;
}
