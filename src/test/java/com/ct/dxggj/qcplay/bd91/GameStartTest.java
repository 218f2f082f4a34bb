/*
 * Checks a first launch with mounted storage. Game makes a folder named after the package on
 * external storage, reports it with a trailing slash and sdcard type 1 and reads version 0 at
 * start. It leaves version.db holding exactly one row, ("version", 0).
 */
package com.ct.dxggj.qcplay.bd91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchMakesGameFolderAndSeedsVersion() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Game game = Robolectric.buildActivity(Game.class).setup().get();

		File folder = new File(Environment.getExternalStorageDirectory(), "com.ct.dxggj.qcplay.bd91");
		assertEquals(folder.getPath() + "/", Game.GetGamePathInSdcard());
		assertTrue(folder.isDirectory());
		assertEquals(1, Game.getSdcardType());

		assertEquals("0", ShadowLog.getLogsForTag("#######从SQLITEDB取出当前的版本号为########").get(0).msg);
		// Opens the database read-only by its file path, apart from Game's own helper, to see
		// exactly what was written.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("version.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT version, version_value FROM version", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("version", c.getString(0));
		assertEquals(0, c.getInt(1));
		c.close();
		db.close();
	}
}
