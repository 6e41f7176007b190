/*
 * Names the four quantities the calculator can enter, freeze or lock.
 */
package com.synefen.powercalc;

public enum Parameters {
    VOLTS,
    AMPS,
    OHMS,
    WATTS
}
