/*
 * Holds one chat line and its side; right is stored as the inverse of left.
 */
package com.co.fennetia.model;

public class ChatMessage {

 public boolean right;
 public String  message;

    public ChatMessage(boolean left, String message) {
        super();
        right= !left;
        this.message = message;
    }
}
