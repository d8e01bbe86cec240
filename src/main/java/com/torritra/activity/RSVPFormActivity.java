/*
 * Shows an RSVP form whose rows come from a JSON file bundled in the app's assets. onCreate tints
 * the status bar with the saved event color and then calls setupViews. setupViews themes the
 * toolbar and starts an AsyncTask. The task's background step parses the asset into formItems, and
 * its post-execute step, which runs on the main thread, passes that same list to RsvpFormAdapter.
 * The formItems field is the only state the two steps share.
 */
package com.torritra.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torritra.helper.AppConstants;
import com.torritra.helper.GeneralHelper;
import com.torritra.maicci.R;
import com.torritra.models.rspvmodel.RSPVModule;

import app.rsvp.RsvpFormAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RSVPFormActivity extends AppCompatActivity {
    private RecyclerView formRecyclerView;
    /**
     * setupViews sets this to an empty list, and loadFormFromAssets replaces it with the parsed
     * list on success. If reading fails, the list stays empty and the adapter receives no rows.
     */
    private List<RSPVModule> formItems;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private GeneralHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rspv_form);
        helper = new GeneralHelper(this);
        // On API 16 and above the layout extends under the status bar. Only on API 21 and above is
        // the translucent flag cleared and the bar painted, because setStatusBarColor exists from
        // Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the saved event color must be a color string such as "#RRGGBB".
                window.setStatusBarColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setupViews();
    }

    private void setupViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_filter);
        toolbar.setBackgroundColor(Color.parseColor(helper.getSavedString(AppConstants.eventColor)));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.rsvp_form));
        // The up arrow closes the screen with no enter animation and with slide_close as the exit
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_close);
            }
        });
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScrollForm);
        formRecyclerView = findViewById(R.id.rvRSVPForm);
        Button btnSaveForm = findViewById(R.id.btnSaveForm);
        formItems = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        formRecyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the outer NestedScrollView scrolls the whole form as
        // one, instead of the list scrolling inside it.
        formRecyclerView.setNestedScrollingEnabled(false);
        // Parsing runs off the main thread. The adapter is attached only in onPostExecute, after
        // formItems has been reassigned by the background step.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                loadFormFromAssets();
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                formRecyclerView.setAdapter(new RsvpFormAdapter(RSVPFormActivity.this, formItems));
            }
        }.execute();
    }

    /**
     * Opens static_form.json from the APK assets and lets Gson deserialize it into a list of
     * RSPVModule. The TypeToken keeps the generic element type, which a plain List.class would
     * lose. Both streams are closed by try-with-resources. An IOException is printed and logged
     * under json_parsing_err, and formItems is left as it was.
     */
    public void loadFormFromAssets() {
        try (InputStream is = getAssets().open("static_form.json");
             InputStreamReader reader = new InputStreamReader(is)) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<RSPVModule>>() {
            }.getType();
            formItems = (List<RSPVModule>) gson.fromJson(reader, listType);
        } catch (IOException e) {
            e.printStackTrace();
            helper.logDebug("json_parsing_err", "" + e.getMessage());
        }
    }
}
