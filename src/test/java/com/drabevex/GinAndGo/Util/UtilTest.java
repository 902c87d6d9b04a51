/*
 * Checks Util's string helpers, including against the app's category arrays.
 */
package com.drabevex.GinAndGo.Util;

import android.content.res.Resources;

import com.drabevex.GinAndGo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Runs substringCategory over each entry of a string array resource and gives the API names in
     * array order.
     */
    private static List<String> apiCategories(int array) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> out = new ArrayList<String>();
        for (String entry : res.getStringArray(array)) {
            out.add(Util.substringCategory(entry));
        }
        return out;
    }

    @Test
    public void isStringNullTakesNullEmptyAndTheTextNullAsMissing() {
        assertTrue(Util.isStringNull(null));
        assertTrue(Util.isStringNull(""));
        assertTrue(Util.isStringNull("null"));
        assertFalse(Util.isStringNull("stub-token-ginandgo"));
        // Only the exact text "null" counts as missing; a word that merely starts with it does
        // not.
        assertFalse(Util.isStringNull("nullable"));
    }

    @Test
    public void substringCategoryGivesTheApiPartOfEveryCategoryEntry() {
        assertEquals(Arrays.asList("all", "beach", "mountain", "temple", "market", "island"), apiCategories(R.array.Category_Journey));
        assertEquals(Arrays.asList("all", "street", "seafood", "dessert", "northern", "isan"), apiCategories(R.array.Category_Food));
        // With two bars and surrounding spaces the result is "seafood", and an entry without a bar
        // comes back trimmed.
        assertEquals("seafood", Util.substringCategory(" Fish | Seafood|seafood "));
        assertEquals("temple", Util.substringCategory(" temple "));
    }
}
