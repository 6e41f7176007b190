/*
 * Plain JUnit tests of VarpState, with no Android runtime. state() freezes one quantity, gives it
 * a value, then sets one other quantity; assertVarp compares all four results within 1e-9. The
 * first test covers every frozen quantity with each other quantity that is set. The other tests
 * cover resetting the frozen value and a zero divisor.
 */
package com.synefen.powercalc;

import static com.synefen.powercalc.Parameters.AMPS;
import static com.synefen.powercalc.Parameters.OHMS;
import static com.synefen.powercalc.Parameters.VOLTS;
import static com.synefen.powercalc.Parameters.WATTS;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** VarpState's rules: the frozen quantity is held, the set one taken, the other two derived. */
public class VarpStateTest {

    @Test
    public void eachFrozenQuantityIsHeldWhileTheOthersAreDerived() {
        assertVarp(state(VOLTS, 12, OHMS, 6), 12, 2, 6, 24);
        assertVarp(state(VOLTS, 12, WATTS, 24), 12, 2, 6, 24);
        assertVarp(state(AMPS, 2, VOLTS, 12), 12, 2, 6, 24);
        assertVarp(state(AMPS, 2, OHMS, 6), 12, 2, 6, 24);
        assertVarp(state(AMPS, 2, WATTS, 24), 12, 2, 6, 24);
        assertVarp(state(OHMS, 6, VOLTS, 12), 12, 2, 6, 24);
        assertVarp(state(OHMS, 6, AMPS, 2), 12, 2, 6, 24);
        // With 2 Ω frozen and 50 W set, amps is √(50 / 2) = 5 and volts is 5 × 2 = 10.
        assertVarp(state(OHMS, 2, WATTS, 50), 10, 5, 2, 50);
        assertVarp(state(WATTS, 24, VOLTS, 12), 12, 2, 6, 24);
        assertVarp(state(WATTS, 24, AMPS, 2), 12, 2, 6, 24);
        assertVarp(state(WATTS, 50, OHMS, 2), 10, 5, 2, 50);
    }

    @Test
    public void settingTheFrozenQuantityClearsTheOthers() {
        VarpState varp = state(OHMS, 6, AMPS, 2);
        // Giving the frozen quantity a new value zeroes the other three rather than deriving them
        // from the old ones.
        varp.changeVaryingParameterToValue(OHMS, 3);
        assertVarp(varp, 0, 0, 3, 0);
    }

    @Test
    public void zeroDivisorsGiveZeroNotInfinity() {
        // Where a derivation would divide by zero, the result is 0 rather than Infinity or NaN.
        // For example, 12 V with 0 A gives 0 Ω and 0 W.
        assertVarp(state(VOLTS, 12, AMPS, 0), 12, 0, 0, 0);
        assertVarp(state(VOLTS, 12, OHMS, 0), 12, 0, 0, 0);
        // 0 V with 10 W would need 10 / 0 for amps, so amps and ohms stay 0 while the set 10 W is
        // kept.
        assertVarp(state(VOLTS, 0, WATTS, 10), 0, 0, 0, 10);
        assertVarp(state(AMPS, 0, WATTS, 10), 0, 0, 0, 10);
        assertVarp(state(OHMS, 0, VOLTS, 12), 12, 0, 0, 0);
        assertVarp(state(OHMS, 0, WATTS, 10), 0, 0, 0, 10);
        assertVarp(state(WATTS, 0, VOLTS, 12), 12, 0, 0, 0);
        assertVarp(state(WATTS, 10, AMPS, 0), 0, 0, 0, 10);
    }

    private static VarpState state(Parameters frozen, double frozenValue, Parameters varying, double value) {
        VarpState varp = new VarpState();
        varp.setFrozenParameter(frozen);
        // The frozen value must be set before the varying one, because setting the frozen quantity
        // clears the others.
        varp.changeVaryingParameterToValue(frozen, frozenValue);
        varp.changeVaryingParameterToValue(varying, value);
        return varp;
    }

    private static void assertVarp(VarpState varp, double volts, double amps, double ohms, double watts) {
        // The 1e-9 tolerance absorbs rounding from the square roots and divisions used in the
        // derivations.
        assertArrayEquals(new double[] {volts, amps, ohms, watts},
                new double[] {varp.getVolts(), varp.getAmps(), varp.getOhms(), varp.getWatts()}, 1e-9);
    }
}
