/*
 * Immutable search request holding filter parameters, a page number and a page size; the parameter
 * map is kept by reference, so later changes by the caller show through.
 */
package com.zenravel.plugin.drupal.vo;

import java.util.HashMap;

/**
 * Recherche d'utilisateurs Drupal : filtres et pagination
 */
public class DrupalSearchUser {
    private HashMap<String, Object> parameters;
    private int page;
    private int pageSize;

    public DrupalSearchUser(HashMap<String, Object> parameters, int page, int pageSize) {
        this.parameters = parameters;
        this.page = page;
        this.pageSize = pageSize;
    }

    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
