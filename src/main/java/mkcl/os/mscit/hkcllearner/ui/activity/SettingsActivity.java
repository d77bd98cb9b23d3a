package mkcl.os.mscit.hkcllearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import mkcl.os.mscit.hkcllearner.R;
import mkcl.os.mscit.hkcllearner.common.LocaleSelection;
import mkcl.os.mscit.hkcllearner.interfaces.ILanguage;
import mkcl.os.mscit.hkcllearner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.hkcllearner.utils.LearnerConstant;
import mkcl.os.mscit.hkcllearner.utils.LearnerSharedPreference;

/**
 * Lets the user pick the app language. The choice is applied, stored, and the screen rebuilt in
 * the new language.
 */
public class SettingsActivity extends AppCompatActivity implements ILanguage, View.OnClickListener {

    private TextView txtLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        initData();
        initlistener();
    }

    private void initView() {

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtLanguage = (TextView) findViewById(R.id.txt_language);
    }

    private void initData() {

        txtLanguage.setText(getLanguage(LearnerSharedPreference.getInstance(SettingsActivity.this).fetchStringPrefernce("language", "en")));
    }

    private void initlistener() {

        txtLanguage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.txt_language:
                LearnerDialog.showLanguageDialog(SettingsActivity.this, SettingsActivity.this);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home){
            finish();
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only "en" maps to Languages[0]. Every other code, including unknown ones, shows
     * Languages[1].
     */
    private String getLanguage(String language){

        String displayLanguage;
        if (language.equals("en"))
            displayLanguage = LearnerConstant.Languages[0];
        else
            displayLanguage = LearnerConstant.Languages[1];

        return displayLanguage;
    }

    @Override
    public void afterLanguageSelect(String language) {

        // The locale is set before recreate() so the rebuilt screen loads its strings in the new
        // language. The static flag records the change on DashboardActivity.
        LocaleSelection.setLocale(SettingsActivity.this, language);
        LearnerSharedPreference.getInstance(SettingsActivity.this).saveStringPrefernce("language", language);
        recreate();
        DashboardActivity.didLanguageChange = true;
    }
}
