package com.zenravel.connector.model;

import com.zenravel.connector.model.protocol.LinkTypeEnum;

public class LinkValue {

	private Object key;
	
	private String source;
	
	private String extra;
	
	/**
	 * @return the key
	 */
	public Object getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(Object key) {
		this.key = key;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return true if MOBYT
	 */
	public boolean isMobyt() {
		// A null source matches no link type, so all three checks return false.
		return source != null && LinkTypeEnum.MOBYT.is(source);
	}
	
	/**
	 * @return true if ARGUMENT
	 */
	public boolean isArgument() {
		return source != null && LinkTypeEnum.ARGUMENT.is(source);
	}
	
	/**
	 * @return true if UNIVERSAL
	 */
	public boolean isUniversal() {
		return source != null && LinkTypeEnum.UNIVERSAL.is(source);
	}
	
	
	/**
	 * @return the key if integer type
	 */
	public Integer getKeyInt() {
		// Only Mobyt links give an integer key. A null key, another source or a key that does not
		// parse all return 0, never null, so 0 cannot be told apart from a real key of 0.
		if(this.isMobyt() && key != null) {
			try {
				return Integer.parseInt(key.toString());
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * @return the key as string
	 */
	public String getKeyString() {
		// Argument and Mobyt links give the key as text; universal links and null keys give null.
		if((this.isArgument() || this.isMobyt()) && key != null) {
			return key.toString();
		}
		return null;
	}

	/**
	 * for multiple field
	 */
	public String getExtra() {
		return extra;
	}

	/**
	 * for multiple field
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public String toString() {
		// extra is not printed.
		return "LinkValue [key=" + key + ", source=" + source + "]";
	}

}
