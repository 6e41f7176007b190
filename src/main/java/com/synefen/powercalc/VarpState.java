package com.synefen.powercalc;

/**
 * Holds volts, amps, ohms and watts, kept consistent by Ohm's and Watt's formulas: one parameter
 * is held frozen, one is set by the user, and the other two are derived.
 */
public class VarpState {
	
	private Parameters frozenParameter;
	private Parameters varyingParameter;
	
	private double volts;
	private double amps;
	private double ohms;
	private double watts;

	public VarpState() {
		Reset();
	}	
	/**
	 * Both parameters start as VOLTS with every value at zero, so a recalculation from here leaves
	 * all four at zero.
	 */
	public void Reset() {
		frozenParameter = Parameters.VOLTS;
		varyingParameter = Parameters.VOLTS;
		volts = 0.0;
		amps = 0.0;
		ohms = 0.0;
		watts = 0.0;
	}
	public Parameters getFrozenParameter() {
		return frozenParameter;
	}
	public double getFrozenParameterValue() {
		double returnValue;
		switch(frozenParameter){
			case VOLTS:
				returnValue = volts;
				break;
			case AMPS:
				returnValue = amps;
				break;
			case OHMS:
				returnValue = ohms;
				break;
			case WATTS:
				returnValue = watts;
				break;
			default:
				returnValue = 0.0;
				break;
		}
		return returnValue;
	}
	public double getVolts() {
		return volts;
	}
	public double getAmps() {
		return amps;
	}
	public double getOhms() {
		return ohms;
	}
	public double getWatts() {
		return watts;
	}
	public void setFrozenParameter(Parameters toFreeze) {
		frozenParameter = toFreeze;
	}
	/**
	 * The value must be stored before CalcParameters runs, so the derived values use the new
	 * input.
	 */
	public void changeVaryingParameterToValue(Parameters newVaryingParameter, double newValue) {
		varyingParameter = newVaryingParameter;
		switch(varyingParameter){
		case VOLTS:
			volts = newValue;
			break;
		case AMPS:
			amps = newValue;
			break;
		case OHMS:
			ohms = newValue;
			break;
		case WATTS:
			watts = newValue;
			break;
		default:
			break;
		}
		CalcParameters();
	}
	public void CalcParameters() {
		/*
		 * (i) Resistance - Ohm's Formula
		 * V = I x R
		 * Volts = Amperes x Ohms
		 * A = V / R
		 * Amperes = Volts / Ohms
		 * R = V / I
		 * Ohms = Volts / Amperes
		 * 
		 * (ii) Electrical Power - Watt's Formula
		 * W = V x I
		 * Watts = Volts x Amperes
		 * W = V2 / R
		 * Watts = Volts2 / Ohms
		 * W = I2 x R
		 * Watts = Amperes2 x Ohms
		 * 
		 * Variations are achieved as follows:
		 * I = P / V
		 * Amperes = Watts / Volts
		 * I = √(P / R)
		 * Amperes = √(Watts / Ohms)
		 * V = √(P x R)
		 * Volts = √(Watts x Ohms)
		 * V = I x R
		 * Volts = Amperes x Ohms
		 * R = V/I
		 * Ohms = Volts / Amperes
		 * R = V2/P
		 * Ohms = Volts^2 / Watts
		 * 
		 * The frozen parameter is held, the varying one has just been set,
		 * and the remaining two are derived from them.
		 */
		switch(frozenParameter){
			case VOLTS:
				switch(varyingParameter){
					// Setting the frozen parameter itself clears the other three, since one known
					// value cannot fix the rest.
					case VOLTS:
						amps = 0.0;
						ohms = 0.0;
						watts = 0.0;
						break;
					case AMPS:
						// A zero divisor gives 0.0 instead of Infinity or NaN; every guarded
						// division below follows this rule.
						if(amps != 0) {
							// With 12 V held and 2 A set, this gives 6 ohms and then 24 W.
							ohms = volts/amps;
						}
						else {
							ohms = 0.0;
						}
						watts = amps*volts;
						break;
					case OHMS:
						if(ohms != 0) {
							amps = volts/ohms;
						}
						else {
							amps = 0.0;
						}	
						if(ohms != 0) {
							watts = volts*volts/ohms;
						}
						else {
							watts = 0.0;
						}
						break;
					case WATTS:
						if(volts != 0) {
							amps = watts/volts;
						}
						else {
							amps = 0.0;
						}
						if(watts != 0) {
							ohms = volts*volts/watts;
						}
						else {
							ohms = 0.0;
						}
						break;
					default:
						break;
				}
				break;
		case AMPS:
			switch(varyingParameter){
				case VOLTS:
					if(amps != 0) {
						ohms = volts/amps;
					}
					else {
						ohms = 0.0;
					}
					watts = amps*volts;
					break;
				case AMPS:
					volts = 0.0;
					ohms = 0.0;
					watts = 0.0;
					break;
				case OHMS:
					volts = amps*ohms;
					watts = amps*amps*ohms;
					break;
				case WATTS:
					if(amps != 0) {
						volts = watts/amps;
					}
					else {
						volts = 0.0;
					}
					if(amps != 0) {
						ohms = (watts/amps)/amps;
					}
					else {
						ohms = 0.0;
					}
					break;
				default:
					break;
				}
			break;
		case OHMS:
			switch(varyingParameter){
				case VOLTS:
					if(ohms != 0) {
						amps = volts/ohms;
					}
					else {
						amps = 0.0;
					}
					if(ohms != 0) {
						watts = volts*volts/ohms;
					}
					else {
						watts = 0.0;
					}
					break;
				case AMPS:
					volts = amps*ohms;
					watts = amps*amps*ohms;
					break;
				case OHMS:
					amps = 0.0;
					volts = 0.0;
					watts = 0.0;
					break;
				case WATTS:
					// With 2 ohms held and 50 W set, this gives sqrt(100) = 10 V and sqrt(25) = 5
					// A.
					volts = Math.sqrt(watts*ohms);
					if(ohms != 0) {
						amps = Math.sqrt(watts/ohms);
					}
					else {
						amps = 0.0;
					}
					break;
				default:
					break;
				}
			break;
	case WATTS:
		switch(varyingParameter){
			case VOLTS:
				if(volts != 0) {
					amps = watts/volts;
				}
				else {
					amps = 0.0;
				}
				if(watts != 0) {
					ohms = volts*volts/watts;
				}
				else {
					ohms = 0.0;
				}
				break;
			case AMPS:
				if(amps != 0) {
					volts = watts/amps;
				}
				else {
					volts = 0.0;
				}
				if(amps != 0) {
					ohms = watts/amps/amps;
				}
				else {
					ohms = 0.0;
				}
				break;
			case OHMS:
				volts = Math.sqrt(watts*ohms);
				if(ohms != 0) {
					amps = Math.sqrt(watts/ohms);
				}
				else {
					amps = 0.0;
				}
				break;
			case WATTS:
				amps = 0.0;
				ohms = 0.0;
				volts = 0.0;
				break;
			default:
				break;
			}
		break;
	default:
		break;
		}
	}
}
