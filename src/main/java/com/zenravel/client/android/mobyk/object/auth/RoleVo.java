package com.zenravel.client.android.mobyk.object.auth;

/**
 * Role of a MUR user.
 */
public class RoleVo {

    private final Integer id;

    public RoleVo(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
