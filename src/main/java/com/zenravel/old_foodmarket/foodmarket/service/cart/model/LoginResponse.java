/*
 * Plain fields for a login reply: session id, session name and token.
 */
package com.zenravel.old_foodmarket.foodmarket.service.cart.model;

public class LoginResponse {
   public String sessid;
   public String session_name;
   public String token;

}
