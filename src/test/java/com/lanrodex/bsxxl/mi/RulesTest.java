/*
 * Checks the helpers of GameCommon, PfuUtils and OaidHelper against chosen inputs. sim sets the
 * shadow TelephonyManager's subscriber id, operator and SIM serial, and each assertion reads what
 * mobileState and getProvinceCity derive from them. The first two tests open the game first so the
 * static contexts set on create are in place; the MD5 and JSON cases need no device state.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanrodex.bsxxl.comm.GameCommon;
import com.lanrodex.bsxxl.comm.OaidHelper;
import com.lanrodex.bsxxl.comm.PfuUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Each call sets all three values, so a null here clears what the previous case set.
     */
    private static ShadowTelephonyManager sim(String imsi, String operator, String iccid) {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSubscriberId(imsi);
        tm.setSimOperator(operator);
        tm.setSimSerialNumber(iccid);
        return tm;
    }

    @Test
    public void mobileStateReadsTheImsiThenTheOperatorThenTheIccid() {
        openGame();
        sim("460011234567890", "46003", "89860312345678901234");
        // With an IMSI present, its value decides over the rest: the same operator alone gives 3
        // in the next case.
        assertEquals("IMSI first", 2, GameCommon.mobileState());
        // new String("") is empty but not the interned literal, so the empty check must go by
        // content.
        sim(new String(""), "46003", "89860112345678901234");
        assertEquals("an empty IMSI falls back to the operator", 3, GameCommon.mobileState());
        // With no IMSI and an empty or null operator the ICCID decides; among these three cases
        // only the sixth character differs: 1 gives 2, 3 gives 3, 2 gives 1.
        sim(null, "", "89860112345678901234");
        assertEquals(2, GameCommon.mobileState());
        sim(null, null, "89860312345678901234");
        assertEquals(3, GameCommon.mobileState());
        sim(null, null, "89860212345678901234");
        assertEquals(1, GameCommon.mobileState());
        sim(null, "99999", null);
        assertEquals("unknown operator", 1, GameCommon.mobileState());
        sim("46009", null, null);
        // With no operator PfuUtils gives 1 whatever the IMSI; given the operator 46005 it gives
        // 3.
        assertEquals("the other helper reads only the operator", 1, PfuUtils.mobileState());
        sim(null, "46005", null);
        assertEquals(3, PfuUtils.mobileState());
    }

    @Test
    public void provinceCityTakesIccidDigitsEightAndNine() {
        openGame();
        // Characters 8 and 9, counting from zero: 8986001205... gives "05", returned as "5".
        sim("46000", null, "8986001205000000000");
        assertEquals("leading zero dropped", "5", GameCommon.getProvinceCity());
        sim("46000", null, "8986001212000000000");
        assertEquals("12", GameCommon.getProvinceCity());
        assertEquals("12", PfuUtils.getProvinceCity());
        sim("46001", null, "8986001212000000000");
        // The same ICCID digits "12" give "32" when the IMSI is 46001, so the IMSI changes the
        // result; PfuUtils reaches "32" from the operator 46011 with no IMSI.
        assertEquals("32", GameCommon.getProvinceCity());
        sim(null, "46011", "8986001212000000000");
        assertEquals("32", PfuUtils.getProvinceCity());
        // Nine characters do not reach index 9, so the default "24" comes back, as it does with no
        // ICCID.
        sim("46000", null, "898600121");
        assertEquals("too short", "24", GameCommon.getProvinceCity());
        assertEquals("24", PfuUtils.getProvinceCity());
        sim("46000", null, null);
        assertEquals("24", GameCommon.getProvinceCity());
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // The digest of "a" begins with 0, which checks that each byte is written as two
        // lower-case hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", OaidHelper.MD5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", OaidHelper.MD5("a"));
    }

    @Test
    public void jsonReadersOnPresentAbsentAndUnparsableKeys() throws Exception {
        JSONObject obj = new JSONObject("{\"n\":7,\"s\":\"12\",\"f\":3.5,\"t\":\"abc\",\"z\":null}");
        // getInt converts the numeric string "12" but gives 0 for a fraction, for text and for a
        // missing key; getString turns a number into its text, JSON null into "null" and a missing
        // key into "".
        assertEquals(7, PfuUtils.getInt(obj, "n"));
        assertEquals(12, PfuUtils.getInt(obj, "s"));
        assertEquals(0, PfuUtils.getInt(obj, "f"));
        assertEquals(0, PfuUtils.getInt(obj, "t"));
        assertEquals(0, PfuUtils.getInt(obj, "missing"));
        assertEquals("7", PfuUtils.getString(obj, "n"));
        assertEquals("abc", PfuUtils.getString(obj, "t"));
        assertEquals("null", PfuUtils.getString(obj, "z"));
        assertEquals("", PfuUtils.getString(obj, "missing"));
    }
}
