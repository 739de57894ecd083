/*
 * Social sharing modes with an int code and a display label. Codes are turned into labels for a
 * list of choices, and unknown codes map to UNKNOW.
 */
package com.zenravel.client.android.mobyk.enums;

public enum SocialType {
	UNKNOW(-1, ""), FACEBOOK(1, "Facebook"), TWITTER(2, "Twitter"), GPLUS(3, "Google +"), EMAIL(4 , "Email"), SMS(5 , "SMS");
	private final int value;
	private final String label;

	private SocialType(int value, String label) {
		this.value = value;
		this.label = label;
	}

	public int getValue() {
		return value;
	}
	
	/**
	 * 
	 * @param ids
	 * @return CharSequence[]
	 */
	public static CharSequence[] getModesList(int[] ids){
		// The result has the same length and order as ids, and each unknown code gives UNKNOW's
		// empty label. For example, {4, 7} gives {"Email", ""}. A null array throws.
		CharSequence[] per = new CharSequence[ids.length];
		for(int i = 0; i < ids.length ; i++){
			per[i] = getSocialType(ids[i]).label;
		}
		return per;
	}
	
	
	public static SocialType getSocialType(int value) {
		for (SocialType s : values()) {
			if (s.getValue() == value) {
				return s;
			}
		}
		return UNKNOW;
	}
}
