/*
 * Checks that looking up cookie b in "ab=1; b=2" skips ab=1 and gives 2.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;

import com.sydavo.sdk.util.StrUtil;

import org.junit.Test;

public class StrUtilTest {

    @Test
    public void aCookieIsFoundByItsWholeNameNotInsideALongerOne() {
        assertEquals("2", StrUtil.getCookieValue("b", "ab=1; b=2"));
    }
}
