package com.elvetra.libs.entry;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCategoryEntryTest {
    @Test
    public void readsACategoryOfTheVideoListJson() throws Exception {
        VideoCategoryEntry entry = new VideoCategoryEntry(new JSONObject(
                "{\"id\":16,\"name\":\"Songs\",\"description\":\"For kids\",\"total_video\":\"12\"}"));
        assertEquals("16", entry.getId());
        assertEquals("Songs", entry.getName());
        assertEquals("For kids", entry.getDescription());
        assertEquals(12, entry.getTotal_video());

        // optJSONObject gives null for a broken item; the entry then stays empty.
        assertEquals("", new VideoCategoryEntry(null).getId());
    }
}
