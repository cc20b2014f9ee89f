/*
 * Pins down the number formatter's behaviour: North American numbers with and without a leading 1,
 * a leading plus sign, pause and wait characters, and illegal characters. Both entry points are
 * covered: formatPhoneNumber on a String and formatNanpNumber on an editable builder.
 */
package com.htc.rosiewidgets.callmom;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtcCdmaPhoneNumberFormattingTest {
    /**
     * formatNanpNumber edits the builder it is given, so the helper reads that builder back as the
     * result.
     */
    private static String nanp(String number) {
        SpannableStringBuilder text = new SpannableStringBuilder(number);
        HtcCdmaPhoneNumberFormatting.formatNanpNumber(text);
        return text.toString();
    }

    @Test
    public void formatsNanpNumbersWithAndWithoutLeadingOne() {
        assertEquals("403-342-1234", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("4033421234"));
        // Input that is already partly dashed is regrouped rather than kept as typed.
        assertEquals("1-403-342-1234", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("1-403-3421234"));
        assertEquals("342-1234", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("3421234"));
        SpannableStringBuilder dashes = new SpannableStringBuilder("403--342-");
        HtcCdmaPhoneNumberFormatting.removeHythen(dashes);
        assertEquals("403342", dashes.toString());
    }

    @Test
    public void plusFormatsOnlyCountryCodeOne() {
        assertEquals("+1-403-342-1234", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("+14033421234"));
        // Only country code 1 is grouped; the +44 number comes back untouched.
        assertEquals("+442071234567", nanp("+442071234567"));
    }

    @Test
    public void pauseOrWaitEndsTheFormattedPart() {
        // Grouping stops at the first p or w, and the rest is kept as typed. At 191, only the six
        // digits before w are present, so they get a single dash.
        assertEquals("403-342-1234p123", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("4033421234p123"));
        assertEquals("403-342w1234", nanp("403342w1234"));
    }

    @Test
    public void illegalCharacterOnlyLosesItsDashes() {
        // With an illegal character, formatPhoneNumber drops the existing dashes and adds none,
        // while formatNanpNumber leaves the text unchanged.
        assertEquals("40334212a4", HtcCdmaPhoneNumberFormatting.formatPhoneNumber("403-342-12a4"));
        assertEquals("403-342-12a4", nanp("403-342-12a4"));
    }
}
