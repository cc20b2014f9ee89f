/*
 * Formats dial strings for display. formatPhoneNumber runs isLegalPhoneNumber, which requires the
 * network portion to pass PhoneNumberUtils.isGlobalPhoneNumber and the digits before the first
 * pause or wait to fit a NANP length. Strings that pass go to formatNanpNumber, and the rest only
 * lose their dashes. formatNanpNumber edits the Editable in place: it strips dashes, scans with a
 * small state machine that records where dashes go, and then inserts them. If it meets a character
 * it cannot place, it restores the input unchanged.
 */
package com.htc.rosiewidgets.callmom;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Customization of Android's default PhoneNumberFormatting: dial strings that
 * look like NANP numbers get dashes, all others only have their dashes removed.
 */
public class HtcCdmaPhoneNumberFormatting {

    /**
     * Scanner states for formatNanpNumber.
     */
    private static final int NANP_STATE_DIGIT = 1;
    private static final int NANP_STATE_PLUS = 2;
    private static final int NANP_STATE_ONE = 3;
    private static final int NANP_STATE_DASH = 4;
    
    /**
     * Returns null for null input. For example, "4033421234" passes the check and becomes
     * "403-342-1234", while "4033421234567" fails it and only loses any dashes.
     */
    public static String formatPhoneNumber(String dialString) {
        if(null == dialString) {
            return null;
        }
        SpannableStringBuilder phoneNumber = new SpannableStringBuilder(dialString);   
        if(isLegalPhoneNumber(dialString)) {
            formatNanpNumber(phoneNumber);
        }
        else {
            removeHythen(phoneNumber);
        }
        return phoneNumber.toString();
    }
    
    /**
     * p advances only when nothing was deleted, so runs such as "--" are fully removed.
     */
    public static void removeHythen(Editable text) {
        int p = 0;
        while (p < text.length()) {
            if (text.charAt(p) == '-') {
                text.delete(p, p + 1);
            } else {
                p++;
            }
        }
    }
    
    /**
     * The length check uses the dash-free copy, but the global-number test uses the network
     * portion of the original string.
     */
    private static boolean isLegalPhoneNumber(String dialString) {
        SpannableStringBuilder withoutDashes = new SpannableStringBuilder(dialString);
        HtcCdmaPhoneNumberFormatting.removeHythen(withoutDashes);
        String phonenumber = withoutDashes.toString();
        
        if (PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.extractNetworkPortion(dialString))) {
            // length check
            int nPausePosition = -1;
            int p;
            int nDigitNum = 0;
            // Counts digits, plus a '+' only at index 0, up to the first 'p' or 'w' in either
            // case. Any other character before that point rejects the string.
            for (p=0; p<phonenumber.length(); p++)
            {
                if ( (('0' <= phonenumber.charAt(p) && (phonenumber.charAt(p) <= '9'))
                      || (phonenumber.charAt(p) == '+' && p == 0)) && nPausePosition == -1)
                {
                    nDigitNum++;
                }
                else if ((Character.toLowerCase(phonenumber.charAt(p)) ==  'p'
                          || Character.toLowerCase(phonenumber.charAt(p)) == 'w')
                         && nPausePosition == -1)
                {
                    // Everything after the first pause or wait is not checked
                    nPausePosition = p;
                    break;
                }
                else if ('0' <= phonenumber.charAt(p) && phonenumber.charAt(p) <= '9')
                {
                }
                else
                {
                    return false;
                }
            }
            // nDigitNum is 0 for empty input or a leading pause, so both give false. "14033421234"
            // passes with 11 digits and a leading '1', while "40334212345" fails because it has 11
            // digits without one.
            if (nDigitNum > 0)
            {
                if (nPausePosition == -1 && ((nDigitNum <= "1nnnnnnnnnn".length() && phonenumber.charAt(0) == '1')
                    || (nDigitNum <= "nnnnnnnnnn".length() && phonenumber.charAt(0) != '1')
                    || (nDigitNum <= "+1nnnnnnnnnn".length() && phonenumber.charAt(0) == '+')))
                {
                    return true;
                }
                else if (nPausePosition != -1 && (((nDigitNum-1) <= "1nnnnnnnnnn".length() && phonenumber.charAt(0) == '1')
                    || ((nDigitNum-1) <= "nnnnnnnnnn".length() && phonenumber.charAt(0) != '1')
                    || ((nDigitNum-1) <= "+1nnnnnnnnnn".length() && phonenumber.charAt(0) == '+')))
                {
                    return true;
                }
            }
        }

