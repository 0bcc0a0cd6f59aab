/*
 * Two circuit breaker states, each tied to a lowercase text value. fromString maps that text back
 * to a state.
 */
package com.drarenor.processor.polling;

public enum CircuitBreaker {

    OPEN("open"),
    CLOSED("closed");

    private final String value;

    CircuitBreaker(String value) {
        this.value = value;
    }

    /**
     * Get value of this enum
     *
     * @return value of this enum
     */
    public String value() {
        return this.value;
    }

    /**
     * @see CircuitBreaker#value
     */
    public static CircuitBreaker fromString(String value) {
        for (CircuitBreaker circuitBreaker : CircuitBreaker.values()) {
            // The match ignores case, so "OPEN" or "Open" both give OPEN. A null argument matches
            // nothing.
            if (circuitBreaker.value().equalsIgnoreCase(value)) {
                return circuitBreaker;
            }
        }
        // Any unknown text, including null or empty, ends here with an exception that carries no
        // message.
        throw new IllegalArgumentException();
    }
}
