package app.result.model;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** Runs outside Robolectric, so StoragePath is loaded fresh, as in a restarted process. */
public class StoragePathTest {

	/** Parcel looks CREATOR up to bring back paths that were saved before the process restarted. */
	@Test
	public void creatorIsSetBeforeAnyPathIsBuilt() {
		assertNotNull(StoragePath.CREATOR);
	}
}