        return false;
    }
        
    /**
     * Example: "14033421234" becomes "1-403-342-1234". Input that is not NANP is left exactly as
     * passed in, dashes included.
     */
    public static void formatNanpNumber(Editable text) {
        int length = text.length();
        CharSequence saved = text.subSequence(0, length);

        // Strip the dashes first, as we're going to add them back
        int p = 0;
        while (p < text.length()) {
            if (text.charAt(p) == '-') {
                text.delete(p, p + 1);
            } else {
                p++;
            }
        }
        length = text.length();

        // When scanning the number we record where dashes need to be
        // inserted,
        // but don't physically insert them until the end, to make sure
        // indices
        // into the unformatted and formatted versions always line up for
        // cursor
        // placement purposes. These are the indices we record, yielding
        // "403-342-1234".
        int[] dashPositions = new int[3];
        // Holds at most three entries: one after a leading '1' and one before each of the 4th and
        // 7th national digits.
        int numDashes = 0;

        int state = NANP_STATE_DIGIT;
        int numDigits = 0;
        // ignoredDigits counts the leading '1', so numDigits - ignoredDigits is the number of
        // national digits seen so far.
        int ignoredDigits = 0;
        boolean bExitLoop = false;

        // Only the part before the first pause or wait character is formatted
        int current = 0;
        for (current = 0; current < length && !bExitLoop; current++) {
            char c = text.charAt(current);
            switch (Character.toLowerCase(c)) {
            case 'w':
            case 'p':
                // The continue makes the loop condition false, so scanning stops at the first
                // pause or wait and the rest stays unformatted.
                bExitLoop = true;
                continue;
            }

            switch (c) {
                case '1': {

                    // Only a '1' at the start, or right after a leading '+', is treated as the
                    // prefix. Any other '1' falls through as an ordinary digit.
                    if (numDigits == 0 || state == NANP_STATE_PLUS) {
                        state = NANP_STATE_ONE;
                        numDigits++;
                        ignoredDigits++;
                        break;
                    }
                }
                // fall through
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case '0': {
                    if (state == NANP_STATE_PLUS) {
                        // Only NANP numbers are formatted, restore the original text
                        text.replace(0, length, saved);
                        return;
                    }

                    if (state == NANP_STATE_ONE) {
                        // Found either +1 or 1, follow it up with a dash
                        dashPositions[numDashes++] = current;
                    } else if (state != NANP_STATE_DASH) {
                        // Marks a dash before the 4th and 7th national digits, at indices 3 and 6
                        // in "4033421234".
                        if (numDigits - ignoredDigits == 3 || numDigits - ignoredDigits == 6) {
                            dashPositions[numDashes++] = current;
                        }
                    }
                    state = NANP_STATE_DIGIT;
                    numDigits++;
                    break;
                }
                case '-': {
                    state = NANP_STATE_DASH;
                    break;
                }

                case '+': {
                    if (current == 0) {
                        state = NANP_STATE_PLUS;
                        break;
                    }
                }
                // fall through
                default: {
                    // Unknown character, restore the original text
                    text.replace(0, length, saved);
                    return;
                }
            }
        }

        // A seven-digit local number only gets the first dash (NNN-NNNN)
        if(numDigits == ignoredDigits + 7) {
        	numDashes--;
        }
        
        for (int i = 0; i < numDashes; i++) {

            int pos = dashPositions[i];
            int dashlimit1 = 5;
            int dashlimit2 = 7;
            // Inserting at pos + i accounts for earlier insertions shifting later positions right.
            // With too few digits nothing is inserted: "4033" records a dash at 3, but neither
            // branch fires.
            if ((numDigits > dashlimit1 + ignoredDigits) && (numDashes == ignoredDigits + 1))
            {
                text.replace(pos + i, pos + i, "-");
            }
            else if ((numDigits > dashlimit2 + ignoredDigits) && (numDashes == ignoredDigits + 2)
                ||( ignoredDigits == 1 && i == 0 ))
            {
                text.replace(pos + i, pos + i, "-");
            }
            
        }
        
        // Strips any dashes left at the end, so the result never ends in '-'.
        for(int t_len = text.length(); t_len > 0;t_len--)
        {
            if( text.charAt(t_len-1) == '-')
            {
                text.delete(t_len-1, t_len);
            }
            else
            {
                break;
            }
        }
    }

}
