/*
 * Checks that CircuitBreaker.fromString matches OPEN and CLOSED in any letter case and throws
 * IllegalArgumentException for a word naming neither.
 */
package com.drarenor.processor.polling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class CircuitBreakerTest {

    @Test
    void fromStringIgnoresCaseAndRefusesUnknownWords() {
        assertEquals(CircuitBreaker.OPEN, CircuitBreaker.fromString("OPEN"));
        assertEquals(CircuitBreaker.CLOSED, CircuitBreaker.fromString("Closed"));
        assertThrows(IllegalArgumentException.class, () -> CircuitBreaker.fromString("half-open"));
    }
}
