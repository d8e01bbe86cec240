/*
 * onCreate reads the asset into "+91 India" entries, marks the entry whose code matches
 * selectedPhoneCode and gives both to the drop-down screen's ChoiceAdapter and setUp. The search
 * box filters that adapter on each change and on submit. The chosen row's first word is what goes
 * back, together with the row position.
 */
package com.torritra.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.torritra.fragment.EditProfileFragment;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.LocaleHelper;
import com.torritra.maicci.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Picks the dialling code of a profile form's phone field from assets/country_code.json, shown as
 * "+91 India". Extras: position (the form row), selectedPhoneCode. Done hands the code ("+91") to
 * the profile form (EditProfileFragment.phoneCodeSelectionListener) for that row.
 */
public class PhoneCodeSelectionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private DropDownItemSelectionActivity.ChoiceAdapter adapter;
    /**
     * This is -1 when the extra is absent, and it is passed back unchanged.
     */
    private int position = -1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneralHelper helper = new GeneralHelper(getApplicationContext());
        helper.applyLanguageLocale(this, this);
        setContentView(R.layout.activity_filter_detail);

        // Missing extras become an empty Bundle, so the reads below fall back to their defaults.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        position = extras.getInt("position", -1);
        ArrayList<String> codes = loadCodes();
        String selectedCode = extras.getString("selectedPhoneCode", "").trim();
        String selected = "";
        for (String code : codes) {
            // Only the code before the first space is compared, and the first match in file order
            // is marked: "+91" marks "+91 India". An empty selectedCode marks nothing.
            if (!selectedCode.isEmpty() && code.split(" ")[0].equals(selectedCode)) {
                selected = code;
                break;
            }
        }
        adapter = new DropDownItemSelectionActivity.ChoiceAdapter(codes, selected,
                findViewById(R.id.lin_no_search_result_found), findViewById(R.id.btnDoneAdvanceFilter));
        DropDownItemSelectionActivity.setUp(this, helper, getResources().getString(R.string.select_phone_code), adapter);
        findViewById(R.id.btnDoneAdvanceFilter).setOnClickListener(v -> {
            // The screen closes with the slide animation even when nothing is picked, and only
            // then is the code sent back.
            finish();
            overridePendingTransition(R.anim.still, R.anim.slide_close);
            if (!adapter.selected.isEmpty() && EditProfileFragment.phoneCodeSelectionListener != null) {
                // split(" ")[0] keeps just the dial code, so "+91 India" gives "+91".
                EditProfileFragment.phoneCodeSelectionListener.onPositionSelected(position, adapter.selected.split(" ")[0]);
            }
        });
    }

    /** "dial_code name" for each country of the asset; empty when it cannot be read. */
    private ArrayList<String> loadCodes() {
        ArrayList<String> codes = new ArrayList<>();
        try (InputStream in = getAssets().open("country_code.json")) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The asset is copied 8 KB at a time until read returns no more bytes, then decoded as
            // UTF-8.
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
            JSONArray countries = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < countries.length(); i++) {
                JSONObject country = countries.getJSONObject(i);
                // Countries without a dial_code are left out. optString gives "" for a missing
                // name, which makes an entry such as "+91 ".
                if (!country.optString("dial_code").isEmpty()) {
                    codes.add(country.optString("dial_code") + " " + country.optString("name"));
                }
            }
        } catch (IOException | JSONException e) {
            // After a read or parse error, the entries added before it are returned, possibly
            // none.
            e.printStackTrace();
        }
        return codes;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_detail, menu);
        MenuItem searchItem = menu.findItem(R.id.filter_attendee_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search) + "...");
        searchView.setOnQueryTextListener(this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering runs on submit as on each change. Returning false leaves the SearchView's own
        // submit handling in place.
        adapter.filter(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return false;
    }
}
