package com.zenravel.client.android.mobyk.enums;

import com.zenravel.client.android.mobyk.object.auth.RoleVo;

public enum RoleEnum {
    ANONYMOUS(1), AUTHENTICATED(2), ADMIN(3);

    private Integer uid;

    private RoleEnum(Integer uid) {
        this.uid = uid;
    }

    public Integer getUid(){
        return uid;
    }

    /**
     * Indique si le role est generique à Anonymous ou Authenticated ou est un role plus specifique
     * défini dans le back
     *
     * @param uid
     * @return
     */
    public static boolean isGenericRoleId(Integer uid){
        // Only uids 1, 2 and 3 count as generic. Because equals is called on the enum's uid, a
        // null argument simply returns false.
        for(RoleEnum r : RoleEnum.values()){
            if(r.getUid().equals(uid)){
                return true;
            }
        }
        return false;
    }

    /** Meme chose que la méthode précédente mais prend un RoleVo comme paramètre **/
    public static boolean isGenericRole(RoleVo role){
        // A null role is not generic; otherwise its id is checked the same way.
        return role != null && isGenericRoleId(role.getId());
    }
}
