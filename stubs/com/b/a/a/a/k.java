/*
 * Stand-in for the billing helper's result: a response code (0 = success) and a message.
 */
package com.b.a.a.a;

public class k {
    private final int response;
    private final String message;

    k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** The message. */
    public String a() {
        return message;
    }

    /** Whether it succeeded. */
    public boolean b() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "billing result " + response + ": " + message;
    }
}
