/*
 * Writes photos, tools and businesses straight into the app's database through
 * DatabaseQueryManager and reads them back. The tests cover sync by item status, tool removal for
 * one profile or for all, and the removal of a business's details with it. Reads that go through a
 * fetch method report to a DbQueryCallback. The Result class records that report and waits for it
 * by polling the main looper through TestServer.await; no server is started here.
 */
package com.jalbevo.uspdhub.database;

import android.content.Context;

import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseQueryManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Taken from the singleton getter, so the writes and fetches of a test all go to the same
     * manager.
     */
    private final DatabaseQueryManager manager = DatabaseQueryManager.getInstance(context);

    /**
     * Keeps what a query reported on the main thread.
     */
    private static class Result implements DbQueryCallback<Object> {
        /**
         * queryId and data hold the last report, and done turns true on success or failure alike,
         * so await ends on both.
         */
        int queryId;
        Object data;
        boolean done;

        @Override
        public void onQueryCompleted(int queryId, Object data) {
            this.queryId = queryId;
            this.data = data;
            done = true;
        }

        @Override
        public void onQueryResultsFailed(int queryId, String message) {
            this.queryId = queryId;
            done = true;
        }

        /**
         * Waits for about 5 s at most, then fails with a message instead of letting a null result
         * surface later.
         */
        void await() throws InterruptedException {
            TestServer.await(new TestServer.Condition() {
                public boolean holds() {
                    return done;
                }
            });
            assertTrue("query never reported", done);
        }
    }

    private static Photo photo(String pid, String id, String title, String status) {
        Photo photo = new Photo();
        photo.setProfileID(pid);
        photo.setPhotoID(id);
        photo.setPhotoTitle(title);
        photo.setStatus(status);
        return photo;
    }

    private static Tool tool(String pid, String id, String name) {
        Tool tool = new Tool();
        tool.setProfileId(pid);
        tool.setID(id);
        tool.setName(name);
        return tool;
    }

    @SuppressWarnings("unchecked")
    private List<Photo> photosOf(String pid) throws InterruptedException {
        Result result = new Result();
        manager.fetctPhotos(Constants.FETCH_PHOTOS, result, pid);
        result.await();
        // The callback echoes the ID that was passed in, which tells a caller running several
        // queries which one answered.
        assertEquals(Constants.FETCH_PHOTOS, result.queryId);
        return (List<Photo>) result.data;
    }

    @Test
    public void syncReplacesItemsByIdAndRemovesDeletedOnes() throws Exception {
        // Profiles 1 and 2 both hold a photo with ID 10; profile 2's photo comes through the
        // second batch untouched, which shows that IDs are kept apart per profile.
        manager.insertOrReplacePhotos(Arrays.asList(photo("1", "10", "Old", Constants.NEW),
                photo("1", "11", "Kept", Constants.NEW), photo("2", "10", "Other", Constants.NEW)), context);
        // In this batch the UPDATE of photo 10 replaces its title and the DELETE of photo 11
        // removes it, so profile 1 ends with one photo, titled New.
        manager.insertOrReplacePhotos(Arrays.asList(photo("1", "10", "New", Constants.UPDATE),
                photo("1", "11", null, Constants.DELETE)), context);

        List<Photo> photos = photosOf("1");
        assertEquals(1, photos.size());
        assertEquals("New", photos.get(0).getPhotoTitle());
        assertEquals("Other", photosOf("2").get(0).getPhotoTitle());
        // The update of photo 10 is not a new item, so the gallery badge counts the first two only.
        assertEquals(2, Preferences.getNewlyAddedCount(context, "1", "GalleryTab"));
        assertTrue(Preferences.getBoolean(Preferences.PrefType.IS_NEW_ITEM_FOUND, context));
        // Both profiles that received new items are listed, comma-separated, 1 first.
        assertEquals("1,2", Preferences.getString(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, context));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void toolsAreRemovedForOneProfileOrForAll() throws Exception {
        // Profile 1 gets two tools and profile 2 one, so the removal for one profile below can be
        // checked against a profile that keeps its tools.
        manager.insertOrUpdateToolsFromDAtaSync(Arrays.asList(tool("1", "HomeTab", "Home"), tool("1", "GalleryTab", "Photos")), false);
        manager.insertOrUpdateToolsFromDAtaSync(Collections.singletonList(tool("2", "HomeTab", "Start")), false);
        // The Home screen's own fetch replaces a tool with the same ID instead of adding one.
        manager.insertOrUpdateTools(Collections.singletonList(tool("1", "HomeTab", "Welcome")), false);

        Result result = new Result();
        manager.fetchTools(Constants.FETCH_BUSINESS_TOOLS, result, "1");
        result.await();
        List<Tool> tools = (List<Tool>) result.data;
        assertEquals(2, tools.size());
        // Two tools rather than three, and the new name: the insert with the same ID replaced
        // Home.
        assertEquals("Welcome", manager.getTabName("1", "HomeTab"));

        manager.removeAllTools("1");
        assertFalse(manager.isToolsExits("1"));
        assertTrue(manager.isToolsExits("2"));
        // The form without an argument clears the tools of every profile.
        manager.removeAllTools();
        assertFalse(manager.isToolsExits("2"));
    }

    @Test
    public void deletingABusinessRemovesItsDetails() throws Exception {
        Company kept = new Company();
        kept.setPID("2");
        Company deleted = new Company();
        deleted.setPID("1");
        // Business 2 gets tools and photos like those of business 1, so only the deleted
        // business's rows should go.
        manager.insertBusiness(deleted);
        manager.insertBusiness(kept);
        manager.insertOrUpdateToolsFromDAtaSync(Arrays.asList(tool("1", "HomeTab", "Home"), tool("2", "HomeTab", "Home")), false);
        // Photos with a null status are still stored, as the checks on profile 2 after the
        // deletion show.
        manager.insertOrReplacePhotos(Arrays.asList(photo("1", "10", "A", null), photo("2", "10", "B", null)), context);

        // The deletion runs through the database class itself, not the manager, and is expected to
        // remove that business's tools and photos as well.
        USPDhubDB.shareInstance(context).deleteBusiness(deleted);

        assertFalse(manager.isBusinessExists(deleted));
        assertFalse(manager.isToolsExits("1"));
        assertFalse(manager.isPhotosExits("1"));
        assertEquals(1, manager.getAllBusiness().size());
        assertTrue(manager.isToolsExits("2"));
        assertTrue(manager.isPhotosExits("2"));
    }
}
