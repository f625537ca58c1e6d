/*
 * Robolectric tests that drive MainActivity through its own views: typing into the query box,
 * reading rows back through the list's adapter, clicking the mode label and swap button, choosing
 * the options menu item and pressing back. One test calls DatabaseHelper directly against a stale
 * database file. Each test gets a fresh activity from the field initializer.
 */
package com.synobex.kamusinggris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new test instance per method, so every test starts from its own activity
	 * taken through the full setup lifecycle.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * Relies on the text change alone refilling the list, with no further call. Each row comes
	 * back as "kata=arti", built through the adapter's getView with no recycled view. A null
	 * adapter gives an empty list, because the loop condition checks for it.
	 */
	private List<String> search(String text) {
		((EditText) activity.findViewById(R.id.query)).setText(text);
		ListView list = (ListView) activity.findViewById(R.id.list_words);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.row_text_kata)).getText() + "=" + ((TextView) row.findViewById(R.id.row_text_arti)).getText());
		}
		return rows;
	}

	@Test
	public void englishPrefixListsEachWordOnceSortedWithItsMeaningsJoined() {
		assertEquals(activity.getString(R.string.inggris_indonesia_mode), ((TextView) activity.findViewById(R.id.translation_mode)).getText().toString());
		// Only words starting with "ea" appear, in sorted order, and each word's meanings are
		// joined with ", ", so eat gives "makan, menyantap".
		assertEquals("[early=awal, dini, earth=bumi, tanah, east=timur, easy=mudah, eat=makan, menyantap]", search("ea").toString());
		// "at" occurs inside "eat" but not at its start, so nothing matches.
		assertEquals("[]", search("at").toString());
	}

	@Test
	public void fileOfVersion0IsCopiedAgainAndALaterLaunchReadsTheCopy() {
		Context context = RuntimeEnvironment.getApplication();
		context.deleteDatabase("kamusengid");
		// A file made this way carries user_version 0 and holds a single wrong meaning, "lama",
		// which must be replaced by the bundled copy.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("kamusengid"), null);
		old.execSQL("CREATE TABLE eng_idn (kata_eng TEXT, kata_idn TEXT)");
		old.execSQL("INSERT INTO eng_idn VALUES ('eat', 'lama')");
		old.close();
		// The second pass repeats the same checks on the file the first pass left behind.
		for (int launch = 0; launch < 2; launch++) {
			DatabaseHelper helper = new DatabaseHelper(context, "kamusengid");
			helper.createDatabase();
			Cursor cursor = helper.getKataIdn("eat");
			// Two rows for "eat" (makan, menyantap) show the bundled data was read, not the
			// one-row old table.
			assertEquals(2, cursor.getCount());
			cursor.moveToFirst();
			assertEquals("makan", cursor.getString(1));
			cursor.close();
			helper.close();
		}
	}

	@Test
	public void emptiedQueryClearsTheList() {
		search("ea");
		search("");
		// An emptied query leaves no adapter at all, not an empty one.
		assertNull(((ListView) activity.findViewById(R.id.list_words)).getAdapter());
	}

	@Test
	public void eitherControlTogglesTheDirectionAndEmptiesTheQuery() {
		search("ea");
		activity.findViewById(R.id.translation_mode).performClick();
		assertEquals(activity.getString(R.string.indonesia_inggris_mode), ((TextView) activity.findViewById(R.id.translation_mode)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.query)).getText().toString());
		assertNull(((ListView) activity.findViewById(R.id.list_words)).getAdapter());
		// In the Indonesian direction the prefix "mak" matches both makan and makanan, each listed
		// with its English meanings.
		assertEquals("[makan=eat, dine, makanan=food]", search("mak").toString());

		activity.findViewById(R.id.button_swap).performClick();
		assertEquals(activity.getString(R.string.inggris_indonesia_mode), ((TextView) activity.findViewById(R.id.translation_mode)).getText().toString());
		assertEquals("[eat=makan, menyantap]", search("eat").toString());
	}

	@Test
	public void tentangStartsAboutActivity() {
		shadowOf(activity).clickMenuItem(R.id.action_tentang);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Choosing the menu item must start AboutActivity through an explicit component.
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		// The about screen's content root is expected to be a single TextView holding tentang_isi.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.tentang_isi), text.getText().toString());
	}

	@Test
	public void backLeavesOnlyOnASecondPressWithin3000Ms() {
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.confirmation), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Moving the last press 3001 ms back puts it outside the 3000 ms window, so this press
		// counts as a first press again.
		activity.mLastPress = System.currentTimeMillis() - 3001;
		// Clearing earlier toasts makes the next assertion prove that a new toast was shown.
		ShadowToast.reset();
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.confirmation), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Comes right after the previous press, inside the window, so the activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
