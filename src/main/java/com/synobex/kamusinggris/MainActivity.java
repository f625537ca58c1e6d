/*
 * Drives a two-way dictionary search screen. onCreate prepares the bundled word database through
 * DatabaseHelper before wiring the mode toggle and the query field. Each edit of the query field
 * runs a prefix search in the current direction, merges rows that share a headword into one
 * comma-joined meaning, and lists them in sorted order through QueryResultAdapter. Tapping the
 * mode label or the swap icon flips the direction and clears the field. The helper opened in
 * onCreate is closed in onDestroy, and back must be pressed twice within three seconds to leave.
 */
package com.synobex.kamusinggris;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class MainActivity extends ActionBarActivity {

	public static final int INDONESIA_INGGRIS_MODE = 1;
	public static final int INGGRIS_INDONESIA_MODE = 2;
	private int appTranslationMode;
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final String DATABASE_NAME = "kamusengid";
	private DatabaseHelper databaseHelper;
	private AdView ad;

	private ArrayList<ModelKata> listToAdapter;
	private TextView translationModeTextView;
	private ImageView translationModeImageView;

	private Map<String, String> mapKata;
	private EditText query;
	private ListView queryResultListView;
	private Cursor queryResult;
	private String userQuery;
	private QueryResultAdapter resultAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Starts in English-to-Indonesian mode, so the first tap on the toggle switches to
		// Indonesian-to-English.
		this.appTranslationMode = INGGRIS_INDONESIA_MODE;

		// iklan
		ad = (AdView) findViewById(R.id.adView);
		ad.loadAd(new AdRequest());

		this.databaseHelper = new DatabaseHelper(this, DATABASE_NAME);
		// Must run before any query, because it sets the database that getKataEng and getKataIdn
		// read; a failed copy throws a RuntimeException out of onCreate.
		this.databaseHelper.createDatabase();
		// A TreeMap keeps headwords in natural string order, which is the order rows appear in the
		// list.
		this.mapKata = new TreeMap<String, String>();
		this.listToAdapter = new ArrayList<ModelKata>();

		translationModeTextView = (TextView) findViewById(R.id.translation_mode);
		translationModeTextView.setOnClickListener(changeTranslationMode);

		translationModeImageView = (ImageView) findViewById(R.id.button_swap);
		translationModeImageView.setOnClickListener(changeTranslationMode);
		query = (EditText) findViewById(R.id.query);
		query.addTextChangedListener(inputQuery);
		queryResultListView = (ListView) findViewById(R.id.list_words);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.databaseHelper.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_tentang:
			Intent tentangIntent = new Intent(this, AboutActivity.class);
			startActivity(tentangIntent);
			break;
		}
		return true;
	}

	private View.OnClickListener changeTranslationMode = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String modeTranslation;
			// Any mode value other than Indonesian-to-English falls to the else branch and becomes
			// Indonesian-to-English.
			if (appTranslationMode == MainActivity.INDONESIA_INGGRIS_MODE) {
				appTranslationMode = MainActivity.INGGRIS_INDONESIA_MODE;
				modeTranslation = getResources().getString(
						R.string.inggris_indonesia_mode);
			} else {
				appTranslationMode = MainActivity.INDONESIA_INGGRIS_MODE;
				modeTranslation = getResources().getString(
						R.string.indonesia_inggris_mode);
			}

			translationModeTextView.setText(modeTranslation);
			// Clearing the field fires afterTextChanged with an empty string, which removes the
			// adapter so results from the old direction do not remain.
			query.setText("");
		}

	};

	private TextWatcher inputQuery = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			userQuery = s.toString();
			// An empty query skips the database; otherwise the pattern would be a bare "%" and
			// match the first 50 rows.
			if (userQuery.compareTo("") != 0) {
				// Fresh collections for every edit, so rows from the previous keystroke never mix
				// into the new result.
				listToAdapter = new ArrayList<ModelKata>(128);
				mapKata = new TreeMap<String, String>();

				if (appTranslationMode == MainActivity.INDONESIA_INGGRIS_MODE) {
					// Both queries return the searched word in column 0 and its translation in
					// column 1, so the loop below reads them the same way in either mode.
					queryResult = databaseHelper.getKataEng(userQuery);
				} else {
					queryResult = databaseHelper.getKataIdn(userQuery);
				}

				// An empty cursor is already after its last row here, so the loop is skipped and
				// an empty list is shown.
				queryResult.moveToFirst();
				while (!queryResult.isAfterLast()) {
					String kata = queryResult.getString(0);
					String arti = queryResult.getString(1);
					// Repeated headwords are joined: rows ("run", "lari") and ("run", "berlari")
					// become one entry "run" with meaning "lari, berlari".
					if (mapKata.containsKey(kata)) {
						String persistentArti = mapKata.get(kata);
						mapKata.put(kata, (persistentArti + ", " + arti));
					} else {
						mapKata.put(kata, arti);
					}
					queryResult.moveToNext();
				}

				for (String kata : mapKata.keySet()) {
					listToAdapter.add(new ModelKata(kata, mapKata.get(kata)));
				}

				resultAdapter = new QueryResultAdapter(MainActivity.this,
						listToAdapter);

				queryResultListView.setAdapter(resultAdapter);
				// The cursor can be closed here because the adapter holds only the copied
				// ModelKata objects.
				queryResult.close();
			} else {
				queryResultListView.setAdapter(null);
			}
		}
	};

	/**
	 * Starts at zero, so the first back press always shows the confirmation toast.
	 */
	long mLastPress;

	@Override
	public void onBackPressed() {
		long time = System.currentTimeMillis();
		// A first press at time t shows the toast; a second press at t+2000 exits, while one at
		// t+4000 shows the toast again and restarts the window.
		if (time - mLastPress > 3000) {
			Toast.makeText(this,
					getResources().getString(R.string.confirmation),
					Toast.LENGTH_SHORT).show();
			mLastPress = time;
		} else {
			super.onBackPressed();
		}
	}
}
