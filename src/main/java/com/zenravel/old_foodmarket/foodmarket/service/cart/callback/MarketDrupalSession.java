package com.zenravel.old_foodmarket.foodmarket.service.cart.callback;

/**
 * Session Drupal du commerce : cookie "session_name=sessid" et jeton CSRF
 */
public class MarketDrupalSession {

	private String cookie;
	private String token;

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
