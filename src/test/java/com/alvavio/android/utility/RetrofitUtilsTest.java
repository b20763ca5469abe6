/*
 * Checks the indexed field maps that RetrofitUtils builds from a list. Keys are
 * prefix[index][field] in list order, a null integer becomes 0, a null string becomes "", and a
 * null or empty list gives an empty map. For example, (3, null, 1) with Details and qty maps
 * Details[0][qty] through Details[2][qty] to 3, 0 and 1.
 */
package com.alvavio.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RetrofitUtilsTest {

    @Test
    public void indexedFieldsKeepListOrderAndNeverHoldNull() {
        assertEquals("[Details[0][qty], Details[1][qty], Details[2][qty]]=[3, 0, 1]",
                RetrofitUtils.buildParameterFieldInteger(Arrays.asList(3, null, 1), "Details", "qty").keySet() + "="
                        + RetrofitUtils.buildParameterFieldInteger(Arrays.asList(3, null, 1), "Details", "qty").values());
        assertEquals("{inspection[0][notes]=a, inspection[1][notes]=}",
                RetrofitUtils.buildParameterFieldString(Arrays.asList("a", null), "inspection", "notes").toString());
        // Only the part map's keys are checked here.
        assertEquals("[inspection[0][id], inspection[1][id]]",
                RetrofitUtils.buildParameterFieldPartMapString(Arrays.asList("7", "9"), "inspection", "id").keySet().toString());
        assertTrue(RetrofitUtils.buildParameterFieldInteger(null, "Details", "itemId").isEmpty());
        assertTrue(RetrofitUtils.buildParameterFieldString(new ArrayList<>(), "Details", "description").isEmpty());
    }
}
