/*
 * Reports a fixed version number and edition, and for trial and fee-test editions checks and
 * formats an expiry date. With the edition fixed at etFormal, isTrialValid returns false and
 * getExpiryText returns an empty string without entering the date branches.
 */
package com.selvorix.babychickfour;

import java.util.Date;

public class ChickEdition {

	public static enum EditionType {etFormal, etTrial, etFeeTest};

	//version number
	public static int getVersion() {
		return 1;
	}

	public static EditionType getEdition() {
		return 
				EditionType.etFormal		//formal edition
				;
	}

	//trial check
	public static boolean isTrialValid() {
		boolean result = false;
		EditionType type = ChickEdition.getEdition();
		if ( type == EditionType.etTrial || type == EditionType.etFeeTest ) { //trial or fee test mode
			int year =  Integer.parseInt("".substring(0, 4));
			int month =  Integer.parseInt("".substring(4, 6));
			int day =  Integer.parseInt("".substring(6, 8));
			//check system date with validation date
			Date today = new Date();
			// Date takes years since 1900 and a zero-based month, so both are shifted; the
			// deadline is 23:59 of that day, so the whole day still counts as valid.
			Date valid = new Date(year - 1900, month - 1, day, 23, 59);
			if ( today.compareTo(valid) <= 0  ) {
				result = true;
			}
		}
		return result;
	}

	public static String getExpiryText() {
		String str = "";
		EditionType type = ChickEdition.getEdition();
		if ( type == EditionType.etTrial || type == EditionType.etFeeTest ) { //trial or fee test mode
			str = "".substring(0, 4) + "/" + "".substring(4, 6) + "/" + "".substring(6, 8);
		}
		return str;
	}

}
